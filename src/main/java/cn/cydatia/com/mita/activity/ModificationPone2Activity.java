/*
 * Second step of the phone change. The user types the new number, which must be non-empty and pass
 * AppUtils.isPhoneNumber, and the screen asks GetSmsCode to text a code to it. On Success it opens
 * ModificationPone3Activity with the new number as "mov" and, as "vcode", the "gencode" extra it
 * got from the first step. Like the other steps it registers with ActivityCollector.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ModificationPone2Activity extends BaseActivity {
    private EditText newPhoneInput;
    private Button submitButton;
    private ImageView backButton;
    private String vCode;
    /**
     * Reused across taps; each call overwrites Mov with the current input, so only the latest
     * number is sent.
     */
    private Map<String, String> smsParams = new HashMap<>();//用来请求短信参数
    private Map<String, String> verifyParams = new HashMap<>();//用来校验与服务器传递的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered so that the finishAll call after a successful change also covers this screen.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_modification_pone3);
        newPhoneInput = findViewById(R.id.ed_newphone);
        submitButton = findViewById(R.id.submit);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断输入合法格式
                if (!AppUtils.isNotEmpty(newPhoneInput.getText().toString().trim())
                        || !AppUtils.isPhoneNumber(newPhoneInput.getText().toString().trim())) {
                    Toast.makeText(ModificationPone2Activity.this, "输入手机号码不合法重新输入", Toast.LENGTH_LONG).show();
                } else {
                    requestSmsCode();
                }
            }
        });
    }

    /**
     * 获取短信验证码
     */
    public void requestSmsCode() {
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.network_load_data));
            Map<String, String> headerParams = AppUtils.getRequestParams(this);
            // Trimmed the same way as in the check, so the number that gets texted matches the one
            // passed to the next step.
            smsParams.put("Mov", newPhoneInput.getText().toString().trim());
            HttpClient.getInstance().request(null, "https://api.service.example/api/Users/GetSmsCode", smsParams, headerParams, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response", response.toString());
                    if (response.toString() != null) {
                        try {
                            if (response.getBoolean("Success")) {//请求数据成功
                                JSONObject results = response.getJSONObject("Result");
                                // A Result without VCode throws; the error is only printed, and
                                // the next screen does not open.
                                vCode = results.getString("VCode");
                                Intent intent = new Intent(ModificationPone2Activity.this, ModificationPone3Activity.class);
                                //把手机号传递到ModificationPone3Activity
                                intent.putExtra("mov", newPhoneInput.getText().toString().trim());
                                // Reads this activity's own starting intent and carries the first
                                // step's code forward unchanged.
                                intent.putExtra("vcode", getIntent().getStringExtra("gencode"));
                                startActivity(intent);
                            } else {
                                // A refusal keeps the user here to correct the number and submit
                                // again.
                                Toast.makeText(ModificationPone2Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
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

                    // The dialog closes and a toast shows; pressing submit again repeats the whole
                    // request.
                    Toast.makeText(ModificationPone2Activity.this, "获取验证码失败", Toast.LENGTH_LONG).show();

                }
            });
        }
    }
}
