/*
 * Runs the settings screen. Its views are bound by ButterKnife, and the cache size text is filled
 * in on create. One click handler dispatches by view id: back finishes the screen, two rows open
 * other activities, and logout asks for confirmation first. Confirming calls the LoginOut
 * endpoint. When the response reports Success, the stored token and base info are cleared,
 * LoginActivity opens and this screen finishes.
 */
package cn.cydatia.com.mita.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity {
    /**
     * These fields are not private because ButterKnife's binding class assigns them directly.
     */
    @BindView(R.id.exit_login)
    Button exit_login;
    @BindView(R.id.about_my)
    RelativeLayout about_my;
    @BindView(R.id.service)
    RelativeLayout service;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.tv_cachecount)
    TextView tv_cachecount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The bind must come after setContentView, so the ids resolve, and before tv_cachecount is
        // used on the next line.
        ButterKnife.bind(this);
        tv_cachecount.setText(AppUtils.getCacheSize(this));
    }

    /**
     * One method serves four ids; the switch on view.getId() picks the action.
     */
    @OnClick({R.id.btn_back, R.id.about_my,R.id.service,R.id.exit_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.about_my:
                Intent aboutIntent = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.service:
                Intent serviceIntent = new Intent(SettingsActivity.this, ServiceActivity.class);
                startActivity(serviceIntent);
                break;
            case R.id.exit_login:
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("操作提示");
                alertDialog.setMessage("您确定要注销吗？");
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts the server call; cancelling leaves the
                        // user logged in.
                        logout();
                    }
                });
                alertDialog.show();
                break;
        }
    }
    private void logout(){
        AppUtils.showProgressDialog(this, "数据加载中.....");
        Map<String, String> headers = AppUtils.getRequestParams(this);
        HashMap<String, String> params = new HashMap<>();
        // The empty map goes in the params slot; the identity from getRequestParams goes in the headers slot.
        HttpClient.getInstance().request(null, "https://api.shop.example/api/Users/LoginOut", params, headers, new HttpCallback() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("LoginOut", response.toString() + "");
                if (response.toString() != null) {
                    try {
                        // Only Success is checked here, not StatusCode. If Success is false, the
                        // dialog is already dismissed and the screen stays open.
                        if (response.getBoolean("Success")) {
                                // The token and base info are cleared before LoginActivity starts.
                                // finish() then removes the settings screen from the back stack.
                                AppUtils.clearToken(getApplicationContext());
                                AppUtils.clearBaseinfo(getApplicationContext());
                                Log.i("55555",AppUtils.getToken(getApplicationContext())+"");
                                Intent intent1=new Intent(SettingsActivity.this,LoginActivity.class);
                                startActivity(intent1);
                                finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String responseBody) {
                // On failure only the dialog is dismissed; the token and base info are left
                // untouched.
                AppUtils.dismissProgressDialog();
            }
        });
    }
}
