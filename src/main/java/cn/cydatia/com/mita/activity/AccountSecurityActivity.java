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
	private TextView nicknameView;
	private ImageView backButton;
	private String nickname;
	private String email;
	private TextView emailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The nickname and email come from the caller. The nickname is passed on as "mov" to the
		// phone and password screens.
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_account_security);
		phoneLayout = (RelativeLayout) findViewById(R.id.Phone_layout);
		passwordLayout = (RelativeLayout) findViewById(R.id.namepassword);
		emailLayout = (RelativeLayout) findViewById(R.id.emali_layout);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		backButton = (ImageView) findViewById(R.id.btn_back);
		emailView = (TextView) findViewById(R.id.tv_emali);
		if (getIntent() != null) {
			nickname = getIntent().getStringExtra("mov");
			email = getIntent().getStringExtra("Email");
			nicknameView.setText(nickname);
			emailView.setText(email);

		}
		phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSecurityActivity.this, ModificationPoneActivity.class);
				intent.putExtra("mov", nickname);
				startActivity(intent);
			}
		});
		passwordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSecurityActivity.this, EdetPasswordActivity.class);
				intent.putExtra("mov", nickname);
				startActivity(intent);
			}
		});
		emailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSecurityActivity.this, EmailActivity.class);
				// Request code 1 must match the check in onActivityResult.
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
		// Only a RESULT_OK reply to request 1 updates the shown email. The email field keeps the
		// value from the starting intent.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Bundle bundle = data.getExtras();
			String Email = bundle.getString("Email");
			emailView.setText(Email);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
