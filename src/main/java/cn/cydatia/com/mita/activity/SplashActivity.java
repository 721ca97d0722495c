/*
 * Shows the splash layout and asks for location permission on Android 6.0 and later. After a 3.2
 * second timer it opens the guide pages on first startup or the main tab screen otherwise, and
 * finishes itself in either case. The request with code 101 is answered through
 * onRequestPermissionsResult, which hands the result to AndPermission so the methods annotated for
 * 101 run. A refusal shows a toast and, when a permission is denied for good, a dialog that leads
 * to the settings screen with code 300, whose return onActivityResult reports. onDestroy cancels
 * the timer, so leaving early stops the pending jump.
 */
package cn.cydatia.com.mita.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.AppUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：启动闪屏页面
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * A java.util.Timer runs its tasks on its own background thread, not the main thread.
     */
    public Timer splashTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestLocationPermission();
        ImmersionBar.with(SplashActivity.this).init();
        setContentView(R.layout.activity_splash);
        scheduleSplash();
    }

    /**
     * 闪屏跳转功能
     */
    private void scheduleSplash() {

        // 任务内容
        TimerTask splashTimerTask = new TimerTask() {
            @Override
            public void run() {
                // isFirstStartup chooses between the guide pages and the main tab screen; either
                // way this screen finishes, so back does not return to it.
                if (AppUtils.isFirstStartup(SplashActivity.this)) {
                    // 导航页面
                    Intent intent = new Intent(SplashActivity.this, PageGuideActivity.class);
                    startActivity(intent);
                    finish();
                } else{
                    // 进入首页
                    Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        // 闪屏停留3.2秒
        splashTimer.schedule(splashTimerTask, 3200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashTimer.cancel();
    }

    //请求权限成功
    @PermissionYes(101)
    private void getMultiYes(List<String> strings) {
    }

    //请求权限失败
    @PermissionNo(101)
    private void getMultiNo(List<String> strings) {
        // Runs when request 101 is refused. When a permission was refused with never ask again,
        // only the settings screen can grant it, so a dialog offers that screen under request code
        // 300.
        Toast.makeText(SplashActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
        //是否有拒绝并且不再提醒的权限
        if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, strings)) {
            //提示用户进入设置权限面板进行授权
            AndPermission.defaultSettingDialog(SplashActivity.this, 300)
                    .setTitle("操作提示")
                    .setMessage("你拒绝了我们的权限申请，真是不能愉快的玩耍了!")
                    .setPositiveButton("好，给你")
                    .setNegativeButton("我拒绝", null).show();
        }

    }

    /**
     * 复写onRequestPermissionsResult
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handing the result to AndPermission is what calls the methods annotated for request 101.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //必须
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 权限不再提醒的Dialog带参数返回需要复写onActivityResult接受
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 300 is the return from the settings screen; the toast only reports it and the
        // permissions are not checked again.
        switch (requestCode) {
            case 300:
                Toast.makeText(SplashActivity.this, "用户从设置回来了", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 请求权限
     */
    public void requestLocationPermission() {
        //Android 6.0 及以上动态申请定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Coarse and fine location are asked for together under code 101; below Android 6.0
            // nothing is asked at run time.
            AndPermission.with(SplashActivity.this).requestCode(101).permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).send();
        }

    }
}
