/*
 * Shows the fixed service-terms layout; the only behaviour is the back arrow, which finishes the
 * activity and returns to whatever opened it.
 */
package cn.cydatia.com.mita.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.cydatia.com.mita.R;

/**
 * 服务条款：用户服务协议
 */
public class ServiceActivity extends BaseActivity {

    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
