/*
 * Runs the start of the app: SplashActivity goes to PageGuideActivity on a first start and
 * straight to MainTabActivity afterwards. Only the guide's last page opens the tabs, and passing
 * it clears the first-start flag that AppUtils keeps. The tab screen switches fragments from its
 * tab bar and quits on a second back press. The home tab is filled from the test server. The start
 * permissions are granted before each test. The page and shownTab helpers let the main looper run,
 * through waitUntil(() -> true), before they read views.
 */
package cn.cydatia.com.mita;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.PageGuideActivity;
import cn.cydatia.com.mita.activity.SplashActivity;
import cn.cydatia.com.mita.fragment.CaseFragment;
import cn.cydatia.com.mita.fragment.HomePageFragment;
import cn.cydatia.com.mita.fragment.MyinfoFragment;
import cn.cydatia.com.mita.fragment.ShopFragment;
import cn.cydatia.com.mita.utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the start, the first-start guide, the tab screen and the home tab's first load. */
public class LaunchTest extends ServerTestBase {

    /**
     * Grants the permissions the splash screen asks for, before each test.
     */
    @Before
    public void grantPermissions() {
        grantStartPermissions();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensTheTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts its next screen later rather than in setup, so the test waits
        // until a start is recorded.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        PageGuideActivity guide = follow(splash, PageGuideActivity.class);
        assertTrue(splash.isFinishing());

        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // A button on a page before the last opens nothing; only page index 3 of the four leads
        // on.
        page(pager, 0).findViewById(R.id.button1).performClick();
        assertNull(shadowOf(guide).peekNextStartedActivity());

        page(pager, 3).findViewById(R.id.button1).performClick();
        follow(guide, MainTabActivity.class);
        assertTrue(guide.isFinishing());
        // Passing the guide clears the flag, so the next start takes the route
        // laterStartGoesStraightToTheTabs checks.
        assertFalse(AppUtils.isFirstStartup(guide));
    }

    @Test
    public void laterStartGoesStraightToTheTabs() {
        // Clearing the flag by hand stands for an app that has already started once.
        AppUtils.setFirstStartup(RuntimeEnvironment.getApplication(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        follow(splash, MainTabActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsSwitchAndDoubleBackLeaves() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals(HomePageFragment.class, shownTab(main));
        main.findViewById(R.id.lab_association).performClick();
        assertEquals(CaseFragment.class, shownTab(main));
        main.findViewById(R.id.lab_shop).performClick();
        assertEquals(ShopFragment.class, shownTab(main));
        main.findViewById(R.id.lab_myinfo).performClick();
        assertEquals(MyinfoFragment.class, shownTab(main));
        main.findViewById(R.id.lab_home).performClick();
        assertEquals(HomePageFragment.class, shownTab(main));

        // The first back press only shows the toast; the second follows at once with no time
        // passing, so it falls within the double-press window and finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsWhatTheServerHolds() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView recommended = main.findViewById(R.id.recyclerview_recommend);
        // The recommended list getting an adapter is the sign that the home data arrived; the
        // other lists are read after it.
        waitUntil(() -> recommended.getAdapter() != null);

        ViewGroup banner = main.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, which holds five pages.
        assertEquals(5, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(Arrays.asList("家居建材", "数码家电", "家政服务", "装修材料", "家具", "手机数码", "大家电", "保洁", "维修", "空调"),
                visibleTexts(main.findViewById(R.id.gridview)));
        RecyclerView discounts = main.findViewById(R.id.id_recyclerview);
        assertEquals(4, discounts.getAdapter().getItemCount());
        assertEquals(Arrays.asList("￥99.00", "￥59.00"), visibleTexts(HomeTest.row(discounts, 0)));
        assertEquals(Arrays.asList("家居建材", "更多 >", "数码家电", "更多 >", "家政服务", "更多 >"),
                visibleTexts(main.findViewById(R.id.recyclerview)));
        List<String> names = new ArrayList<>();
        // Names are read in adapter order from each row's ms label.
        for (int k = 0; k < recommended.getAdapter().getItemCount(); k++) {
            names.add(((TextView) HomeTest.row(recommended, k).findViewById(R.id.ms)).getText().toString());
        }
        assertEquals(Arrays.asList("快充充电器 20W", "日常保洁 3小时", "智能手机 8+128G", "空调清洗上门", "仿古瓷砖 600x600", "深度保洁 全屋"), names);
    }

    /** The page of the pager at position k, brought on screen as a swipe would. */
    static View page(ViewPager pager, int k) {
        // A jump without animation; the idle call that follows lets layout place the page.
        pager.setCurrentItem(k, false);
        waitUntil(() -> true);
        // The pager also keeps neighbouring pages as children, so child index is not page index;
        // the shown page is the child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        // Thrown when no child sits at the scroll offset, as when layout has not placed the page.
        throw new AssertionError("page " + k + " not shown");
    }

    /** The class of the one tab fragment shown. */
    static Class<?> shownTab(MainTabActivity main) {
        // Idling first lets pending fragment transactions run; exactly one visible fragment is
        // required, and the failure message lists them all.
        waitUntil(() -> true);
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        assertEquals(shown.toString(), 1, shown.size());
        return shown.get(0);
    }
}
