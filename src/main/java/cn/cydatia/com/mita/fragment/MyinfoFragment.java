/*
 * Profile tab. It shows the stored user's avatar and nickname, or a login prompt, and sends taps
 * on its rows to account screens. A row that needs a login opens LoginActivity when
 * AppUtils.isLoggedIn is false. The root view is inflated once and kept in rootView, so bindViews
 * and the listener setup run once per fragment instance. refreshUserInfo reads the stored Baseinfo
 * through AppUtils, first at bind time and then on every onResume, so the header follows logins
 * made on other screens. onActivityResult also writes a returned nickname straight into the
 * header.
 */
package cn.cydatia.com.mita.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.AccountSecurityActivity;
import cn.cydatia.com.mita.activity.LoginActivity;
import cn.cydatia.com.mita.activity.ManagementConsigneeActivity;
import cn.cydatia.com.mita.activity.MyOrderActivity;
import cn.cydatia.com.mita.activity.MyinfoAcitivty;
import cn.cydatia.com.mita.activity.SettingsActivity;
import cn.cydatia.com.mita.activity.ShopCarActivity;
import cn.cydatia.com.mita.bean.Baseinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.view.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class MyinfoFragment extends Fragment implements View.OnClickListener {
    private TextView nameText;

    private TextView settingsText;


    private RelativeLayout loginLayout;
    private RelativeLayout shopCartLayout;
    private RelativeLayout collectionLayout;
    private RelativeLayout consigneeLayout;
    private RelativeLayout settingsLayout;
    private RelativeLayout securityLayout;



    private View rootView;
    private ImageView headImage;
    private CircleImageView avatarImage;
    private Map<String, String> dataMap = new HashMap<>();

    /**
     * Set from a returned "NickName" extra, and cleared when no valid user is stored. onClick
     * checks it, together with isLogin, before opening login.
     */
    private String nickName = null;
    /**
     * True only when the stored Baseinfo has a guid that AppUtils.isNotEmpty accepts.
     */
    private boolean isLogin = false;

    private Map<String, String> extrasMap = new HashMap<>();
    private Baseinfo userInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent. The cached root is detached from its previous container
        // so it can be returned again for the new one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = View.inflate(getActivity(), R.layout.my_layot, null);

            // Binding runs only on the first inflate, because the cached view keeps its listeners
            // and references.
            bindViews(rootView);
        }

        return rootView;
    }

    /**
     * 绑定控件
     */
    private void bindViews(View itemView) {
        nameText = (TextView) itemView.findViewById(R.id.tv1);


        settingsText = (TextView) itemView.findViewById(R.id.tv2);

        loginLayout = (RelativeLayout) itemView.findViewById(R.id.login_rl);
        headImage = (ImageView) itemView.findViewById(R.id.user_headimg);
        avatarImage = (CircleImageView) itemView.findViewById(R.id.user_headimg1);

        collectionLayout = (RelativeLayout) itemView.findViewById(R.id.collection);
        shopCartLayout = (RelativeLayout) itemView.findViewById(R.id.shoprl);
        consigneeLayout = (RelativeLayout) itemView.findViewById(R.id.sh_rl);
        settingsLayout = (RelativeLayout) itemView.findViewById(R.id.settings);
        securityLayout = (RelativeLayout) itemView.findViewById(R.id.anquan);
        collectionLayout.setOnClickListener(this);
        shopCartLayout.setOnClickListener(this);
        consigneeLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        settingsText.setOnClickListener(this);
       // Called last so every view it writes to has already been found.
       refreshUserInfo();


    }

    @Override
    public void onClick(View v) {
        // The "tv2" and "login_rl" taps use startActivityForResult with request codes 2 and 0, so
        // their results reach onActivityResult. The other rows check the login on every tap.
        switch (v.getId()) {

            case R.id.tv2:
                startActivityForResult(new Intent(getActivity(), MyinfoAcitivty.class), 2);
                break;
            case R.id.login_rl:
                // The header row opens login only when there is no nickname and no valid login.
                // Once either is set, the tap does nothing.
                if (this.nickName == null && !isLogin) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(i, 0);
                }

                break;

            case R.id.collection:
               if(AppUtils.isLoggedIn(getActivity())){
                   Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                   startActivity(intent);
               }else {
                   Intent i = new Intent(getActivity(), LoginActivity.class);
                   // This is started through the activity, so no result comes back to this
                   // fragment. The header is updated by refreshUserInfo in onResume instead.
                   getActivity().startActivity(i);
               }
                break;
            case R.id.shoprl:
                if(AppUtils.isLoggedIn(getActivity())){
                    Intent intent1 = new Intent(getActivity(), ShopCarActivity.class);
                    startActivity(intent1);
                }else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(i);
                }


                break;
            case R.id.sh_rl:
                if(AppUtils.isLoggedIn(getActivity())){
                    Intent intent2 = new Intent(getActivity(), ManagementConsigneeActivity.class);
                    startActivity(intent2);
                }else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(i);
                }

                break;

            case R.id.settings:
                if(AppUtils.isLoggedIn(getActivity())) {
                    Intent intent4 = new Intent(getActivity(), SettingsActivity.class);
                    startActivity(intent4);
                }else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(i);
                }
                break;
            case R.id.anquan:
                if (AppUtils.isLoggedIn(getActivity())) {
                    // The "mov" and "Email" extras come from the stored Baseinfo, not from the
                    // views.
                    Baseinfo baseinfo = AppUtils.getBaseinfo(getActivity());
                    Intent i = new Intent(getActivity(), AccountSecurityActivity.class);
                    i.putExtra("mov", baseinfo.getMov());
                    i.putExtra("Email", baseinfo.getEmail());
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(i);
                }


                break;
            default:

                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. Any RESULT_OK, from login (0) or from
        // MyinfoAcitivty (2), reads a "NickName" extra and shows it. Other result codes leave the
        // header unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Bundle b = data.getExtras();
                nickName = b.getString("NickName");
                Log.i("NickName", nickName + "");
                nameText.setText(nickName);
                settingsText.setText("设置个人信息>");
                settingsText.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void refreshUserInfo() {
        // There are three outcomes. With no stored info, the default avatar and the login prompt
        // are shown and isLogin is cleared. If the info has an empty guid, the prompt is shown but
        // the avatar is left as it was. With a valid guid, the avatar is loaded from getUserPic,
        // the nickname is shown and the settings link appears.
        this.userInfo = AppUtils.getBaseinfo(getActivity());
        if (userInfo != null) {
            isLogin = AppUtils.isNotEmpty(userInfo.getGuid());
            if (isLogin) {
                // 显示用户头像
                Log.i("userpic", userInfo.getUserPic() + "");
                // Picasso loads the picture into the circular avatar, not into headImage.
                Picasso.with(getActivity()).load(userInfo.getUserPic()).into(avatarImage);
                nameText.setText(userInfo.getNickname());
                settingsText.setText("设置个人信息>");
                settingsText.setVisibility(View.VISIBLE);
            } else {
                // 登陆失效
                nickName = null;
                nameText.setText("密码/注册");
                settingsText.setVisibility(View.GONE);
            }
        } else {
            avatarImage.setImageResource(R.mipmap.deafutface);
            isLogin = false;
            nickName = null;
            nameText.setText(nickName);
            nameText.setText("密码/注册");
            settingsText.setVisibility(View.GONE);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, for example after returning from LoginActivity or
        // SettingsActivity, so a login or logout made there shows up here.
        refreshUserInfo();
    }
}
