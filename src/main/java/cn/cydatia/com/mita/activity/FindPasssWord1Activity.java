/*
 * Second step of password recovery: takes the phone number handed over by the first step, lets the
 * user request an SMS code and enter it, and asks the server whether that code is right before
 * opening FindPasssWord2Activity. The send tap starts a 60-second CountDownTextTimer on the send
 * control and then calls sendSmsCode, which posts the phone to GetSmsCode. The submit tap posts
 * the phone and the entered code to IsRightVCode. Both requests share the params field and show a
 * progress dialog that each callback dismisses first, and onDestroy cancels the latest timer.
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

//找回密码的第二步：短信验证码
public class FindPasssWord1Activity extends BaseActivity {
    private Button submitButton;
    private TextView vcodeButton;
    private EditText codeEdit;
    /**
     * phone and code come from the step-one extras; vcode mirrors serverVCode once the SMS request
     * succeeds.
     */
    private String phone, code, vcode;
    private ImageView backButton;
    /**
     * Shared by both requests and never cleared, so after a submit the SMSVCode entry stays in the
     * map and is sent again with a later GetSmsCode post.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> headers;
    /**
     * Stays null until a successful GetSmsCode response supplies Result.VCode.
     */
    private String serverVCode = null;
    /**
     * Held so onDestroy can cancel it; it stays null until the first send tap.
     */
    private CountDownTextTimer countDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTranslucentStatusBar(this);
        // Registers with ActivityCollector so the final step can close this screen through
        // finishAll.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_find_passs_word1);
        submitButton = (Button) findViewById(R.id.bt_submit);
        vcodeButton = (TextView) findViewById(R.id.bt_vcode);
        codeEdit = (EditText) findViewById(R.id.gencode);
        // Reads the extras under the same keys FindPasssWordActivity writes: ed_name for the phone
        // and ed_ya for the captcha text.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("ed_name");
            code = intent.getStringExtra("ed_ya");
        }
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasssWord1Activity.this.finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, empty code first and then connectivity; only when both pass
                // does a request go out and the dialog appear.
                if (!AppUtils.isNotEmpty(codeEdit.getText().toString().trim())) {
                    Toast.makeText(FindPasssWord1Activity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                } else {
                    if (!AppUtils.isNetworkConnected(FindPasssWord1Activity.this)) {
                        Toast.makeText(FindPasssWord1Activity.this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showProgressDialog(FindPasssWord1Activity.this, "正在获取数据……");//显示“正在获取数据……”
                        // Request headers come from AppUtils.getRequestParams and are built fresh
                        // on each submit.
                        Map<String, String> requestParams = AppUtils.getRequestParams(FindPasssWord1Activity.this);
                        params.put("Mov", phone);
                        // The untrimmed text is sent here, while the trimmed text is what gets
                        // forwarded to the next step.
                        params.put("SMSVCode", codeEdit.getText().toString());
                        HttpClient.getInstance().post(null, "https://api.app.example/api/Users/IsRightVCode", params, requestParams, new HttpCallback() {
                            @Override
                            public void onSuccess(int statusCode, JSONObject response) {
                                // Dismissed before parsing so the dialog closes even when the JSON
                                // lacks the expected keys.
                                AppUtils.dismissProgressDialog();//隐藏“正在获取数据……”
                                Log.i("statusCode", "" + response.toString());
                                try {
                                    boolean success = response.getBoolean("Success");
                                    // On Success true the phone and trimmed code go on as ed_name
                                    // and gencode, which FindPasssWord2Activity reads back to send
                                    // with the new password; this screen stays open underneath.
                                    if (success == true) {
                                        Intent intent = new Intent(FindPasssWord1Activity.this, FindPasssWord2Activity.class);
                                        intent.putExtra("ed_name", phone);
                                        intent.putExtra("gencode", codeEdit.getText().toString().trim());
                                        startActivity(intent);
                                    } else {
                                        // On Success false the server's ErrorMessage is shown; if
                                        // that key is missing, getString throws and the catch
                                        // below only prints the trace.
                                        Toast.makeText(FindPasssWord1Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e1) {
                                    // A parse failure leaves the user on this screen with no
                                    // toast.
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String responseString) {
                                AppUtils.dismissProgressDialog();//隐藏“正在获取数据……”
                                Toast.makeText(FindPasssWord1Activity.this, "效验失败", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }
            }
        });
        vcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The total is 60 * 1000 = 60000 ms with a 1000 ms tick, so 60 ticks. Each tap
                // builds a new timer and overwrites the reference, so onDestroy cancels only the
                // newest one.
                countDownTimer = new CountDownTextTimer(vcodeButton, 60 * 1000,
                        1000);
                countDownTimer.start();
                // The timer starts before sendSmsCode runs its connectivity check, so it runs even
                // when no request is sent.
                sendSmsCode();
            }
        });
    }


    public void sendSmsCode() {
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check),
                    Toast.LENGTH_SHORT).show();
        } else {
            /**
             * 以下是发送手机验证码
             */
            AppUtils.showProgressDialog(this, getResources().getString(R.string.network_load_data));
            // Stored in the headers field, unlike the local map used by the submit path.
            headers = AppUtils.getRequestParams(getApplicationContext());
            params.put("Mov", phone);
            Log.i("ed_name", phone);
            HttpClient.getInstance().post(null, "https://api.app.example/api/Users/GetSmsCode", params, headers, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    //响应中含有验证码，只记录请求是否成功
                    Log.i("response", "Success: " + response.optBoolean("Success"));
                    if (response.toString() != null) {
                        try {
                            boolean success = response.getBoolean("Success");
                            if (success == true) {
                                JSONObject result = response
                                        .getJSONObject("Result");
                                // Requires Result to be an object with a VCode string; a missing
                                // key jumps to the catch, which shows the failure toast.
                                serverVCode = result.getString("VCode");
                                vcode = serverVCode;
                                Toast.makeText(FindPasssWord1Activity.this, "成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(FindPasssWord1Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(FindPasssWord1Activity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                        }
                    }

                }


                @Override
                public void onFailure(int statusCode, String responseString) {
                    // A network or HTTP failure logs only the status code, not the response body.
                    AppUtils.dismissProgressDialog();
                    Log.i("error_msg", "" + statusCode);
                    Toast.makeText(FindPasssWord1Activity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the send control was never tapped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
