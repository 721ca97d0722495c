/*
 * Lets the user change their nickname and returns the new name to the caller. Tapping submit
 * checks the network and that the trimmed text is not empty, then posts the name with the common
 * request headers. When the reply has Success true and StatusCode 0, the name is also written to
 * the local base info, keyed by the stored Guid. Whenever the success callback runs, the trimmed
 * name goes back as RESULT_OK and the screen closes.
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

public class NickActivity extends BaseActivity {

    private EditText nameEditText;
    private Button submitButton;
    private ImageView backButton;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nickname);
        nameEditText = findViewById(R.id.ed_name);
        submitButton = findViewById(R.id.submit);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the screen without calling setResult, so the caller gets the default
                // canceled result and no name.
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent while offline; a toast asks the user to check the network and
                // the screen stays open.
                if (!AppUtils.isNetworkConnected(NickActivity.this)) {
                    Toast.makeText(NickActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    // Trimming makes a whitespace-only entry such as "  " count as empty, so it is
                    // rejected with the empty-name toast.
                    boolean hasNickName = AppUtils.isNotEmpty(nameEditText.getText().toString().trim());
                    if (hasNickName) {
                        // Both the success and failure callbacks dismiss this dialog, so every
                        // request path closes it.
                        AppUtils.showProgressDialog(NickActivity.this, "正在保存....");
                        Map<String, String> headers = AppUtils.getRequestParams(NickActivity.this);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("NickName",nameEditText.getText().toString().trim());
                        // Only NickName is sent; the headers from AppUtils.getRequestParams go with it.
                        HttpClient.getInstance().post(null, "https://api.shop.example/api/Users/EditUser", params, headers, new HttpCallback() {
                            @Override
                            public void onSuccess(int responseCode, JSONObject response) {
                                // The dialog is dismissed before parsing, so it closes even when
                                // the JSON is malformed.
                                AppUtils.dismissProgressDialog();
                                Log.i("response", response.toString());
                                try {
                                    boolean falg = response.getBoolean("Success");

                                    if (falg) {
                                        // StatusCode is read only when Success is true, and both
                                        // checks must pass before the local copy changes.
                                        int statusCode = response.getInt("StatusCode");
                                        if (statusCode == 0) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("nickname", nameEditText.getText().toString().trim());
                                            // The local record is updated by the Guid from the
                                            // stored base info, and the update's return value is
                                            // only logged.
                                            Log.i("nnn", AppUtils.updateBaseinfo(getApplicationContext(),contentValues,
                                                    AppUtils.getBaseinfo(getApplicationContext()).getGuid()) + "");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // This runs outside the try block, so the name is returned and the
                                // screen finishes even when Success is false or parsing threw.
                                Intent intent = new Intent();
                                intent.putExtra("NickName", nameEditText.getText().toString().trim());
                                setResult(RESULT_OK, intent);

                                finish();

                            }

                            @Override
                            public void onFailure(int responseCode, String message) {
                                // On failure only the dialog closes; the screen stays open so the
                                // user can submit again.
                                AppUtils.dismissProgressDialog();
                            }
                        });

                    } else {
                        Toast.makeText(NickActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }
}
