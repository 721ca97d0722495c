/*
 * Shows the about screen, filling the version label once from AppUtils.getCurrentVersionText and
 * closing when the back arrow is tapped.
 */
package cn.cydatia.com.mita.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.AppUtils;

/**
 * 关于我们：应用介绍和当前版本
 */
public class AboutActivity extends BaseActivity {

    private ImageView backButton;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        backButton = (ImageView) findViewById(R.id.btn_back);
        versionText = (TextView) findViewById(R.id.about_version);
        // The text is read only here in onCreate, so it is not refreshed while the screen stays
        // open.
        versionText.setText(AppUtils.getCurrentVersionText(this));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Just closes this screen; no result is set for the activity that opened it.
                finish();
            }
        });
    }
}
