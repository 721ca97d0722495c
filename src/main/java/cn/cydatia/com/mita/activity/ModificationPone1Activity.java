/*
 * First step of changing the account phone number. It takes the current number from the "mov"
 * extra, asks GetSmsCode to text a code to it, and checks the code the user types with
 * IsRightVCode. Only when that check returns Success does it open ModificationPone2Activity,
 * passing the typed code as "gencode". Both requests send the shared verifyParams map, so
 * movNumber must already be set before either request is sent. The screen registers with
 * ActivityCollector, and onDestroy cancels the send-code countdown.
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

public class ModificationPone1Activity extends BaseActivity {
    private EditText genCodeInput;
    private TextView vCodeText;
    private Button submitButton;
    private ImageView backButton;
    /**
     * This map lives as long as the activity. requestSmsCode puts Mov, and submit puts Mov and
     * SMSVCode. A key set by one call stays for the next, so a resend after a submit also carries
     * the last typed code.
     */
    private Map<String, String> verifyParams = new HashMap<>();//用来校验与服务器传递的参数
    private Map<String,String> extraParams = new HashMap<>();
    /**
     * Read from the "mov" extra in onCreate; if the caller did not supply it, it stays null and is
     * sent as a null Mov value.
     */
    private String movNumber = null;
    /**
     * Starts with the "vcode" extra and is overwritten with Result.VCode after each successful
     * code request.
     */
    private String vCode = null;
    /**
     * Null until the first tap on the send-code text, and after that it holds only the timer from
     * the latest tap.
     */
    private CountDownTextTimer countDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen so that the ActivityCollector.finishAll call made after the number
        // changes covers it too.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_modification_pone1);
        genCodeInput = findViewById(R.id.gencode);
        vCodeText = findViewById(R.id.bt_vcode);
        submitButton = findViewById(R.id.bt_submit);
        backButton = findViewById(R.id.btn_back);
        if (getIntent() != null) {

            movNumber = getIntent().getStringExtra("mov");
            vCode = getIntent().getStringExtra("vcode");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer runs 60 * 1000 = 60000 ms in 1000 ms ticks, so the countdown on
                // vCodeText covers 60 one-second steps. Each tap builds a new timer, and the field
                // then no longer points to the previous one.
                countDownTimer = new CountDownTextTimer(vCodeText, 60 * 1000, 1000);
                //开始计时
                countDownTimer.start();

                // The countdown starts before the request, so it keeps running even when the
                // device is offline or the request fails.
                requestSmsCode();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证输入
                if (!AppUtils.isNotEmpty(genCodeInput.getText().toString().trim())) {
                    Toast.makeText(ModificationPone1Activity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                } else {
                    if (!AppUtils.isNetworkConnected(ModificationPone1Activity.this)) {
                        Toast.makeText(ModificationPone1Activity.this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showProgressDialog(ModificationPone1Activity.this, "正在获取数据……");
                        Map<String, String> headParams = AppUtils.getRequestParams(ModificationPone1Activity.this);
                        //得到手机号码
                        verifyParams.put("Mov", movNumber);
                        // The empty check used the trimmed text, but the untrimmed text is sent
                        // here, so any surrounding spaces reach the server.
                        verifyParams.put("SMSVCode", genCodeInput.getText().toString());

                        //调用方法获取网络数据
                        HttpClient.getInstance().request(null, "https://api.service.example/api/Users/IsRightVCode", verifyParams, headParams, new HttpCallback() {
                            @Override
                            public void onSuccess(int statusCode, JSONObject response) {
                                AppUtils.dismissProgressDialog();
                                Log.i("statusCode", "" + response.toString());
                                try {
                                    if (response.getBoolean("Success")) {//请求数据成功
                                        // Hands the trimmed code onward; ModificationPone2Activity
                                        // forwards it to the last step as "vcode".
                                        Intent intent = new Intent(ModificationPone1Activity.this, ModificationPone2Activity.class);
                                        intent.putExtra("gencode", genCodeInput.getText().toString().trim());
                                        startActivity(intent);
                                    } else {
                                        // A refusal shows the server's ErrorMessage and keeps the
                                        // user on this screen to try another code.
                                        Toast.makeText(ModificationPone1Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                AppUtils.dismissProgressDialog();
                                Toast.makeText(ModificationPone1Activity.this, "效验失败", Toast.LENGTH_LONG).show();

                            }
                        });
                    }
                }

            }
        });
    }


    /**
     * 获取短信验证码
     */
    public void requestSmsCode() {
        // Offline, nothing is sent, but the countdown started by the tap keeps running.
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.network_load_data));
            Map<String, String> headerParams = AppUtils.getRequestParams(this);
            verifyParams.put("Mov", movNumber);
            HttpClient.getInstance().request(null, "https://api.service.example/api/Users/GetSmsCode", verifyParams, headerParams, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response", response.toString());
                    if (response.toString() != null) {
                        try {
                            if (response.getBoolean("Success")) {//请求数据成功
                                JSONObject results = response.getJSONObject("Result");
                                // Stores the code the server returns. A Result without VCode
                                // throws, which ends in the failure toast in the catch.
                                vCode = results.getString("VCode");
                                Toast.makeText(ModificationPone1Activity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ModificationPone1Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ModificationPone1Activity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    AppUtils.dismissProgressDialog();
                    // Only the status code is logged; msg is neither logged nor shown.
                    Log.i("error_msg", "" + code);

                    Toast.makeText(ModificationPone1Activity.this, "获取验证码失败", Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * 关闭页面的时候 取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null guard covers a user who leaves before ever asking for a code. Only the timer
        // from the latest tap is cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
