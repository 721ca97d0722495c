/*
 * Shows the user's orders on seven tabs: all, awaiting payment, awaiting shipment, shipped,
 * awaiting review, completed and refunds. ButterKnife binds the back button, tab strip and pager
 * from the inflated layout. The pager adapter creates a CustomListFragment for each tab index, and
 * the tab strip is attached last so it reads the adapter's titles.
 */
package cn.cydatia.com.mita.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.fragment.CustomListFragment;
import cn.cydatia.com.mita.widget.NoScrollViewPager;

import com.gxz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends FragmentActivity {

    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.psts_tabs)
    PagerSlidingTabStrip psts_tabs;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @BindView(R.id.vp_content)
    NoScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        viewPager.setAdapter(new ItemTitlePagerAdapter2(getSupportFragmentManager(),
                new String[]{"全部", "待付款", "待发货", "已发货", "待评价", "已完成", "退款"}));
        viewPager.setOffscreenPageLimit(0);
        psts_tabs.setViewPager(viewPager);
    }

    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Pages map by index to the title array: position 0 is "全部" and position 6 is "退款". The state
     * adapter destroys off-screen fragments and keeps their saved state.
     */
    public class ItemTitlePagerAdapter2 extends FragmentStatePagerAdapter {

        private String[] titles;

        public ItemTitlePagerAdapter2(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment that receives only the tab index, so the fragment
            // decides which orders that index stands for.
            return CustomListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // A null title array yields zero pages rather than a NullPointerException.
            return titles == null ? 0 : titles.length;
        }
    }

}
