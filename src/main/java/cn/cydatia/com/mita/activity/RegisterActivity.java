/*
 * First registration step: checks agreement, a phone number and a captcha drawn locally by
 * CaptchaGenerator, then opens Register2Activity with the number and the captcha text. The captcha
 * image and its expected text are read together from the generator singleton, both at start and on
 * each tap of the image. The agreement flag is set either by tapping the check image or from the
 * terms dialog, and submit refuses to continue while it is unset.
 */
package cn.cydatia.com.mita.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.CaptchaGenerator;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private Button submitButton;
    private TextView agreementLink;
    private ImageView captchaImage;
    private EditText mobileInput, captchaInput;
    /**
     * Expected answer for the captcha currently shown. It is read right after generateBitmap so
     * that it belongs to that bitmap.
     */
    private String captchaText = "";
    private ImageView backButton, agreeCheck;
    /**
     * Inverted flag: true means not yet agreed, and the check image's selected state mirrors it.
     */
    private boolean agreementUnchecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joining ActivityCollector lets Register3Activity close this screen when registration
        // completes.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_register);
        this.mobileInput = findViewById(R.id.ed_name);
        this.agreementLink = findViewById(R.id.tx_xy);
        this.captchaInput = findViewById(R.id.ed_ya);
        this.captchaImage = findViewById(R.id.vc_image);
        this.backButton = findViewById(R.id.btn_back);
        this.agreeCheck = findViewById(R.id.iv_check);

        //验证码
        captchaImage.setImageBitmap(CaptchaGenerator.getInstance().generateBitmap());
        captchaText = CaptchaGenerator.getInstance().getCaptchaText();
        // Tapping the image draws a new captcha and replaces the expected text, so an earlier
        // answer no longer matches.
        captchaImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                captchaImage.setImageBitmap(CaptchaGenerator.getInstance().generateBitmap());
                captchaText = CaptchaGenerator.getInstance().getCaptchaText();
            }
        });
        this.agreeCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                if (agreementUnchecked) {
                    agreeCheck.setSelected(true);
                    agreementUnchecked = false;
                } else {
                    agreeCheck.setSelected(false);
                    agreementUnchecked = true;
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                RegisterActivity.this.finish();
            }
        });

        this.submitButton = findViewById(R.id.bt_submit);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Checks run in order: agreement, phone format, non-empty captcha, then a
                // case-insensitive compare. For example, input "ab3d" matches captcha "AB3D".
                boolean valid = AppUtils.isPhoneNumber(mobileInput.getText().toString().trim());
                if (agreementUnchecked) {
                    Toast.makeText(RegisterActivity.this, "请您选择示例用户服务协议", Toast.LENGTH_LONG).show();
                } else if (!valid) {
                    Toast.makeText(RegisterActivity.this, "手机号不合法重新输入", Toast.LENGTH_LONG).show();
                } else if (!AppUtils.isNotEmpty(captchaInput.getText().toString().trim())) {
                    Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
                } else if (!captchaInput.getText().toString().trim().toLowerCase().equals(captchaText.toLowerCase())) {
                    Toast.makeText(RegisterActivity.this, "验证码输入有误", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(RegisterActivity.this, Register2Activity.class);
                    intent.putExtra("ed_name", mobileInput.getText().toString().trim());
                    Log.i("ed_name", mobileInput.getText().toString().trim());
                    // The captcha text is passed along as ed_ya, which Register2Activity reads
                    // into inviteCode.
                    intent.putExtra("ed_ya", captchaInput.getText().toString().trim());
                    startActivity(intent);
                }
            }
        });

        this.agreementLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                showAgreement();
            }
        });
    }

    /**
     * Builds a scrolling text view of R.string.app_agreement inside a dialog. Agreeing ticks the
     * check; cancelling clears it, even if it was ticked before.
     */
    private void showAgreement() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        TextView textView = new TextView(this);
        textView.setPadding(20, 20, 20, 20);
        textView.setTextSize(20.0F);
        textView.setText(R.string.app_agreement);
        scrollView.addView(textView);
        new AlertDialog.Builder(this).setTitle("服务条款").setView(scrollView).setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                agreeCheck.setSelected(true);
                agreementUnchecked = false;
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                agreeCheck.setSelected(false);
                agreementUnchecked = true;
            }
        }).create().show();
    }
}
