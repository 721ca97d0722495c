/*
 * Collects a project request (customer name, region, demand and phone, plus acceptance of the
 * service agreement) and posts it to the project-add endpoint. It also shows recent project
 * demands as a rotating notice and a list of experience shares. On creation, loadProjectNews
 * fetches the first page of recent projects. Only when that page is non-empty does it reveal the
 * notice and share layouts, fill noticeList, start the notice timer and then call loadShareList,
 * so the share list loads only after the news. The area picker stores the province, city and
 * district ids that submitProject sends, and agreementUnchecked must be false before anything is
 * posted.
 */
package cn.cydatia.com.mita.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.adapter.ProjectBidingAdapter;
import cn.cydatia.com.mita.bean.Cityinfo;
import cn.cydatia.com.mita.bean.Districtinfo;
import cn.cydatia.com.mita.bean.ExpeShareinfo;
import cn.cydatia.com.mita.bean.ProjectBidinginfo;
import cn.cydatia.com.mita.bean.Provinceinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.widget.AreaPicker;
import cn.cydatia.com.mita.widget.CustomLinearLayoutManager1;
import cn.cydatia.com.mita.widget.EmptyCitySelectListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectBiding extends BaseActivity {

    //项目发单轮播通知
    private Timer noticeTimer;
    /**
     * Starts at -1 so that the first rotation shows index 0.
     */
    private int noticeIndex = -1;
    private ViewFlipper noticeFlipper;
    /**
     * Filled once from the project demands and never cleared; the rotation cycles through it.
     */
    private ArrayList<String> noticeList = new ArrayList<>();

    private AreaPicker cityPicker;
    private RecyclerView recyclerView;
    private ImageView backButton, agreeCheck;
    private RelativeLayout regionLayout, bidCountLayout,shareLayout,shareListLayout,noticeLayout;//选择区域,显示有人竞标提示布局
    private TextView regionText, agreementText;
    private EditText nameInput, phoneInput, demandInput;//用户名，电话，发布需求
    private Button submitButton,bottomSubmitButton;

    /**
     * These stay 0 until an area is picked, and they are sent as strings on submit.
     */
    private int provinceId,cityId,districtId;

    /**
     * true means the agreement is not accepted; it starts out unaccepted and is flipped by the
     * check mark and by the agreement dialog.
     */
    private boolean agreementUnchecked = true;//是否未接受协议



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_biding);
        noticeFlipper = findViewById(R.id.homepage_notice_vf);
        recyclerView = findViewById(R.id.myrecyclerView);

        backButton = findViewById(R.id.btn_back);
        regionLayout = findViewById(R.id.diqu);
        bidCountLayout = findViewById(R.id.rl);
        regionText = findViewById(R.id.ed_xuyu);
        nameInput = findViewById(R.id.name);
        phoneInput = findViewById(R.id.phone);
        agreementText = findViewById(R.id.tx_xy);
        demandInput = findViewById(R.id.desc);
        agreeCheck = findViewById(R.id.gou);
        shareLayout = findViewById(R.id.share);
        shareListLayout = findViewById(R.id.share_list);
        noticeLayout = findViewById(R.id.homepage_notice_ll);
        submitButton = findViewById(R.id.button_subit);
        bottomSubmitButton = findViewById(R.id.bottom_subit);
        cityPicker = new AreaPicker(this);//选择区域控件


        //访问接口，将显示轮播布局设置为visible
        loadProjectNews();



        CustomLinearLayoutManager1 linearLayoutManager = new CustomLinearLayoutManager1(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);



        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });//返回按钮.

        //选择区域
        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is set up again on every click, right before it is shown.
                cityPicker.setCancelable(true);
                cityPicker.setTextSize(16f);
                cityPicker.setTitle("请选择");
                cityPicker.setCancelText("取消");
                cityPicker.setOnCitySelectListener(new EmptyCitySelectListener() {

                    @Override
                    public void onAreaSelected(String province, String city, String zone, ArrayList<Cityinfo> cityinfos, ArrayList<Provinceinfo> provincels, ArrayList<Districtinfo> districtls) {
                        // Each index is found by matching names. If nothing matches, the index
                        // stays 0; if several entries share a name, the last one wins because the
                        // loops never break. For example, province "B" in [A, B] gives
                        // provinceIndex 1.
                        int provinceIndex = 0;
                        int cityIndex = 0;
                        int districtIndex = 0;
                        for(int i = 0;i<provincels.size();i++){
                            if(provincels.get(i).getName().equals(province)){
                                provinceIndex = i;
                            }
                        }
                        // Cities are searched only within the matched province, and districts only
                        // within the matched city.
                        for(int i = 0;i<provincels.get(provinceIndex).getCityinfos().size();i++){
                            if(provincels.get(provinceIndex).getCityinfos().get(i).getName().equals(city)){
                                cityIndex = i;
                            }
                        }
                        for(int i = 0;i<provincels.get(provinceIndex).getCityinfos().get(cityIndex).getDistrictinfos().size();i++){
                            if(provincels.get(provinceIndex).getCityinfos().get(cityIndex).getDistrictinfos().get(i).getName().equals(zone)){
                                districtIndex = i;
                            }
                        }
                        // The three names are joined with no separator, and this text is what the
                        // region check in submitProject tests.
                        regionText.setText(province + city + zone);
                        provinceId = provincels.get(provinceIndex).getId();
                        cityId = provincels.get(provinceIndex).getCityinfos().get(cityIndex).getId();
                        districtId = provincels.get(provinceIndex).getCityinfos().get(cityIndex).getDistrictinfos().get(districtIndex).getId();
                        Log.i("111111", "省: " + provincels.get(provinceIndex).getId() + provincels.size() + city + " 区: " + zone);
                    }

                    public void onCancel(String message) {
                    }
                });
                cityPicker.show();
            }


        });
        //提交项目
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProject();
            }
        });
        bottomSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProject();
            }
        });
        //点击 对号
        agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the acceptance flag and the image's selected state together, so
                // the two always agree.
                if (agreementUnchecked) {
                    agreeCheck.setSelected(true);
                    agreementUnchecked = false;
                } else {
                    agreeCheck.setSelected(false);
                    agreementUnchecked = true;
                }
            }
        });

        //点击文字看协议
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });


    }

    /**
     * Checks name, region, demand, phone (non-empty and passing isPhoneNumber) and agreement, in
     * that order. The first failure shows its toast and nothing is sent; when all pass, a progress
     * dialog opens and the request is posted with the picked region ids.
     */
    public void submitProject() {
        if (!AppUtils.isNotEmpty(nameInput.getText().toString().trim())) {
            Toast.makeText(this, "请您输入用户名", Toast.LENGTH_LONG).show();
        } else if (!AppUtils.isNotEmpty(regionText.getText().toString().trim())) {
            Toast.makeText(this, "请选择您所在的区域", Toast.LENGTH_LONG).show();
        } else if (!AppUtils.isNotEmpty(demandInput.getText().toString().trim())) {
            Toast.makeText(this, "请您简单描述您的项目需求", Toast.LENGTH_LONG).show();
        } else if (!AppUtils.isNotEmpty(phoneInput.getText().toString().trim()) || !AppUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
            Toast.makeText(this, "请您输入正确的联系方式", Toast.LENGTH_LONG).show();
        }else if (agreementUnchecked) {

            Toast.makeText(this, "请您选择示例用户服务协议", Toast.LENGTH_LONG).show();
        } else {
            AppUtils.showProgressDialog(this, "申请中.....");
            Map<String, String> headers = AppUtils.getRequestParams(this);
            Map<String, String> params = new HashMap<>();
            params.put("CustomerName", nameInput.getText().toString().trim());
            params.put("Demand", demandInput.getText().toString().trim());
            params.put("Phone", phoneInput.getText().toString().trim());
            // CountryID is always sent as an empty string.
            params.put("CountryID", "");
            params.put("ProvinceID", String.valueOf(provinceId));
            params.put("CityID", String.valueOf(cityId));
            params.put("RegionID", String.valueOf(districtId));
            HttpClient.getInstance().post(this, "https://api.service.example/api/Project/NeedProjectAdd", params, headers, new HttpCallback() {
                @Override
                public void onFailure(int resultCode, String result) {
                    AppUtils.dismissProgressDialog();
                }

                @Override
                public void onSuccess(int resultCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response",response.toString());
                    try {
                        // The screen closes only when "Result" is true. A false value leaves the
                        // form open with no message, and a missing key throws JSONException, which
                        // is only printed.
                        if (response.getBoolean("Result")) {
                            Toast.makeText(ProjectBiding.this, "申请成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
        }
    }

    /**
     * Fetches page 1 (10 items) of recent project demands and uses the reply to decide which
     * optional sections appear.
     */
    public void loadProjectNews() {
        AppUtils.showProgressDialog(this, "数据加载中.....");
        Map<String, String> headers = AppUtils.getRequestParams(this);
        Map<String, String> params = new HashMap<>();
        params.put("PageIndex", "1");
        params.put("PageSize", "10");
        HttpClient.getInstance().post(null, "https://api.service.example/api/Project/UserProjectListNews", params, headers, new HttpCallback() {
            @Override
            public void onFailure(int resultCode, String result) {
                AppUtils.dismissProgressDialog();
            }

            @Override
            public void onSuccess(int resultCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("UserProjectListNews",""+response.toString());
                try {
                    // The body is parsed only when Success is true and StatusCode is 0; any other
                    // reply leaves every optional layout hidden.
                    if (response.getBoolean("Success") == true && response.getInt("StatusCode") == 0) {
                        JSONObject result = response.getJSONObject("Result");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ProjectBidinginfo>() {
                        }.getType();
                        ProjectBidinginfo projectBidinginfo = gson.fromJson(result.toString(), type);
                        // The bid-count layout depends only on a non-zero count, independent of
                        // whether the project list is empty.
                        if (projectBidinginfo.getCount() != 0) {
                            bidCountLayout.setVisibility(View.VISIBLE);
                        }
                        //判断是否有项目，有项目就显示布局
                        if (projectBidinginfo.getNeedProjectList().size() > 0){
                            shareLayout.setVisibility(View.VISIBLE);
                            shareListLayout.setVisibility(View.VISIBLE);
                            noticeLayout.setVisibility(View.VISIBLE);
                            List<ProjectBidinginfo.ProjectBidinginfos> mlist = projectBidinginfo.getNeedProjectList();
                            for (int i = 0;i<mlist.size();i++){
                                noticeList.add(mlist.get(i).getDemand());
                            }
                            // The timer starts only after at least one demand is in noticeList,
                            // which keeps showNotice from reading an empty list.
                            startNoticeTimer();
                            loadShareList();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Loads page 1 (10 items) of experience shares with no progress dialog. A failure is ignored,
     * and the adapter is attached only when the list is non-empty.
     */
    public void loadShareList() {

        Map<String, String> headers = AppUtils.getRequestParams(this);
        Map<String, String> params = new HashMap<>();
        params.put("PageIndex", "1");
        params.put("PageSize", "10");
        // The context argument is null here, as it is in loadProjectNews.
        HttpClient.getInstance().post(null, "https://api.service.example/api/ExpeShare/List", params, headers, new HttpCallback() {
            @Override
            public void onFailure(int resultCode, String result) {
            }

            @Override
            public void onSuccess(int resultCode, JSONObject response) {

                Log.i("response",""+response.toString());
                try {
                    if (response.getBoolean("Success") == true && response.getInt("StatusCode") == 0) {
                        JSONObject result = response.getJSONObject("Result");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ExpeShareinfo>() {
                        }.getType();
                        ExpeShareinfo expeShareinfo = gson.fromJson(result.toString(), type);
                        if(expeShareinfo.getList().size() > 0){
                          List<ExpeShareinfo.ExpeShareinfos> expeShareinfos = expeShareinfo.getList();

                            ProjectBidingAdapter adapter = new ProjectBidingAdapter(ProjectBiding.this,expeShareinfos);
                        recyclerView.setAdapter(adapter);
                    }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }
    private void startNoticeTimer() {
        // The timer thread cannot touch views, so each tick posts showNextNotice to the UI thread.
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        showNextNotice();
                        Log.d("Task","下一个");

                    }
                });
            }
        };
        noticeTimer = new Timer();
        // The first notice appears immediately, and a new one follows every 4000 ms until
        // onDestroy cancels the timer.
        noticeTimer.schedule(task, 0,4000);

    }

    private void showNextNotice() {
        // Moves forward one step from the stored index; showNotice wraps the index around when it
        // passes the end.
        showNotice(noticeIndex, noticeIndex + 1);
        noticeFlipper.setInAnimation(this, R.anim.int_buttomtop);// flipper view的显示方式
        noticeFlipper.setOutAnimation(this, R.anim.out_topbottom);// flipper view的消失方式
        noticeFlipper.showNext();
    }

    /**
     * Builds a notice view for currentIndex and wraps the index at either end. With 3 notices,
     * moving from 2 to 3 gives 0, and moving from 0 to -1 gives 2.
     */
    private void showNotice(int lastIndex, int currentIndex) {
        View itemView = getLayoutInflater().inflate(R.layout.notice_tv_item, null);
        TextView noticeText = itemView.findViewById(R.id.notice_tv);
        if (lastIndex < currentIndex && currentIndex > noticeList.size() - 1) {
            currentIndex = 0;
        } else if (lastIndex > currentIndex && currentIndex < 0) {
            currentIndex = noticeList.size() - 1;
        }
        noticeText.setText(noticeList.get(currentIndex));
        noticeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // Before the new view is added, the oldest child is removed whenever more than one is
        // present, so the flipper never holds more than two children.
        if ((noticeFlipper.getChildCount() > 1)){
            noticeFlipper.removeViewAt(0);
        }
        noticeFlipper.addView(itemView, noticeFlipper.getChildCount());
        // Saves the wrapped index so that the next step continues from it.
        noticeIndex = currentIndex;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only if the news request returned a non-empty project list.
        if(noticeTimer != null){
            noticeTimer.cancel();
        }

    }

    /**
     * Shows the agreement text in a scrollable dialog. "同意" accepts the agreement, and "取消"
     * withdraws acceptance even if it was given before.
     */
    private void showAgreement() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        TextView textView = new TextView(this);
        textView.setPadding(20, 20, 20, 20);
        textView.setTextSize(20);
        textView.setText(R.string.app_agreement);
        scrollView.addView(textView);
        new AlertDialog.Builder(this).setTitle("服务条款").setView(scrollView).
                setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        agreeCheck.setSelected(true);
                        agreementUnchecked = false;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                agreeCheck.setSelected(false);
                agreementUnchecked = true;
            }
        }).create().show();
    }
}
