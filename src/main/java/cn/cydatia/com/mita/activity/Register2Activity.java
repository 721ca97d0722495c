/*
 * Second registration step: takes the mobile number from the first screen, asks the server to text
 * a verification code, then checks the code the user typed before moving on. requestSmsCode and
 * the submit handler both post through HttpClient using the shared params and headers maps. Each
 * shows a progress dialog that its callbacks dismiss. A successful check passes the mobile number
 * and the typed code to Register3Activity. The activity registers with ActivityCollector so the
 * final step can close it.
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

public class Register2Activity extends BaseActivity {

    private EditText codeInput;
    private Button submitButton;
    private ImageView backButton;
    private String mobile;
    private String inviteCode;
    private String smsCode;
    private TextView sendCodeView;
    private String verifyCode;
    /**
     * Shared by both requests. Each request puts Mov again, and the submit handler adds SMSVCode,
     * which then stays in the map for any later code request.
     */
    private Map<String, String> params = new HashMap();
    private Map<String, String> headers = new HashMap();
    private CountDownTextTimer countDownTimer = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joining ActivityCollector lets the last registration step close this screen with
        // finishAll.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_register2);

        this.submitButton = findViewById(R.id.bt_submit);
        sendCodeView = findViewById(R.id.bt_vcode);
        codeInput = findViewById(R.id.gencode);
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("ed_name");
            inviteCode = intent.getStringExtra("ed_ya");
        }

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                Register2Activity.this.finish();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (!AppUtils.isNetworkConnected(Register2Activity.this)) {
                    Toast.makeText(Register2Activity.this, Register2Activity.this.getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();

                } else {
                    AppUtils.showProgressDialog(Register2Activity.this, "正在获取数据……");
                    // Replaces headers with a fresh map from getRequestParams. requestSmsCode
                    // instead writes four fixed entries into whatever map headers holds at that
                    // point.
                    headers = AppUtils.getRequestParams(Register2Activity.this);
                    params.put("Mov", mobile);
                    params.put("SMSVCode",codeInput.getText().toString());

                    HttpClient.getInstance().post(null, "https://api.registration.example/api/Users/IsRightVCode", params, headers, new HttpCallback() {
                        public void onSuccess(int statusCode, JSONObject response) {
                            AppUtils.dismissProgressDialog();
                            Log.i("statusCode", "" + response.toString());
                            try {
                                // The server reports the outcome in a Success flag, and on false
                                // its ErrorMessage is shown. A missing field lands in the
                                // JSONException catch after the dialog is already dismissed.
                                if (response.getBoolean("Success")) {
                                    Intent intent = new Intent(Register2Activity.this, Register3Activity.class);
                                    intent.putExtra("ed_name", mobile);
                                    // Carried forward as the code for the registration request in
                                    // Register3Activity.
                                    intent.putExtra("gencode",codeInput.getText().toString().trim());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(Register2Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg) {
                            AppUtils.dismissProgressDialog();
                            Toast.makeText(Register2Activity.this, "效验失败", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        });

        this.sendCodeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Each tap builds a new timer of 60000 ms total with 1000 ms ticks on sendCodeView
                // and overwrites the field, so onDestroy cancels only the latest one.
                countDownTimer = new CountDownTextTimer(sendCodeView, 60000, 1000);
                countDownTimer.start();
                // The countdown starts before requestSmsCode checks the network, so it also runs
                // when no request is sent.
                requestSmsCode();
            }
        });
    }

    public void requestSmsCode() {
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.network_load_data));
            headers.put("Guid", "");
            // Fixed header values for this request; SourceTermial 3 is the same value
            // Register3Activity stores locally.
            headers.put("SourceTermial", "3");
            headers.put("ExtendSource", "0");
            headers.put("ExtensionCode", "");
            params.put("Mov", mobile);
            Log.i("ed_name", mobile);


            HttpClient.getInstance().post(null, "https://api.registration.example/api/Users/GetSmsCode", params, headers, new HttpCallback() {
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response", response.toString());
                    if (response.toString() != null) {
                        try {
                            if (response.getBoolean("Success")) {

                                JSONObject object = response.getJSONObject("Result");
                                // The VCode from Result is kept in both smsCode and verifyCode.
                                smsCode = object.getString("VCode");
                                verifyCode = smsCode;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    AppUtils.dismissProgressDialog();
                    // Only the status code is logged; errorMsg is not shown to the user.
                    Log.i("error_msg", "" + statusCode);
                    Toast.makeText(Register2Activity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops the most recently started countdown when the screen is destroyed.
            countDownTimer.cancel();
        }
    }
}
