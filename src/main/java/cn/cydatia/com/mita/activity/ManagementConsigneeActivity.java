/*
 * Shows the user's consignee address list in a vertical RecyclerView with dividers, and lets the
 * user open EditConsigneeActivity to add an address. The list is fetched from GetAddressList in
 * onResume, so it loads on first display and again each time the user comes back from the add
 * screen or any other activity. Each successful load maps the Result object with Gson into
 * Addressinfo and installs a new SimpleAdapter over its list. The back button returns RESULT_OK to
 * the caller only when this screen was started with the "index" extra set to "1".
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.adapter.SimpleAdapter;
import cn.cydatia.com.mita.bean.Addressinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.view.DividerItemDecoration;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagementConsigneeActivity extends BaseActivity {


    /**
     * Set in onCreate and later handed to each new SimpleAdapter, so it must exist before
     * loadAddressList runs from onResume.
     */
    private RecyclerView recyclerView;
    private ImageView backButton;
    /**
     * Replaced by a new adapter on every successful load rather than updated in place.
     */
    private SimpleAdapter adapter;//适配器
    private Button addButton;//添加收货人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.management);
        recyclerView = findViewById(R.id.id_recyclerview);
        backButton = findViewById(R.id.btn_back);
        addButton = findViewById(R.id.btn);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The null check comes first because calling equals on a missing extra would
                // throw. Any value other than "1" finishes without setting a result, which leaves
                // the caller with RESULT_CANCELED.
                if (getIntent().getStringExtra("index") != null) {
                    if (getIntent().getStringExtra("index").equals("1")) {

                        setResult(RESULT_OK);
                    }
                }

                finish();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagementConsigneeActivity.this, EditConsigneeActivity.class);

                // Started without asking for a result; a new address shows up because onResume
                // reloads the list when this screen comes back to the front.
                startActivity(intent);
            }
        });


    }

    /**
     * 获取收货人地址列表
     */
    public void loadAddressList() {
        // Offline, only a short toast is shown and the list already on screen stays as it is.
        if (AppUtils.isNetworkConnected(this)) {
            AppUtils.showProgressDialog(this, "正在获取数据....");
            Map<String, String> headParams = AppUtils.getRequestParams(this);
            Log.i("Guid", headParams.get("Guid"));
            Map<String, String> bodyParams = new HashMap<>();
            // The paging values go as strings, and page index 0 with size 10 is the only page this
            // screen requests.
            bodyParams.put("PageSize", 10 + "");
            bodyParams.put("PageIndex", 0 + "");
            HttpClient.getInstance().request(this, "https://api.service.example/api/Users/GetAddressList", bodyParams, headParams, new HttpCallback() {
                @Override

                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response", response.toString());
                    try {
                        // If Success is false, the server's ErrorMessage is shown. If Success is
                        // true but StatusCode is not 0, nothing happens beyond the dialog that was
                        // already dismissed.
                        if (response.getBoolean("Success")) {//请求成功 获取数据
                            if (response.getInt("StatusCode") == 0) {
                                JSONObject result = response.getJSONObject("Result");
                                // getJSONArray throws JSONException when Result has no "List"
                                // array, which sends control to the catch so no adapter is set.
                                result.getJSONArray("List");
                                Gson gson = new Gson();
                                Type type = new TypeToken<Addressinfo>() {
                                }.getType();
                                // The whole Result object is mapped, so Addressinfo must mirror
                                // its fields for getList to return the items.
                                Addressinfo addressinfos = gson.fromJson(result.toString(), type);
                                List<Addressinfo.Addressinfos> data = addressinfos.getList();//获取集合
                                Log.i("size", addressinfos.getList().size() + "");

                                adapter = new SimpleAdapter(ManagementConsigneeActivity.this, data, recyclerView);
                                recyclerView.setAdapter(adapter);

                                adapter.setOnItemClickListener(new SimpleAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {

                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {

                                    }

                                    @Override
                                    public void onEditClick(Addressinfo.Addressinfos item, int position) {
                                    }


                                });

                            }


                        } else {//请求失败
                            Toast.makeText(ManagementConsigneeActivity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed; the progress dialog was already closed at
                        // the top of onSuccess.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int code, String msg) {

                    // Transport failures close the dialog without any message to the user.
                    AppUtils.dismissProgressDialog();
                }
            });

        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and on every return, so each visit fetches the list
        // again and rebuilds the adapter.
        loadAddressList();
    }
}
