/*
 * Shows the account's phone number and email and opens the phone-change, password and email
 * screens when their rows are tapped. The phone value is read once in onCreate and captured by the
 * phone and password tap listeners. The email screen is opened for a result, and onActivityResult
 * puts the returned email into the view without reloading the screen.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.ActivityCollector;

/**
 * 账号安全中心界面
 */
public class AccountSecurityActivity extends BaseActivity {

	private RelativeLayout phoneLayout;
	private RelativeLayout passwordLayout;
	private RelativeLayout emailLayout;
	private TextView phoneView;
	private ImageView backButton;
	private String phone;
	private String email;
	private TextView emailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The phone number and email come from the caller. The phone number is passed on as "mov"
		// to the phone and password screens.
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_account_security);
		phoneLayout = (RelativeLayout) findViewById(R.id.Phone_layout);
		passwordLayout = (RelativeLayout) findViewById(R.id.namepassword);
		emailLayout = (RelativeLayout) findViewById(R.id.emali_layout);
		phoneView = (TextView) findViewById(R.id.tv_nickname);
		backButton = (ImageView) findViewById(R.id.btn_back);
		emailView = (TextView) findViewById(R.id.tv_emali);
		// If an extra is absent, getStringExtra gives null, so the view shows no text and null is
		// what gets passed on as "mov".
		if (getIntent() != null) {
			phone = getIntent().getStringExtra("mov");
			email = getIntent().getStringExtra("Email");
			phoneView.setText(phone);
			emailView.setText(email);

		}
		phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSecurityActivity.this, ModificationPoneActivity.class);
				intent.putExtra("mov", phone);
				startActivity(intent);
			}
		});
		passwordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSecurityActivity.this, EdetPasswordActivity.class);
				intent.putExtra("mov", phone);
				startActivity(intent);
			}
		});
		emailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSecurityActivity.this, EmailActivity.class);
				// Request code 1 must match the check in onActivityResult. That result is the only
				// path that refreshes the email view.
				startActivityForResult(intent, 1);

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1 is handled. The view shows the returned "Email", but the
		// email field keeps the value the screen started with.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Bundle bundle = data.getExtras();
			String newEmail = bundle.getString("Email");
			emailView.setText(newEmail);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
