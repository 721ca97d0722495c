/*
 * Third and last step of password recovery: checks that the new password and its confirmation pass
 * AppUtils.isValidUsername and match, then resetPassword posts the phone, the password and the SMS
 * code to ForgetPwd. On success the response's Result.User is mapped to User with Gson. Its fields
 * and the Result.Guid token are written through AppUtils.saveToken and insertBaseinfo. Every
 * activity registered with ActivityCollector is then finished, which closes the whole flow. The
 * phone and code come from FindPasssWord1Activity's ed_name and gencode extras.
 */
package cn.cydatia.com.mita.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.User;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//找回密码的第三步：设置新密码
public class FindPasssWord2Activity extends BaseActivity {
    private Button submitButton;
    private EditText confirmPasswordEdit, newPasswordEdit;
    /**
     * Both are set once in onCreate from the intent and sent unchanged with the reset request.
     */
    private String phone, smsCode;
    private ImageView backButton;
    /**
     * Filled only inside resetPassword; repeated taps overwrite the same three keys.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> headers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTranslucentStatusBar(this);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_find_passs_word2);
        submitButton = (Button) findViewById(R.id.bt_submit);
        // The new password field reuses the ed_name view ID in this layout.
        newPasswordEdit = (EditText) findViewById(R.id.ed_name); //新密码
        confirmPasswordEdit = (EditText) findViewById(R.id.ed_password);//确认密码
        backButton = (ImageView) findViewById(R.id.btn_back);
        Intent intent = getIntent();
        // Unlike the previous step, getIntent is used here without a null check.
        phone = intent.getStringExtra("ed_name");
        smsCode = intent.getStringExtra("gencode");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasssWord2Activity.this.finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: new password valid,
                // confirmation valid, then both trimmed values equal. For example, "abc123 " and
                // "abc123" count as equal after trim.
                if (!AppUtils.isValidUsername(newPasswordEdit.getText().toString().trim())) {
                    Toast.makeText(FindPasssWord2Activity.this, "新密码不合法重新输入", Toast.LENGTH_LONG).show();
                }
                else if (!AppUtils.isValidUsername(confirmPasswordEdit.getText().toString().trim())) {
                    Toast.makeText(FindPasssWord2Activity.this, "确认密码不合法重新输入", Toast.LENGTH_LONG).show();
                }
                else if (!newPasswordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())) {
                    Toast.makeText(FindPasssWord2Activity.this, "两次密码不一致重新输入", Toast.LENGTH_LONG).show();
                }
                else {
                    // Reached only when all three checks pass.
                    resetPassword();
                }

            }
        });
    }

    public void resetPassword() {

        // Without a connection only a toast is shown and no request is made.
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check),
                    Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(this, "修改中");//显示“修改中”
            params.put("Mov", phone);
            // The confirmation field is sent, which equals the new password once the click checks
            // have passed.
            params.put("Password", confirmPasswordEdit.getText().toString().trim());
            params.put("SMSVCode", smsCode);
            headers = AppUtils.getRequestParams(getApplicationContext());
            HttpClient.getInstance().post(null, "https://api.app.example/api/Users/ForgetPwd", params, headers, new HttpCallback() {

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();//隐藏“修改中”
                    //响应中含有令牌，只记录请求是否成功
                    Log.i("response", "Success: " + response.optBoolean("Success"));
                    try {
                        //判断请求是否成功
                        boolean success = response.getBoolean("Success");
                        if (success == true) {
                            // Success requires Result to hold a User object and a Guid string; any
                            // missing key throws into the catch.
                            JSONObject result = response.getJSONObject("Result");
                            //用户基本信息的JSONObject
                            JSONObject userJson = result.getJSONObject("User");
                            String userToken = result.getString("Guid");
                            Gson gson = new Gson();
                            // The TypeToken yields the User type for Gson; the User JSON is turned
                            // back into a string with toString and parsed into the bean.
                            Type userType = new TypeToken<User>() {
                            }.getType();
                            User user = gson.fromJson(userJson.toString(), userType);
                            //后台返回的User的Account
                            String userAccount = user.getAccount();
                            Log.i("responses", "" + userAccount);

                            // Collects the profile for AppUtils.insertBaseinfo under these column
                            // keys; numeric bean fields are turned into strings with
                            // String.valueOf.
                            ContentValues values = new ContentValues();
                            values.put("guid", userToken);
                            // SourceTermial is a fixed "3" here, not taken from the response.
                            values.put("SourceTermial", String.valueOf(3));
                            values.put("ExtendSource", String.valueOf(user.getExtendSource()));
                            values.put("ExtensionCode", user.getExtensionCode());
                            values.put("nickname", user.getNickName());
                            values.put("UserPic", user.getUserPic());
                            values.put("RealName", user.getRealName());
                            values.put("UserLevel", String.valueOf(user.getUserLevel()));
                            values.put("Sex", String.valueOf(user.getSex()));
                            values.put("Birthday", user.getBirthday());
                            values.put("Mov", user.getMov());

                            // The token is saved on its own as well as in the values passed to
                            // insertBaseinfo.
                            AppUtils.saveToken(getApplicationContext(), userToken);
                            //只记录令牌是否存在，不记录令牌本身
                            Log.i("setToken2222", "" + (AppUtils.getToken(getApplicationContext()) != null));
                            AppUtils.insertBaseinfo(getApplicationContext(), values);
                            // Reads the stored record back and logs only whether its guid is
                            // non-null.
                            Log.i("genxinshujukugetToken", "" + (AppUtils.getBaseinfo(getApplicationContext()).getGuid() != null));
                            FindPasssWord2Activity.this.finish();
                            // finish closes this screen and finishAll closes the others registered
                            // in ActivityCollector, including the two earlier recovery steps.
                            ActivityCollector.getInstance().finishAll();

                        } else {
                            // On Success false the server's ErrorMessage is shown and the user
                            // stays here to retry.
                            Toast.makeText(FindPasssWord2Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        // Parse failures only print the trace; the dialog is already gone and no
                        // toast appears.
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, String responseString) {
                    AppUtils.dismissProgressDialog();
                    // A failure keeps the entered passwords so the user can resubmit.
                    Toast.makeText(FindPasssWord2Activity.this, "修改失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
