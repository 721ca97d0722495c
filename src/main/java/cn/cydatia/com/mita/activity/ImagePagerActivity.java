/*
 * Shows a swipeable full-screen gallery: the URL list and starting index come from intent extras,
 * the inner adapter turns each URL into an ImageDetailFragment, and the indicator text is
 * rewritten whenever a page is selected. The current page is saved in onSaveInstanceState and, on
 * recreation, replaces the index from the intent.
 */
package cn.cydatia.com.mita.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.fragment.ImageDetailFragment;

import java.util.ArrayList;

/**
 * 图片全屏浏览：每页一张图片，底部显示"当前/总数"；点击图片关闭
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * Callers put the URLs as a String ArrayList under EXTRA_IMAGE_URLS and a zero-based start
     * page under EXTRA_IMAGE_INDEX.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String STATE_POSITION = "STATE_POSITION";

    private ViewPager viewPager;
    private TextView indicator;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        // A missing list becomes an empty one, so the adapter and showIndicator never see null;
        // with no URLs the pager has no pages and the indicator is given page 1 with a total of 0.
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // After recreation the saved page wins over the intent's index, so rotating keeps the page
        // the user had swiped to.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        viewPager = (ViewPager) findViewById(R.id.image_pager);
        indicator = (TextView) findViewById(R.id.indicator);
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        viewPager.setCurrentItem(pagerPosition);
        // The listener does not fire when the start page is 0, because the selection does not
        // change, so the indicator is set here explicitly, from getCurrentItem rather than
        // pagerPosition.
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // position is zero-based, so the third of five images passes 3 and 5 to the format string.
        indicator.setText(getString(R.string.image_pager_indicator, position + 1, urls.size()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<String> imageUrls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // Guards a null list even though onCreate already replaces null with an empty list.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter asks for a fragment only when a page needs one and drops
            // off-screen fragments after saving their state, so a long list does not keep every
            // image fragment alive.
            return ImageDetailFragment.newInstance(imageUrls.get(position));
        }
    }
}
