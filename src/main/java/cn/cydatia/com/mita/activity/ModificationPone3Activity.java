/*
 * Final step of the phone change. The user enters the code texted to the new number, and
 * IsRightVCode checks it against that number. If the check returns Success, editMov sends the
 * number and code to EditMov. When that also succeeds, the stored token and base info are cleared,
 * LoginActivity opens and ActivityCollector.finishAll is called. The send-code text calls
 * requestSmsCode to text a new code to the same number. Every request reads movNumber from the
 * "mov" extra, so the previous step must supply it.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModificationPone3Activity extends BaseActivity {
    private TextView vCodeText;
    private Button submitButton;
    private EditText genCodeInput;
    /**
     * Set from the "vcode" extra, which holds the first step's code; nothing else here writes it.
     */
    private String vCode;
    /**
     * The new number from the previous step; verification, editMov and resend all send it.
     */
    private String movNumber;
    private Map<String, String> smsParams = new HashMap<>();//用来请求短信参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Joins the collector so that finishAll after the change covers this screen along with the
        // earlier steps.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_modification_pone2);
        vCodeText = findViewById(R.id.bt_vcode);
        submitButton = findViewById(R.id.bt_submit);
        genCodeInput = findViewById(R.id.gencode);
        if (getIntent() != null) {
            movNumber = getIntent().getStringExtra("mov");
            vCode = getIntent().getStringExtra("vcode");

        }
        vCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first step, no countdown runs here, so each tap sends a new request
                // at once.
                requestSmsCode();

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first check catches an empty field and the second catches text made only of
                // spaces, each with its own message. For example, "   " passes the first check and
                // fails the second.
                if (!AppUtils.isNotEmpty(genCodeInput.getText().toString())) {
                    Toast.makeText(ModificationPone3Activity.this, "请输入验证码", Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isNotEmpty(genCodeInput.getText().toString().trim())) {
                    Toast.makeText(ModificationPone3Activity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isNetworkConnected(ModificationPone3Activity.this)) {
                    Toast.makeText(ModificationPone3Activity.this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.showProgressDialog(ModificationPone3Activity.this, "正在获取数据……");
                    //将验证码传递到服务器进行验证
                    Map<String, String> paramVerify = new HashMap<>(); //请求参数
                    // paramVerify is built fresh on each tap, so nothing from an earlier attempt
                    // is sent again.
                    Map<String, String> headParams = AppUtils.getRequestParams(ModificationPone3Activity.this);
                    paramVerify.put("Mov", movNumber);
                    // The raw text is sent for checking, while editMov later sends the trimmed
                    // text.
                    paramVerify.put("SMSVCode", genCodeInput.getText().toString());

                    HttpClient.getInstance().request(null, "https://api.service.example/api/Users/IsRightVCode", paramVerify, headParams, new HttpCallback() {

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            AppUtils.dismissProgressDialog();
                            Log.i("statusCode", "" + response.toString());
                            try {
                                // The number changes only after the code checks out. Otherwise
                                // ErrorMessage is shown and the user stays on this screen.
                                if (response.getBoolean("Success")) {//请求数据成功
                                    //比对成功,修改信息调用接口EditMov
                                    editMov();
                                } else {
                                    Toast.makeText(ModificationPone3Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            AppUtils.dismissProgressDialog();
                            // On a transport failure the dialog closes, a toast shows, and no
                            // change is attempted.
                            Toast.makeText(ModificationPone3Activity.this, "效验失败", Toast.LENGTH_LONG).show();

                        }
                    });

                }
            }
        });
    }

    /**
     * 修改输入的手机号
     */
    private void editMov() {
        // Being offline at this point means the code was accepted but the change was never sent,
        // so the user has to submit again.
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.network_load_data));
            Map<String, String> headerParams = AppUtils.getRequestParams(this);
            Map<String, String> bodyParams = new HashMap<>();
            // Sends the same number that just passed IsRightVCode, together with the trimmed code.
            bodyParams.put("Mov", movNumber);
            bodyParams.put("SMSVCode", genCodeInput.getText().toString().trim());
            HttpClient.getInstance().request(null, "https://api.service.example/api/Users/EditMov", bodyParams, headerParams, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response", response.toString());
                    if (response.toString() != null) {
                        try {
                            if (response.getBoolean("Success")) {//请求数据成功
                                //清除用户信息
                                AppUtils.clearToken(getApplicationContext());
                                AppUtils.clearBaseinfo(getApplicationContext());
                                // Logs whatever getBaseinfo returns after the clearing.
                                Log.i("55555", "" + AppUtils.getBaseinfo(getApplicationContext()));
                                //跳转到登入界面
                                Intent intent = new Intent(ModificationPone3Activity.this, LoginActivity.class);
                                startActivity(intent);
                                // finish closes this screen first, then finishAll is called on the
                                // collector that all three steps joined.
                                finish();
                                ActivityCollector.getInstance().finishAll();
                            } else {
                                // A refusal shows the server's ErrorMessage and leaves the stored
                                // token and base info as they were.
                                Toast.makeText(ModificationPone3Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    AppUtils.dismissProgressDialog();
                    Log.i("error_msg", "" + code);

                    Toast.makeText(ModificationPone3Activity.this, "获取验证码失败", Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * 重新获取验证码
     */
    public void requestSmsCode() {
        // A new local map is built on each call and hides the field of the same name, so each
        // resend carries only Mov.
        Map<String, String> smsParams = new HashMap<>();//用来请求短信参数
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.network_load_data));
            Map<String, String> headerParams = AppUtils.getRequestParams(this);
            smsParams.put("Mov", movNumber);
            HttpClient.getInstance().request(null, "https://api.service.example//api/Users/GetSmsCode", smsParams, headerParams, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response", response.toString());
                    if (response.toString() != null) {
                        try {
                            if (response.getBoolean("Success")) {//请求数据成功
                                // Result must be present, or the catch shows the failure toast;
                                // its contents are not kept.
                                response.getJSONObject("Result");
                                Toast.makeText(ModificationPone3Activity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ModificationPone3Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ModificationPone3Activity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    AppUtils.dismissProgressDialog();
                    Log.i("error_msg", "" + code);

                    // After a failure the user can tap the send-code text again to retry.
                    Toast.makeText(ModificationPone3Activity.this, "获取验证码失败", Toast.LENGTH_LONG).show();

                }
            });
        }
    }
}
