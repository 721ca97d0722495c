/*
 * Final step of changing the password. The user enters the current password and the new one twice,
 * the new pair is checked locally, and submitNewPassword posts the current and new passwords. A
 * successful response clears the stored token and base info, opens LoginActivity, and finishes
 * this activity along with those registered with ActivityCollector, which each step of the flow
 * joins in onCreate.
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

public class EdetPassword2Activity extends BaseActivity{

    private EditText newPasswordEdit;//新密码
    private EditText passwordEdit;//原始密码
    private EditText confirmPasswordEdit;//确认新密码
    private Button submitButton;
    private ImageView backButton;
    private String phoneNum = null;
    /**
     * Filled by submitNewPassword and reused on every submit; both keys are overwritten each time.
     */
    private Map<String,String> params = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the collector so that the finishAll call after success also reaches this screen's
        // predecessors.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_edet_password2);
        passwordEdit = (EditText) findViewById(R.id.ed_password);
        newPasswordEdit = (EditText) findViewById(R.id.ed_newpassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.ok_ed_newpassword);
        backButton = (ImageView) findViewById(R.id.btn_back);
        submitButton = (Button) findViewById(R.id.bt_submit);
        if(getIntent()!= null){
            phoneNum = getIntent().getStringExtra("ed_name");
        }

        //回退按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Validation runs in order: new password, then confirmation, then equality, each
               // after trimming. For example, "abc123" and "abc124" can both pass
               // AppUtils.isValidUsername but fail the equality check. Each failure shows its own
               // toast and sends nothing.
               if(!AppUtils.isValidUsername(newPasswordEdit.getText().toString().trim())){
                    Toast.makeText(EdetPassword2Activity.this,"新密码不合法重新输入",Toast.LENGTH_LONG).show();
               }else if(!AppUtils.isValidUsername(confirmPasswordEdit.getText().toString().trim())){
                    Toast.makeText(EdetPassword2Activity.this,"确认密码不合法重新输入",Toast.LENGTH_LONG).show();
               }else if(!newPasswordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())){
                    Toast.makeText(EdetPassword2Activity.this,"两次密码不一致重新输入",Toast.LENGTH_LONG).show();
               }else {
                    submitNewPassword();
               }

            }
        });
    }

    private void submitNewPassword() {
        // Shows the progress dialog that both callbacks dismiss.
        AppUtils.showProgressDialog(this, getResources().getString(R.string.network_load_data));
        Map<String, String> requestParams = AppUtils.getRequestParams(this);

        String uri = "https://api.service.example/api/Users/SetPassword";
        params.put("NewPassword",newPasswordEdit.getText().toString().trim());
        // The current password goes as Password and the new one as NewPassword, both trimmed.
        params.put("Password",passwordEdit.getText().toString().trim());

        HttpClient.getInstance().post(null, uri, params, requestParams, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("SetPassword", response.toString());
                if (response.toString() != null){
                    try {
                        boolean success = response.getBoolean("Success");
                        if (success){
                            //清空缓存
                            AppUtils.clearToken(getApplicationContext());
                            Log.i("55555", "" +AppUtils.clearBaseinfo(getApplicationContext()));
                            // Login is started first. Then this activity and the collected ones
                            // are finished, so the user lands on the login screen with the
                            // change-password screens gone.
                            Intent intent = new Intent(EdetPassword2Activity.this,LoginActivity.class);
                           startActivity(intent);
                            finish();
                            ActivityCollector.getInstance().finishAll();
                        }else {
                            // A rejection from the server shows its ErrorMessage and keeps the
                            // entered passwords for another try.
                            Toast.makeText(EdetPassword2Activity.this,response.getString("ErrorMessage"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                AppUtils.dismissProgressDialog();
                Toast.makeText(EdetPassword2Activity.this, "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
