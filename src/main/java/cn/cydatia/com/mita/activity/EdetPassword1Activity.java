/*
 * Second step of changing the password. The phone arrives as the "mov" extra, the user types the
 * SMS code, and submitting posts the code with the phone to the code-check endpoint. On success it
 * opens EdetPassword2Activity with the phone and the trimmed code. The code link can ask for a
 * fresh SMS through requestSmsCode while a 60-second countdown runs on the link's text, and
 * onDestroy cancels that timer. Both requests fill the shared params field, and the activity joins
 * ActivityCollector so the final step can close it.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.CountDownTextTimer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EdetPassword1Activity extends BaseActivity{
    private EditText genCodeEdit;//验证码
    private TextView vCodeText;//获取验证码的按钮
    private Button submitButton;//提交验证码按钮
    private ImageView backButton;
    /**
     * Shared by both requests and never cleared, so after a submit it still holds SMSVCode when a
     * new SMS code is requested.
     */
    private Map<String,String> params = new HashMap<>();
    private String phone = null;
    /**
     * Starts as the "vcode" extra and is overwritten by VCode from each successful SMS response.
     */
    private String vCode = null;
    /**
     * Holds only the most recent timer; onDestroy cancels that one.
     */
    private CountDownTextTimer countDownTimer = null;//计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that EdetPassword2Activity can close this screen through finishAll after a
        // successful change.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_edet_password1);
        genCodeEdit = (EditText) findViewById(R.id.gencode);
        vCodeText = (TextView) findViewById(R.id.bt_vcode);
        submitButton = (Button) findViewById(R.id.bt_submit);
        backButton = (ImageView) findViewById(R.id.btn_back);

        //从上一个活动中获取手机号
        if(getIntent() != null){
            phone = getIntent().getStringExtra("mov");
            vCode = getIntent().getStringExtra("vcode");
        }

        //回退按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取验证码
        vCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 60000 ms in total with 1000 ms steps gives 60 ticks on the link text. The timer
                // starts before requestSmsCode checks the network, so it runs even when no request
                // is sent.
                countDownTimer = new CountDownTextTimer(vCodeText, 60000L, 1000L);
                countDownTimer.start();
                requestSmsCode();//获取验证码
            }
        });

        //提交验证码
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: first an empty trimmed code, then the network. Only when
                // both pass is the dialog shown and the request sent.
                if(!AppUtils.isNotEmpty(genCodeEdit.getText().toString().trim())){
                    Toast.makeText(EdetPassword1Activity.this,"验证码不能为空",Toast.LENGTH_LONG).show();
                }else if(!AppUtils.isNetworkConnected(EdetPassword1Activity.this)){
                    Toast.makeText(EdetPassword1Activity.this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
                }else {
                    AppUtils.showProgressDialog(EdetPassword1Activity.this,"正在获取数据……");
                    Map<String,String> requestParams = AppUtils.getRequestParams(EdetPassword1Activity.this);
                    String uri = "https://api.service.example/api/Users/IsRightVCode";

                    params.put("Mov",phone);
                    params.put("SMSVCode",genCodeEdit.getText().toString());

                    HttpClient.getInstance().post(null, uri, params, requestParams, new HttpCallback() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            AppUtils.dismissProgressDialog();
                            Log.i("statusCode", "" + response.toString());
                            try {
                                boolean success = response.getBoolean("Success");
                                // Only Success decides the outcome. On true, the next step
                                // receives the phone as "ed_name" and the code as "gencode", and
                                // this screen stays underneath it. On false, the server's
                                // ErrorMessage is shown.
                                if (success){
                                   Intent intent = new Intent(EdetPassword1Activity.this,EdetPassword2Activity.class);
                                    intent.putExtra("ed_name",phone);
                                    intent.putExtra("gencode",genCodeEdit.getText().toString().trim());
                                    startActivity(intent);
                                }else {
                                    Toast.makeText(EdetPassword1Activity.this,response.getString("ErrorMessage"),Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            AppUtils.dismissProgressDialog();
                            // On a transport failure the status code and message are dropped, and
                            // only a fixed text is shown.
                            Toast.makeText(EdetPassword1Activity.this,"效验失败",Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        });
    }


    /**
     * Asks the server to send an SMS code to the phone held in the field. Without a network
     * connection it only shows a toast and sends nothing.
     */
    public void requestSmsCode() {
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.network_load_data));
            Map<String, String> requestParams = AppUtils.getRequestParams(this);

            String uri = "https://api.service.example/api/Users/GetSmsCode";
            params.put("Mov", phone);

            HttpClient.getInstance().post(null, uri, params, requestParams, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    // 响应中含有验证码，只记录是否成功
                    Log.i("response", "" + response.optBoolean("Success"));
                    if (response.toString() != null) {
                        try {
                            boolean success = response.getBoolean("Success");
                            if (success) {
                                JSONObject resultObject = response.getJSONObject("Result");
                                // A successful response must hold a Result object with VCode;
                                // otherwise getJSONObject or getString throws, and the catch below
                                // only prints the trace.
                                vCode = resultObject.getString("VCode");
                            } else {
                                Toast.makeText(EdetPassword1Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    AppUtils.dismissProgressDialog();
                    Log.i("error_msg", "" + statusCode);
                    Toast.makeText(EdetPassword1Activity.this,"获取验证码失败",Toast.LENGTH_LONG).show();
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the code link was never tapped. Cancelling stops the tick updates once the
        // screen is destroyed.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }

    }
}
