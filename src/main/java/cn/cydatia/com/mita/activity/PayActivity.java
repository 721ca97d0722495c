/*
 * Lets the user choose a payment method for an order and starts the payment. On create it
 * registers with ActivityCollector, binds views, and loads the method list from the server into a
 * PayAdapter. A tap on a method posts the order id and method id, then passes the returned charge
 * either to the Ping++ SDK (method id 4) or to InternetbankPay. Both flows report back through
 * onActivityResult, where success opens MyOrderActivity. The back key and the back button also
 * lead to MyOrderActivity.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.adapter.PayAdapter;
import cn.cydatia.com.mita.bean.PayTypeListinfo;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingplusplus.android.Pingpp;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity implements PayAdapter.OnItemClickListener {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.btn_back)
    ImageView btn_back;

    @BindView(R.id.id_recyclerview)
    RecyclerView id_recyclerview;

    @BindView(R.id.actuallyAmount)
    TextView actuallyAmount;

    /**
     * Set only by a successful load. onItemClick reads it, and that is reachable only after the
     * adapter built from it is attached.
     */
    private PayTypeListinfo payTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加到活动管理器中
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * 初始化显示
     */
    private void initViews() {
        // The request is asynchronous, so the layout manager below is in place before the adapter
        // arrives.
        loadPayTypes();

        actuallyAmount.setText(getIntent().getStringExtra("actuallyAmount"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        id_recyclerview.setLayoutManager(layoutManager);

    }

    /**
     * 加载支付方式
     */
    private void loadPayTypes(){
        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(this, "数据加载中.....");
        final Map<String, String> headers = AppUtils.getRequestParams(this);
        Map<String, String> params = new HashMap<>();

        HttpClient.getInstance().post(null, "https://api.shop.example/api/Order/PayTypeList", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {

                AppUtils.dismissProgressDialog();
                Log.i("PayTypeList",response.toString());
                try {
                    // The list is shown only when Success is true and StatusCode is 0; otherwise
                    // the list stays empty with no message.
                    if (response.getBoolean("Success") && response.getInt("StatusCode") == 0 ){
                        JSONObject jsonResult = response.getJSONObject("Result");
                        Gson gson = new Gson();
                        Type type = new TypeToken<PayTypeListinfo>(){}.getType();
                        payTypeList = gson.fromJson(jsonResult.toString(),type);

                        PayAdapter adapter = new PayAdapter(PayActivity.this, payTypeList);
                        id_recyclerview.setAdapter(adapter);
                        // Item taps on the adapter call this activity's onItemClick.
                        adapter.setOnItemClickListener(PayActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String responseBody) {
                AppUtils.dismissProgressDialog();
            }

        });
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Opens the order list first, then closes every activity registered with
                // ActivityCollector, this one included.
                startActivity(new Intent(PayActivity.this, MyOrderActivity.class));
                ActivityCollector.getInstance().finishAll();
                break;
        }
    }
    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // pay_result is read only for RESULT_OK; any other result code of a Ping++ payment
                // is ignored.
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 */
                Log.i("result",result);
                if(result.equals("cancel")){
                    Toast.makeText(PayActivity.this,"取消支付",Toast.LENGTH_LONG).show();
                }else if(result.equals("fail")){
                    Toast.makeText(PayActivity.this,"支付失败",Toast.LENGTH_LONG).show();
                }else if(result.equals("success")){
                    Toast.makeText(PayActivity.this,"支付成功",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(PayActivity.this,MyOrderActivity.class));
                    finish();
                }
                // error_msg is logged after the result has been handled; extra_msg is read but not
                // used.
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                data.getExtras().getString("extra_msg");
                Log.i("extraMsgerrorMsg",errorMsg);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK){



                // Request code 3 comes from InternetbankPay, which returns RESULT_OK only when the
                // bank page reached its result URL. The order list opens after 3000 ms.
                Toast.makeText(this,"支付成功",Toast.LENGTH_LONG).show();
                // A Handler created here posts to the main thread, and the order list opens 3000
                // ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PayActivity.this,MyOrderActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 3000);


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the order list and finishes, and the event is still passed on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(PayActivity.this,MyOrderActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(View view, final int position) {
        final String orderId = getIntent().getStringExtra("orderId");
        Log.i("orderId",""+orderId);
        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(this, "数据加载中.....");
        final Map<String, String> sp = AppUtils.getRequestParams(this);
        Map<String, String> fileMap = new HashMap<>();
        // The last character of orderId is dropped before sending; for "1234" the server gets
        // "123". The extra must be present and non-empty, or this call throws.
        fileMap.put("OrderId",orderId.substring(0,orderId.length()-1));
        // The method id comes from the list entry at the tapped position.
        fileMap.put("PayTypeId",String.valueOf(payTypeList.getList().get(position).getId()));

        HttpClient.getInstance().post(null, "https://api.shop.example/api/Shopping/Pay", fileMap, sp, new HttpCallback() {
            @Override
            public void onSuccess(int StatusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("responsepay",response.toString());
                try {
                    JSONObject Result = response.getJSONObject("Result");
                    // Method id 4 goes to Pingpp.createPayment, whose result returns under
                    // Pingpp.REQUEST_CODE_PAYMENT. Every other id opens InternetbankPay with the
                    // same Charges string under request 3.
                    if(payTypeList.getList().get(position).getId() == 4 ){
                        Pingpp.createPayment(PayActivity.this, Result.getString("Charges"));
                    } else {
                        Intent intent = new Intent(PayActivity.this,InternetbankPay.class);
                        intent.putExtra("Charges",Result.getString("Charges"));
                        startActivityForResult(intent,3);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int ErrorCode, String ResponseBody) {
                // On failure the dialog closes and the user stays on the list to try again.
                AppUtils.dismissProgressDialog();
            }

        });
    }
}
