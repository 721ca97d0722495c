/*
 * Product page with three tabs, for product info, details and comments, each a fragment in a
 * NoScrollViewPager linked to a PagerSlidingTabStrip. The product ID arrives in the ID extra and
 * is kept in goodsId. updateLayout lets callers switch paging, the title view and the tab strip on
 * or off.
 */
package cn.cydatia.com.mita.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.adapter.ItemTitlePagerAdapter;
import cn.cydatia.com.mita.fragment.GoodsCommentFragment;
import cn.cydatia.com.mita.fragment.GoodsDetailFragment;
import cn.cydatia.com.mita.fragment.GoodsInfoFragment;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.widget.NoScrollViewPager;

import com.gxz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class GoodsdeInfoActivity extends BaseActivity
{
    /**
     * Public and holds the ID extra as received; null when the extra is missing.
     */
    public String goodsId;
    public PagerSlidingTabStrip tabStrip;
    public NoScrollViewPager viewPager;
    private GoodsInfoFragment infoFragment;
    private GoodsDetailFragment detailFragment;
    private GoodsCommentFragment commentFragment;
    private ImageView backButton;
    /**
     * Injected by ButterKnife.bind in onCreate, so it is null until that call.
     */
    @BindView(R.id.title)
    TextView title;
    private List<Fragment> fragments = new ArrayList<>();//碎片数组
    public String subtitle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_goods_details);
        // Must follow setContentView so the bound view exists.
        ButterKnife.bind(this);
        goodsId = getIntent().getStringExtra("ID");
        Log.i("product", ""+goodsId);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_content);

        backButton = (ImageView) findViewById(R.id.btn_back);
        //商品信息Tab页
        fragments.add(infoFragment = new GoodsInfoFragment());
        //商品详情Tab页
        fragments.add(detailFragment = new GoodsDetailFragment());
        //评论Tab页
        fragments.add(commentFragment = new GoodsCommentFragment());
        //给ViewPage加载内容
        viewPager.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(),
                fragments, new String[]{"商品", "详情","评价"}));
        //两侧各保留两个页面不销毁
        viewPager.setOffscreenPageLimit(2);
        // Called after setAdapter, since the strip reads its tabs from the pager's adapter; the
        // fragment order above must match the three titles.
        tabStrip.setViewPager(viewPager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsdeInfoActivity.this.finish();
            }
        });
    }

    //商品详情页三个tab切换修改布局
    public void updateLayout(boolean scroll, boolean haveTitle, boolean isShowTab)
    {
        // The scroll argument is handed straight to setNoScroll; the other two flags switch
        // between VISIBLE and GONE, so hidden views take no layout space.
        viewPager.setNoScroll(scroll);
        title.setVisibility(haveTitle ? View.VISIBLE : View.GONE);
        tabStrip.setVisibility(isShowTab ? View.VISIBLE : View.GONE);
    }



}
