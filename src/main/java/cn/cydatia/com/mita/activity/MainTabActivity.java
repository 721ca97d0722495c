/*
 * Hosts the main screen: a bottom tab bar whose taps swap fragments inside R.id.fg_content, plus a
 * one-time location lookup. onCreate sets a transparent status bar and inflates the layout. It
 * then calls initTabs, which finds the tab views, registers this activity as their click listener,
 * starts location and opens tab 0. showTab creates each fragment on first use, adds it once, and
 * afterwards only shows or hides it, so fragments keep their state between switches. The location
 * listener writes coordinates into GlobalState and stops the client after the first non-null fix.
 * getResources is overridden so text is measured at the default font scale.
 */
package cn.cydatia.com.mita.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.fragment.CaseFragment;
import cn.cydatia.com.mita.fragment.CommunityFragment;
import cn.cydatia.com.mita.fragment.HomePageFragment;
import cn.cydatia.com.mita.fragment.MyinfoFragment;
import cn.cydatia.com.mita.fragment.ShopFragment;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.GlobalState;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 首页界面，通过底部导航栏切换各模块
 */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {

    // 各模块对应的Fragment
    private HomePageFragment homeFragment;
    /**
     * Each fragment field stays null until its tab is first shown and then holds the same instance
     * for the activity's lifetime.
     */
    private CaseFragment caseFragment;
    private CommunityFragment communityFragment;
    private ShopFragment shopFragment;
    private MyinfoFragment myInfoFragment;

    private FragmentManager fragmentManager;

    ///////////////////////////////////////////////////////////////////////////
    // 底部导航栏相关
    ///////////////////////////////////////////////////////////////////////////
    private FrameLayout homeTab;
    private FrameLayout associationTab;
    private FrameLayout shopTab;
    private FrameLayout myInfoTab;

    private ImageView homeIcon;
    private ImageView communityIcon;
    private ImageView associationIcon;
    private ImageView shopIcon;
    private ImageView myInfoIcon;

    ///////////////////////////////////////////////////////////////////////////
    // 百度定位相关
    ///////////////////////////////////////////////////////////////////////////
    private LocationClient locationClient;
    /**
     * Kept so onDestroy can unregister the same listener instance that initLocation registered.
     */
    private BDLocationListener locationListener;

    /**
     * Time of the last Back press that showed the exit toast. It is 0 until then, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set up before the layout is inflated, with a transparent colour.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.transparent)
                .init();
        // 应用默认字体配置
        getResources();
        // The getResources call just before this line runs only for its side effect: the override
        // resets the configuration before the layout is inflated.
        setContentView(R.layout.activity_main_tab);
        fragmentManager = getSupportFragmentManager();
        initTabs();

        AppUtils.createHistoryTable(this);
        AppUtils.createBaseinfoTable(this);
    }

    /**
     * 初始化底部导航栏
     */
    private void initTabs() {
        homeIcon = findViewById(R.id.img_home);
        associationIcon = findViewById(R.id.img_association);
        shopIcon = findViewById(R.id.img_shop);
        myInfoIcon = findViewById(R.id.img_myinfo);

        homeTab = findViewById(R.id.lab_home);
        associationTab = findViewById(R.id.lab_association);
        shopTab = findViewById(R.id.lab_shop);
        myInfoTab = findViewById(R.id.lab_myinfo);

        homeTab.setOnClickListener(this);
        associationTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);
        myInfoTab.setOnClickListener(this);

        // Location starts before the first tab is shown, so the first fragment may be created
        // before any coordinates reach GlobalState.
        initLocation();

        showTab(0); // 默认显示“首页”
    }

    /**
     * 百度定位
     */
    private void initLocation() {
        // Uses the application context so the location client is not bound to this activity
        // instance.
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    @Override
    public void onClick(View v) {
        // Tab view ids map to showTab indices 0, 1, 3 and 4. Clicks from any other view fall
        // through the switch and do nothing.
        switch (v.getId()) {
            case R.id.lab_home:  // 首页
                showTab(0);
                break;
            case R.id.lab_association:
                showTab(1);
                break;
            case R.id.lab_shop:  // 找服务
                showTab(3);
                break;
            case R.id.lab_myinfo:   // 个人信息
                showTab(4);
                break;
        }
    }

    /**
     * 显示底部导航
     *
     * @param index
     */
    public void showTab(int index) {
        // Every tab icon is reset first, and then only the chosen tab's icon is switched to its
        // "on" image.
        resetTabIcons();
        // One transaction per call: the chosen fragment is shown, or added on first use, and each
        // other created fragment that is visible is hidden, all committed at the end. For example,
        // the first showTab(3) adds the shop fragment and hides the visible home fragment; a later
        // showTab(0) only shows home and hides shop, recreating nothing. Any index outside 0 to 4
        // resets the icons and commits an empty transaction.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                homeIcon.setImageResource(R.mipmap.icon_home_on);
                if (homeFragment == null)
                    homeFragment = new HomePageFragment();
                // isAdded separates the first visit, which adds the fragment to fg_content, from
                // later visits, which only show it so its views and state are kept.
                if (homeFragment.isAdded())
                    fragmentTransaction.show(homeFragment);
                else
                    fragmentTransaction.add(R.id.fg_content, homeFragment);

                // A null field means that fragment was never created. Only fragments currently
                // visible are hidden.
                if (caseFragment != null && caseFragment.isVisible())
                    fragmentTransaction.hide(caseFragment);
                if (communityFragment != null && communityFragment.isVisible())
                    fragmentTransaction.hide(communityFragment);
                if (shopFragment != null && shopFragment.isVisible())
                    fragmentTransaction.hide(shopFragment);
                if (myInfoFragment != null && myInfoFragment.isVisible())
                    fragmentTransaction.hide(myInfoFragment);
                break;
            case 1:
                associationIcon.setImageResource(R.mipmap.icon_case_on);
                if (caseFragment == null)
                    caseFragment = new CaseFragment();
                if (caseFragment.isAdded())
                    fragmentTransaction.show(caseFragment);
                else
                    fragmentTransaction.add(R.id.fg_content, caseFragment);

                if (homeFragment != null && homeFragment.isVisible())
                    fragmentTransaction.hide(homeFragment);
                if (communityFragment != null && communityFragment.isVisible())
                    fragmentTransaction.hide(communityFragment);
                if (shopFragment != null && shopFragment.isVisible())
                    fragmentTransaction.hide(shopFragment);
                if (myInfoFragment != null && myInfoFragment.isVisible())
                    fragmentTransaction.hide(myInfoFragment);
                break;
            case 2:
                communityIcon.setImageResource(R.mipmap.icon_shequ_on);
                if (communityFragment == null)
                    communityFragment =new CommunityFragment();
                if (communityFragment.isAdded())
                    fragmentTransaction.show(communityFragment);
                else
                    fragmentTransaction.add(R.id.fg_content, communityFragment);

                if (homeFragment != null && homeFragment.isVisible())
                    fragmentTransaction.hide(homeFragment);
                if (caseFragment != null && caseFragment.isVisible())
                    fragmentTransaction.hide(caseFragment);
                if (shopFragment != null && shopFragment.isVisible())
                    fragmentTransaction.hide(shopFragment);
                if (myInfoFragment != null && myInfoFragment.isVisible())
                    fragmentTransaction.hide(myInfoFragment);
                break;
            case 3:
                shopIcon.setImageResource(R.mipmap.icon_shop_on);
                if (shopFragment == null)
                    shopFragment = new ShopFragment();
                if (shopFragment.isAdded())
                    fragmentTransaction.show(shopFragment);
                else
                    fragmentTransaction.add(R.id.fg_content, shopFragment);

                if (homeFragment != null && homeFragment.isVisible())
                    fragmentTransaction.hide(homeFragment);
                if (caseFragment != null && caseFragment.isVisible())
                    fragmentTransaction.hide(caseFragment);
                if (communityFragment != null && communityFragment.isVisible())
                    fragmentTransaction.hide(communityFragment);
                if (myInfoFragment != null && myInfoFragment.isVisible())
                    fragmentTransaction.hide(myInfoFragment);
                break;
            case 4:
                myInfoIcon.setImageResource(R.mipmap.icon_me_on);
                if (myInfoFragment == null)
                    myInfoFragment = new MyinfoFragment();
                if (myInfoFragment.isAdded())
                    fragmentTransaction.show(myInfoFragment);
                else
                    fragmentTransaction.add(R.id.fg_content, myInfoFragment);

                if (homeFragment != null && homeFragment.isVisible())
                    fragmentTransaction.hide(homeFragment);
                if (caseFragment != null && caseFragment.isVisible())
                    fragmentTransaction.hide(caseFragment);
                if (communityFragment != null && communityFragment.isVisible())
                    fragmentTransaction.hide(communityFragment);
                if (shopFragment != null && shopFragment.isVisible())
                    fragmentTransaction.hide(shopFragment);
                break;
        }

        // commit schedules the changes on the main thread rather than applying them immediately.
        fragmentTransaction.commit();
    }

    /**
     * 底部导航栏内的按钮重置为初始状态
     */
    private void resetTabIcons() {
       homeIcon.setImageResource(R.mipmap.icon_home_up);
       associationIcon.setImageResource(R.mipmap.icon_case_up);
       shopIcon.setImageResource(R.mipmap.icon_shop_up);
       myInfoIcon.setImageResource(R.mipmap.icon_me_up);
    }

    /**
     * 私有的定位监听器
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored and the client keeps running, waiting for the next
            // callback.
            if (location != null) {
                String addr = location.getAddrStr(); // 详细地址
                double latitude = location.getLatitude();
                double longtitude = location.getLongitude();
                // The coordinates go into static GlobalState fields, so they outlive this
                // activity. The client is then stopped, so only the first non-null fix is
                // recorded.
                GlobalState.latitude = latitude;
                GlobalState.longitude = longtitude;
                Log.i("你好","address:"+addr+" latitude:"+latitude+" longitude:"+longtitude+"---");
                // 定位完成后，放弃定位服务
                if (locationClient.isStarted())
                    locationClient.stop();
            }
        }
    }

    /**
     * Because super is not called, no fragment or view state is saved. A recreated activity
     * therefore starts empty, and showTab(0) builds new fragments instead of restored copies
     * appearing alongside them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending HTTP requests tied to this activity are cancelled, and the listener is detached
        // from the location client.
        HttpClient.getInstance().cancelRequests(this);
        if (locationClient != null)
            locationClient.unRegisterLocationListener(locationListener);
    }

    @Override
    public void onBackPressed() {
        // Two-press exit: a press more than 2000 ms after the last toast shows the toast again and
        // restarts the window, while a press within 2000 ms finishes. For example, presses at
        // 10000 and 11500 ms close the screen, but presses at 10000 and 12500 ms only show the
        // toast twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, getResources().getString(R.string.msg_close), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else
            finish();
    }

    @Override
    public Resources getResources() {//还原字体大小
        // Runs on every resource lookup. Each call replaces the Resources configuration with
        // Configuration defaults, which use a font scale of 1.0, so text sizes ignore the system
        // font-size setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return resources;
    }
}
