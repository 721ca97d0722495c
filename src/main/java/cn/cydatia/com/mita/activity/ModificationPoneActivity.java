/*
 * Lets the user request an SMS verification code for a phone number that arrives in the "mov"
 * extra. onCreate fills the text field with that number and wires the submit button to
 * requestSmsCode and the back button to finish. requestSmsCode checks connectivity, shows a
 * progress dialog and sends the field's trimmed text as "Mov" with the app's headers. If the reply
 * reports Success, it opens ModificationPone1Activity with the original number and the returned
 * VCode; otherwise it toasts the server's ErrorMessage or a fixed failure text. Both callbacks
 * dismiss the dialog first.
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

public class ModificationPoneActivity extends BaseActivity {
    private TextView edName;
    private Button  submitButton;
    private ImageView backButton;
    /**
     * Holds the "mov" extra exactly as received, and this is the number forwarded to the next
     * screen even if the user edits the field.
     */
    private String oldPhone = null;
    /**
     * This map is reused across taps, and each request overwrites the "Mov" key, so only the
     * current text is sent.
     */
    private Map<String,String> requestParams = new HashMap<>();
    private Map<String,String> pendingParams = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_modification_pone);
        edName = findViewById(R.id.ed_name);
        submitButton = findViewById(R.id.submit);
        backButton = findViewById(R.id.btn_back);

        // getStringExtra returns null when there is no "mov" extra, so the field then starts
        // empty.
        if(getIntent()!=null){
            oldPhone = getIntent().getStringExtra("mov");
            edName.setText(oldPhone);

        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSmsCode();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    public void requestSmsCode(){
        // When offline, the code only shows a toast; it sends no request and opens no dialog.
        if(!AppUtils.isNetworkConnected(ModificationPoneActivity.this)){
            Toast.makeText(this,getResources().getString(R.string.network_check),Toast.LENGTH_SHORT).show();
        }else {
            AppUtils.showProgressDialog(this,getResources().getString(R.string.network_load_data));
            Map<String,String> headers = AppUtils.getRequestParams(this);
            requestParams.put("Mov", edName.getText().toString().trim());
            HttpClient.getInstance().sendRequest(null, "https://api.store.example/api/Users/GetSmsCode", requestParams, headers, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response",response.toString());
                    if(response.toString()!=null){
                        try {
                            // When Success is true, Result.VCode is read. A missing key throws
                            // JSONException, which the catch below logs, and no screen is started.
                            if(response.getBoolean("Success")){

                                JSONObject resObj = response.getJSONObject("Result");
                                String vcode = resObj.getString("VCode");
                                Intent intent = new Intent(ModificationPoneActivity.this,ModificationPone1Activity.class);
                                // Passes the number received at creation, not the text that was
                                // submitted.
                                intent.putExtra("mov",oldPhone);
                                intent.putExtra("vcode",vcode);
                                startActivity(intent);
                            }else{
                                // When Success is false, the server's own ErrorMessage is shown
                                // for longer.
                                Toast.makeText(ModificationPoneActivity.this,response.getString("ErrorMessage"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int errno, String strMsg) {
                    // Dismissing the dialog here keeps the progress dialog from staying up after a
                    // network failure.
                    AppUtils.dismissProgressDialog();
                    Log.i("error_msg",errno+"");
                    Toast.makeText(ModificationPoneActivity.this,"获取验证码失败",Toast.LENGTH_LONG).show();
                }
            });

        }

    }
}
