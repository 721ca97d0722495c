/*
 * First step of changing the password. It shows the phone number from the "mov" extra and, on
 * submit, asks the server to send an SMS code to that number. When the response has Success true,
 * it reads Result.VCode and opens EdetPassword1Activity with the phone and that code; otherwise it
 * shows the server's ErrorMessage. The activity joins ActivityCollector so that the last step can
 * close it.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class EdetPasswordActivity extends BaseActivity{
    private TextView edName;
    private Button submitButton;
    private ImageView backButton;
    private String phone = null;
    /**
     * Holds the Mov key for the SMS request and is reused across taps.
     */
    private Map<String,String> params = new HashMap<>();
    private Map<String,String> parmas_send = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_edet_password);
        edName = (TextView) findViewById(R.id.ed_name);
        submitButton = (Button) findViewById(R.id.submit);
        backButton = (ImageView) findViewById(R.id.btn_back);
        // The phone stays null when the extra is missing, and the label then shows nothing.
        if(getIntent() != null){
            phone = getIntent().getStringExtra("mov");
            edName.setText(phone);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });


        //回退按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requires a network connection; without one it only shows a toast and sends nothing.
     */
    public void requestSmsCode() {
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.network_load_data));
            Map<String, String> requestParams = AppUtils.getRequestParams(this);

            String uri = "https://api.service.example/api/Users/GetSmsCode";
            // The number sent is the trimmed label text, while the next screen receives the phone
            // field read from the Intent.
            params.put("Mov", edName.getText().toString().trim());

            HttpClient.getInstance().post(null, uri, params, requestParams, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    // 响应中含有验证码，只记录是否成功
                    Log.i("response", "" + response.optBoolean("Success"));
                    if (response.toString() != null) {
                        try {
                            boolean success = response.getBoolean("Success");
                            // This screen stays open and the next step is pushed on top, so that
                            // step's back button returns here.
                            if (success) {
                                JSONObject resultObject = response.getJSONObject("Result");
                                // VCode must be present under Result, or the JSONException path
                                // only prints the trace and nothing opens.
                                String vCode = resultObject.getString("VCode");
                                Intent intent = new Intent(EdetPasswordActivity.this,EdetPassword1Activity.class);
                                intent.putExtra("mov",phone);
                                intent.putExtra("vcode",vCode);
                               startActivity(intent);
                            } else {
                                Toast.makeText(EdetPasswordActivity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    AppUtils.dismissProgressDialog();
                    // Only the status code is logged; the user sees a fixed message.
                    Log.i("error_msg", "" + statusCode);
                    Toast.makeText(EdetPasswordActivity.this,"获取验证码失败",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
