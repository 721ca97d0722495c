/*
 * Sends the text from the name and password fields to the login API and, on success, stores the
 * session token and profile before finishing with RESULT_OK. onCreate registers the activity with
 * ActivityCollector and wires the links to the password-recovery and registration screens. It also
 * ties the clear button to the name field and the eye button to the passwordHidden flag. login is
 * the only path to the network: it checks connectivity, shows a progress dialog, fills params and
 * hands the request to HttpClient. The callback dismisses that dialog on both success and failure.
 */
package cn.cydatia.com.mita.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

public class LoginActivity extends BaseActivity{
	private EditText ed_name;
	private EditText password_name;
	/**
	 * Reused across login attempts. Both keys are overwritten on each call, so each request
	 * carries only the current field values.
	 */
	private Map<String,String> params = new HashMap<String,String>();
	private ImageView clearButton,eyeButton;
	private ImageView backButton;
	/**
	 * true means the password is currently hidden. eyeButton flips it and swaps the eye icon.
	 */
	private boolean passwordHidden = true;
	private TextView password_wg,zhuce;
	private Button submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_login);
		backButton = (ImageView) findViewById(R.id.back);
		clearButton = (ImageView) findViewById(R.id.img);
		eyeButton = (ImageView) findViewById(R.id.img1);
		ed_name = (EditText) findViewById(R.id.ed_name);
		password_name = (EditText) findViewById(R.id.password_name);
		submit = (Button) findViewById(R.id.submit);
		password_wg = (TextView) findViewById(R.id.password_wg);
		zhuce = (TextView) findViewById(R.id.zhuce);
		password_wg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,FindPasssWordActivity.class);
				startActivity(intent);
			}
		});
		zhuce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LoginActivity.this.finish();
			}

		});
		// Shows the clear button only while the name field has text. Emptying the field through
		// clearButton fires this listener again with length 0, which hides the button.
		ed_name.addTextChangedListener(new TextWatcher() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (ed_name.getText().length()>0) {
					clearButton.setVisibility(View.VISIBLE);
				}else {
					clearButton.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   ed_name.setText("");
			}
		});
		eyeButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Switches between the visible-password and password variations while keeping
				// TYPE_CLASS_TEXT. The characters change between shown and masked, and the eye
				// icon changes to match the new state.
				if (passwordHidden) {
					eyeButton.setBackgroundResource(R.mipmap.icon_eye_on);
					password_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passwordHidden = false;
				}else {
					eyeButton.setBackgroundResource(R.mipmap.icon_eye_up);
					password_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordHidden = true;
				}
			}
		});
	}
	public void login() {
		// Without a connection, only a toast is shown and nothing is sent. Otherwise the progress
		// dialog opens before the request, and each callback branch dismisses it.
		if (!AppUtils.isNetworkConnected(this)) {
			Toast.makeText(this, getResources().getString(R.string.network_check), Toast.LENGTH_SHORT).show();
		} else {
			AppUtils.showProgressDialog(this, getResources().getString(R.string.loading));
			Map<String, String> headers = AppUtils.getRequestParams(this);
			Log.i("size",headers.size()+"");
			// Both values are trimmed, so "  abc " is sent as "abc". The header map from
			// AppUtils.getRequestParams travels separately from these form params.
			params.put("Mov",ed_name.getText().toString().trim());
			params.put("Password", password_name.getText().toString().trim());
			HttpClient.getInstance().sendRequest(null, "https://api.appserver.example/api/Users/Login", params, headers, new HttpCallback() {
				
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					AppUtils.dismissProgressDialog();
					Log.i("response", "statusCode:" + statusCode);
					try {
						// The outcome is read from the "Success" flag in the body, not from the
						// HTTP status. With Success false, the server's ErrorMessage is shown and
						// the activity stays open. A missing key throws JSONException, which is
						// only printed, leaving the dialog dismissed and the screen unchanged.
						boolean success = response.getBoolean("Success");
						if (success) {
							JSONObject result = response.getJSONObject("Result");
							JSONObject userObject = result.getJSONObject("User");
							String guid = result.getString("Guid");
							Gson gson = new Gson();
							Type type = new TypeToken<User>() {}.getType();
							// Only the "User" object is mapped onto User; the session Guid sits
							// beside it under "Result" and is read separately.
							User user = gson.fromJson(userObject.toString(), type);
							Log.i("responses",""+user.getAccount());
							ContentValues values = new ContentValues();
							values.put("guid", guid);
							// SourceTermial is fixed at 3, and numeric profile fields go through
							// String.valueOf, so every entry put into values is a string.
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
							values.put("Email", user.getEmail());
							// The token is saved before the profile row. Both calls get the
							// application context rather than this activity.
							AppUtils.saveToken(getApplicationContext(), guid);
							AppUtils.insertBaseinfo(getApplicationContext(),values);
							Intent intent = new Intent();
							// The caller receives the nickname in the "NickName" extra along with
							// RESULT_OK.
							intent.putExtra("NickName", user.getNickName());
							setResult(RESULT_OK,intent);
							finish();
						}else {
							Toast.makeText(LoginActivity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String errorMsg) {
					AppUtils.dismissProgressDialog();
					Log.i("error_msg",""+statusCode);
					// Every failure reported by HttpClient shows the same generic message;
					// statusCode is only logged.
					Toast.makeText(LoginActivity.this, "登入失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
