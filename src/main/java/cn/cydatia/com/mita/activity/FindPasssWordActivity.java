/*
 * First step of password recovery: shows a captcha image generated on the device. Once the user
 * enters a valid phone number and the matching captcha text, it opens FindPasssWord1Activity with
 * both values. The captcha is checked only on the device against the text CaptchaGenerator
 * reports, and tapping the image replaces it.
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
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.CaptchaGenerator;

//找回密码的第一步
public class FindPasssWordActivity extends BaseActivity {
    private Button submitButton;
    private ImageView backButton;
    private EditText phoneEdit, codeEdit;
    private ImageView captchaImage;
    /**
     * Starts as "" so the comparison never sees null; overwritten on each captcha generation.
     */
    private String captchaText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_find_passs_word);
        AppUtils.setTranslucentStatusBar(this);
        phoneEdit = (EditText) findViewById(R.id.ed_name);
        codeEdit = (EditText) findViewById(R.id.ed_ya);
        captchaImage = (ImageView) findViewById(R.id.vc_image);
        backButton = (ImageView) findViewById(R.id.btn_back);
        /**
         * 此处是为生成验证码做准备
         */
        captchaImage.setImageBitmap(CaptchaGenerator.getInstance().generateBitmap());
        // Read right after generateBitmap so the stored text belongs to the image just shown.
        captchaText = CaptchaGenerator.getInstance().getCaptchaText();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasssWordActivity.this.finish();
            }
        });
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image makes a new captcha, and the old text no longer passes.
                captchaImage.setImageBitmap(CaptchaGenerator.getInstance().generateBitmap());
                captchaText = CaptchaGenerator.getInstance().getCaptchaText();
            }
        });
        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone format, non-empty code, then a match; only the first
                // failure is shown.
                if (!AppUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    Toast.makeText(FindPasssWordActivity.this, "手机号不合法重新输入", Toast.LENGTH_LONG).show();
                }
                else if (!AppUtils.isNotEmpty(codeEdit.getText().toString().trim())) {
                    Toast.makeText(FindPasssWordActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
                }
                else if (!codeEdit.getText().toString().trim().toLowerCase().equals(captchaText.toLowerCase())) {
                    Toast.makeText(FindPasssWordActivity.this, "验证码输入有误", Toast.LENGTH_LONG).show();
                }
                else {
                    // The keys ed_name and ed_ya are the ones FindPasssWord1Activity reads; this
                    // screen stays open under the next one.
                    Intent intent = new Intent(FindPasssWordActivity.this, FindPasssWord1Activity.class);
                    intent.putExtra("ed_name", phoneEdit.getText().toString().trim());
                    Log.i("ed_name", phoneEdit.getText().toString().trim());
                    intent.putExtra("ed_ya", codeEdit.getText().toString().trim());
                    startActivity(intent);
                }

            }
        });
    }
}
