/*
 * Final registration step: collects a password twice and posts it with the mobile number and
 * verified SMS code from Register2Activity. On success it stores the new session locally. The
 * submit handler validates both fields and their match before submitRegistration sends the
 * request. The server's Result carries a Guid and a User object. The Guid is saved as the token
 * and, together with user fields, as a base-info row, and then every screen joined to
 * ActivityCollector is finished.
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

/**
 * 注册
 */
public class Register3Activity extends BaseActivity {
    private EditText passwordInput, confirmInput;
    private Button submitButton;
    private ImageView backButton;

    private boolean isFirstRun;

    private String mobile, smsCode;
    private Map<String, String> params = new HashMap();
    private Map<String, String> headers = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Joins ActivityCollector so finishAll at the end closes this screen along with the
        // earlier registration steps.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_register3);
        isFirstRun = AppUtils.createBaseinfoTable(getApplicationContext());
        this.submitButton = findViewById(R.id.bt_submit);
        this.passwordInput = findViewById(R.id.ed_name);
        this.confirmInput = findViewById(R.id.ed_password);
        this.backButton = findViewById(R.id.btn_back);
        Intent intent = getIntent();
        // Both extras come from Register2Activity: the mobile number and the code the server has
        // already accepted.
        mobile = intent.getStringExtra("ed_name");
        smsCode=intent.getStringExtra("gencode");
        Log.i("数据", mobile);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                Register3Activity.this.finish();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Checks run in order and stop at the first failure: the first field, then the
                // second field, then equality of the trimmed values.
                if (!AppUtils.isValidUsername(passwordInput.getText().toString().trim())) {
                    Toast.makeText(Register3Activity.this, "新密码不合法重新输入", Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isValidUsername(confirmInput.getText().toString().trim())) {
                    Toast.makeText(Register3Activity.this, "确认密码不合法重新输入", Toast.LENGTH_LONG).show();
                } else if (!passwordInput.getText().toString().trim().equals(confirmInput.getText().toString().trim())) {
                    Toast.makeText(Register3Activity.this, "两次密码不一致重新输入", Toast.LENGTH_LONG).show();
                } else {
                    submitRegistration();

                }
            }
        });
    }

    public void submitRegistration() {
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.showProgressDialog(this, getResources().getString(R.string.regist_loading));
            headers = AppUtils.getRequestParams(this);
            params.put("Mov", mobile);
            // The confirmation field is sent, which equals the first field once the check in the
            // click handler has passed.
            params.put("Password", confirmInput.getText().toString().trim());
            params.put("SMSVCode", smsCode);
            Log.i("Mov", mobile);

            HttpClient.getInstance().post(null, "https://api.registration.example/api/Users/RegeisterByMOV", params, headers, new HttpCallback() {
                public void onSuccess(int statusCode, JSONObject response) {
                    AppUtils.dismissProgressDialog();
                    Log.i("response", response.toString());
                    try {
                        // On false, the server's ErrorMessage is shown and nothing is stored.
                        if (response.getBoolean("Success")) {
                            JSONObject object = response.getJSONObject("Result");
                            JSONObject userObject = object.getJSONObject("User");
                            String guid = object.getString("Guid");

                            Gson gson = new Gson();
                            // Gson maps the nested User JSON onto a User instance.
                            Type type = new TypeToken<User>() {
                            }.getType();
                            final User user = gson.fromJson(userObject.toString(), type);
                            Log.i("responses", "" + user.getAccount());
                            // Row for insertBaseinfo. Numeric fields are stored as strings, and
                            // SourceTermial is fixed at 3, the value Register2Activity sends as a
                            // header.
                            ContentValues values = new ContentValues();
                            values.put("guid", guid);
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
                            // The token is saved first, then the profile row.
                            AppUtils.saveToken(Register3Activity.this.getApplicationContext(), guid);
                            AppUtils.insertBaseinfo(Register3Activity.this.getApplicationContext(), values);
                            // finish closes this screen, then finishAll closes the other collected
                            // screens so the user leaves the registration flow.
                            finish();
                            ActivityCollector.getInstance().finishAll();

                        } else {
                            Toast.makeText(Register3Activity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed success response only prints the trace; the progress dialog
                        // was already dismissed at the top of onSuccess.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    AppUtils.dismissProgressDialog();
                    Log.i("error_msg", "" + statusCode);
                    Toast.makeText(Register3Activity.this, "注册失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
