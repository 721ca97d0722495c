/*
 * Lets the user enter an email address and saves it through the EditUser endpoint. On submit it
 * checks the network and a non-empty field, then posts the trimmed address with the shared request
 * headers. On a response with Success true and StatusCode 0, it also writes the address into the
 * locally stored base info, keyed by the current user's Guid. Any response that reaches onSuccess
 * returns the address to the caller as RESULT_OK and closes the screen.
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
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailActivity extends BaseActivity {

    private EditText emailEdit;
    private Button submitButton;

    private ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        emailEdit = (EditText)findViewById(R.id.ed_name);
        submitButton = (Button)findViewById(R.id.submit);
        backButton = (ImageView)findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存

                if (!AppUtils.isNetworkConnected(EmailActivity.this)){
                    // The network is checked before the field, so an offline user sees the network
                    // toast even when the field is empty.
                    Toast.makeText(EmailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();

                } else if (!AppUtils.isNotEmpty(emailEdit.getText().toString().trim())){
                    Toast.makeText(EmailActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();

                } else{
                    // Dismissed in both callbacks below.
                    AppUtils.showProgressDialog(EmailActivity.this,"正在保存....");
                    // headers holds the values from getRequestParams. params is the request body.
                    Map<String,String> headers = AppUtils.getRequestParams(EmailActivity.this);
                    Map<String ,String> params = new HashMap<String,String>();
                    params.put("Email", emailEdit.getText().toString().trim());
                    String url = "https://api.store.example/api/Users/EditUser";
                    HttpClient.getInstance().post(null, url, params ,headers, new HttpCallback() {
                        @Override
                        public void onFailure(int statusCode, String error) {
                            // On failure only the dialog closes; the screen stays open and no
                            // result is set.
                            AppUtils.dismissProgressDialog();
                        }
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            AppUtils.dismissProgressDialog();
                            Log.i("response", response.toString());
                            try {
                                if(response.getBoolean("Success")){
                                    int stateCode = response.getInt("StatusCode");
                                    if(stateCode == 0){
                                        // The local copy is updated only after the server answers
                                        // Success true with StatusCode 0; the result of the update
                                        // is only logged.
                                        ContentValues values = new ContentValues();
                                        values.put("Email",emailEdit.getText().toString().trim());
                                        boolean updated = AppUtils.updateBaseinfo(getApplicationContext(),values, AppUtils.getBaseinfo(getApplicationContext()).getGuid());
                                        Log.i("nnn",updated+"");

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This runs after the try block whatever Success or StatusCode held,
                            // so the caller gets RESULT_OK with the entered email even when the
                            // server did not accept it or the JSON could not be read.
                            Intent intent = new Intent();
                            intent.putExtra("Email", emailEdit.getText().toString().trim());
                            EmailActivity.this.setResult(RESULT_OK, intent);
                            EmailActivity.this.finish();
                        }


                    });
                }




            }
        });
    }
}
