/*
 * Shows the profile that AppUtils.getBaseinfo returns and lets the nickname row open NickActivity
 * for a result. onCreate fills the views once through showUserInfo; when NickActivity comes back
 * with RESULT_OK and data, onActivityResult updates the label and records the same value as this
 * activity's result. That result is delivered only when this screen finishes.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.Baseinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.view.CircleImageView;
import com.squareup.picasso.Picasso;

/**
 * 个人信息：头像、昵称（点击修改）、手机号。
 * 昵称修改成功后把新昵称以RESULT_OK和"NickName"返回给"我的"页面。
 */
public class MyinfoAcitivty extends BaseActivity implements View.OnClickListener {

    /**
     * Marks the NickActivity request so onActivityResult can tell its result apart; results with
     * any other code are ignored.
     */
    private static final int REQUEST_NICKNAME = 1;

    private ImageView backButton;
    private CircleImageView avatarImage;
    private RelativeLayout nickLayout;
    private TextView nickText;
    private TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        backButton = findViewById(R.id.btn_back);
        avatarImage = findViewById(R.id.myinfo_avatar);
        nickLayout = findViewById(R.id.myinfo_nick_rl);
        nickText = findViewById(R.id.myinfo_nickname);
        phoneText = findViewById(R.id.myinfo_phone);
        backButton.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        // Runs only in onCreate, so after this the nickname label changes only through
        // onActivityResult.
        showUserInfo();
    }

    /**
     * 显示本地保存的用户信息
     */
    private void showUserInfo() {
        Baseinfo baseinfo = AppUtils.getBaseinfo(this);
        // With no stored info the views keep whatever the layout defines.
        if (baseinfo == null) {
            return;
        }
        // When isNotEmpty rejects the picture URL, the bundled default face image is shown instead
        // of loading through Picasso.
        if (AppUtils.isNotEmpty(baseinfo.getUserPic())) {
            Picasso.with(this).load(baseinfo.getUserPic()).into(avatarImage);
        } else {
            avatarImage.setImageResource(R.mipmap.deafutface);
        }
        nickText.setText(baseinfo.getNickname());
        phoneText.setText(baseinfo.getMov());
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the nickname row are registered with this listener, so no other
        // ids arrive here.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.myinfo_nick_rl:
                startActivityForResult(new Intent(this, NickActivity.class), REQUEST_NICKNAME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or failed NickActivity fails the RESULT_OK check, and data is read only when
        // it is present.
        if (requestCode == REQUEST_NICKNAME && resultCode == RESULT_OK && data != null) {
            String nickName = data.getStringExtra("NickName");
            // If the extra is missing, nickName is null and the label is cleared.
            nickText.setText(nickName);
            // 返回"我的"页面时带上新昵称
            Intent intent = new Intent();
            intent.putExtra("NickName", nickName);
            // setResult only records the value; the caller receives it once this activity
            // finishes, for example through the back arrow.
            setResult(RESULT_OK, intent);
        }
    }
}
