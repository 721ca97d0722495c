/*
 * Shows the case list for one category. onCreate reads the category id and level from the
 * launching Intent, and loadCases posts them to the case list endpoint. The success callback
 * parses Result with Gson into the cases field and attaches a new CaseRecyclerViewAdapter3. That
 * same list backs the item click listener, which opens WebActivity with the tapped case's title
 * and content. The recycler view gets its dividers and a non-scrolling layout manager in onCreate,
 * but its adapter arrives only after a response with Success true and StatusCode 0.
 */
package cn.cydatia.com.mita.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.adapter.CaseRecyclerViewAdapter3;
import cn.cydatia.com.mita.bean.NewCase1;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.view.DividerItemDecoration;
import cn.cydatia.com.mita.widget.CustomLinearLayoutManager;
import cn.cydatia.com.mita.widget.MyRecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public  class  CaseActivity extends AppCompatActivity{
    private MyRecyclerView recyclerView;
    private CaseRecyclerViewAdapter3 adapter;
    /**
     * Set to this in onCreate, so the adapter receives the same object twice, once as context and
     * once as activity.
     */
    private  Activity activity;
    private ImageView btn_back;
    private TextView titl_tv;
    /**
     * Replaced on each successful load. Click positions index into this list, so it must stay the
     * list the current adapter was built from.
     */
    private   List<NewCase1.NewCases1> cases;//案例集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case1);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerview);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        titl_tv = (TextView) findViewById(R.id.titl_tv);
        activity=this;
        // There are two independent launch forms. An "index" extra means a level-2 load keyed by
        // "ID"; a "CategoryLevel" extra carries its own level and "CategoryID". Both checks run,
        // so an Intent with both extras starts two requests and the "Title" text, set second, is
        // what stays on screen.
        if(getIntent()!=null){
            if(getIntent().getStringExtra("index")!=null){
                loadCases(getIntent().getStringExtra("ID"), 2);//展示案例
                titl_tv.setText(getIntent().getStringExtra("title"));//标题

            }
            if(getIntent().getStringExtra("CategoryLevel")!=null){
                titl_tv.setText(getIntent().getStringExtra("Title"));
                // CategoryLevel must be a decimal integer string; for example, "3" gives a
                // ThdCategoryId filter. A non-numeric value makes parseInt throw
                // NumberFormatException here, inside onCreate.
                loadCases(getIntent().getStringExtra("CategoryID"),Integer.parseInt(getIntent().getStringExtra("CategoryLevel")));
            }

        }

        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        CustomLinearLayoutManager layoutManager= new CustomLinearLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //让recycleview不可滑动
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 按分类加载案例集合
     * @param id 分类ID
     * @param level 分类级别（1、2、3）
     */
    private void loadCases(String id,int level) {
        // The network check and progress dialog come before the request is built; both callbacks
        // dismiss the dialog.
        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(this,"数据加载中.....");
        Map<String, String> requestParams = AppUtils.getRequestParams(this);
        String uri="https://api.service.example/api/UserCases/List";
        Map<String,String> params=new HashMap<>();
        // The level chooses the filter key: 1 gives FstCategoryId, 2 gives SecCategoryId and 3
        // gives ThdCategoryId. Any other level leaves params empty, so the request carries no
        // category filter.
        if(level==2){
            params.put("SecCategoryId",id);
        }else if(level==3){
            params.put("ThdCategoryId",id);
        }else if(level==1){
            params.put("FstCategoryId",id);
        }


        // The common values from AppUtils.getRequestParams go in requestParams, and the category
        // filter goes in params.
        HttpClient.getInstance().post(null, uri, params, requestParams, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("response", "" + response.toString());
                try {
                    boolean success = response.getBoolean("Success");
                    // Only Success true together with StatusCode 0 reaches the adapter. Every
                    // other response just closes the dialog and leaves the list as it was, with no
                    // message.
                    if (success) {
                        int error_code = response.getInt("StatusCode");
                        if (error_code == 0) {
                            JSONObject result = response.getJSONObject("Result");
                            Gson gson = new Gson();
                            // The TypeToken captures NewCase1 as the target type. Result is turned
                            // back into a string because Gson parses text here, not org.json
                            // objects.
                            Type typeReference = new TypeToken<NewCase1>() {
                            }.getType();
                            NewCase1 caseList = gson.fromJson(result.toString(), typeReference);
                            cases = caseList.getList();
                            Log.i("list","" + cases.size());
                            // A fresh adapter is built for each successful response, replacing any
                            // earlier one.
                            adapter = new CaseRecyclerViewAdapter3(CaseActivity.this,activity, cases);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new CaseRecyclerViewAdapter3.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent i= new Intent(CaseActivity.this,WebActivity.class);//打开案例详情页
                                    // The position comes from the adapter built from this same
                                    // cases list, so the index lines up with the tapped item.
                                    i.putExtra("CaseTitle",cases.get(position).getCaseTitle());
                                    i.putExtra("CaseContent",cases.get(position).getCaseContent());
                                    startActivity(i);

                                }
                            });

                        }
                    }


                } catch (JSONException e) {
                    // A missing or mistyped Success, StatusCode or Result key lands here; the
                    // dialog was already dismissed above.
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(int statusCode, String errorMsg) {
                AppUtils.dismissProgressDialog();

            }
        });



    }


}
