/*
 * Pages a fixed list of already built views in a ViewPager. instantiateItem adds the view for a
 * position to the container and returns that same view as the page key, which isViewFromObject
 * compares by identity and destroyItem takes out again.
 */
package cn.cydatia.com.mita.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器，每一页是一个已创建好的View
 */
public class GuidePageAdapter extends PagerAdapter {

    /**
     * The list passed in is kept as given; views are reused on every visit rather than recreated.
     */
    private List<View> pageViews;

    public GuidePageAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount never returns more than the list size, so position is within range here.
        View page = pageViews.get(position);
        // A page leaves its old parent before it is shown again.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        // The returned view itself is the key ViewPager later hands to isViewFromObject and
        // destroyItem.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
