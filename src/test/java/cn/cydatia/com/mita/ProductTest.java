/*
 * Robolectric tests for the product screen GoodsdeInfoActivity against the server that
 * ServerTestBase provides. They cover the info, details and review pages, contacting the seller,
 * the spec popup and cart adds, and the full-screen pager for review photos. openProduct starts
 * the screen and waits until the price is shown; page finds a fragment by its type. Views are
 * driven by taps, synthetic touch sequences and forced layout passes. Results are checked on the
 * server's cart lines and on the static GlobalState fields, whose user position is set before each
 * test.
 */
package cn.cydatia.com.mita;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.cydatia.com.mita.activity.BaiduMapAcitivity;
import cn.cydatia.com.mita.activity.GoodsdeInfoActivity;
import cn.cydatia.com.mita.activity.ImagePagerActivity;
import cn.cydatia.com.mita.activity.LoginActivity;
import cn.cydatia.com.mita.activity.ShopCarActivity;
import cn.cydatia.com.mita.fragment.GoodsCommentFragment;
import cn.cydatia.com.mita.fragment.GoodsDetailFragment;
import cn.cydatia.com.mita.fragment.GoodsInfoFragment;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.GlobalState;
import cn.cydatia.com.mita.widget.RatingBar;
import cn.cydatia.com.mita.widget.SlideDetailsLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10, 11 and 33: the product screen (info, details, reviews, contacting the seller), adding
 * to the cart from the spec popup or directly, and review photos full screen.
 */
public class ProductTest extends ServerTestBase {

    /** 仿古瓷砖 600x600: 99.00, two specs, merchant service at 15 %, shop 美家建材旗舰店, two reviews. */
    private static final String TILES = "1001";
    /** 北欧布艺沙发: no merchant service. */
    private static final String SOFA = "1003";
    /** 智能手机: one review with two photos. */
    private static final String PHONE = "1005";

    /**
     * Sets the static GlobalState position before each test; the distance on the info page is
     * computed from it.
     */
    @Before
    public void userNearTheTileShop() {
        // the user stands about 1 km east of the tile shop (30.5728,104.0668)
        GlobalState.latitude = 30.5728;
        // Latitude is unchanged and longitude is 0.01° more: 111.32 km × cos 30.57° × 0.01 ≈ 0.96
        // km, matching the "0.96km" asserted.
        GlobalState.longitude = 104.0768;
    }

    @Test
    public void job10_viewProductInfoDetailsAndReviews() {
        GoodsdeInfoActivity a = openProduct(TILES);
        View info = page(a, GoodsInfoFragment.class).getView();

        assertEquals("￥99.00", text(info, R.id.jiag));
        assertEquals("仿古瓷砖 600x600 防滑耐磨地砖", text(info, R.id.bf));
        assertEquals("快递：10", text(info, R.id.kd));
        assertEquals("美家建材旗舰店", text(info, R.id.name));
        // The distance is shown with two decimals and a km suffix.
        assertEquals("0.96km", text(info, R.id.dq));
        assertEquals("100%好评", text(info, R.id.hp));
        assertEquals("600x600 米白", text(info, R.id.guige));
        // The banner's first child is its ViewPager, with one page for each product image.
        ViewPager banner = (ViewPager) ((ViewGroup) info.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());

        tap(a.tabStrip, "详情");
        WebView detail = page(a, GoodsDetailFragment.class).getView().findViewById(R.id.detail_webView);
        // The details load asynchronously; the test waits until the web view has received data.
        waitUntil(() -> shadowOf(detail).getLastLoadDataWithBaseURL() != null);
        // the markup goes in as it is, its "%" not read as an escape
        assertEquals("<h3>仿古瓷砖</h3><p>规格 600x600mm，吸水率 &lt;0.5%，防滑等级 R10。</p>",
                shadowOf(detail).getLastLoadDataWithBaseURL().data);

        tap(a.tabStrip, "评价");
        View reviews = page(a, GoodsCommentFragment.class).getView();
        // Waits for the review count to arrive before reading the stars and rows.
        waitUntil(() -> "评价(2)".equals(text(reviews, R.id.comment_total)));
        assertEquals(4.5f, ((RatingBar) reviews.findViewById(R.id.rb)).getStar(), 0.001f);
        ListView list = reviews.findViewById(R.id.listview1);
        // A forced layout makes the ListView create its rows so that getChildAt returns them.
        layout(a);
        assertEquals(Arrays.asList("刘先生", "2024-03-05 18:40:00", "质量不错，送货稍慢。", "600x600 浅灰"),
                visibleTexts(list.getChildAt(0)));
        assertEquals(Arrays.asList("王女士", "2024-03-02 10:15:00", "颜色很正，铺出来效果很好。", "600x600 米白"),
                visibleTexts(list.getChildAt(1)));
        // The first row's own rating, independent of the 4.5 average.
        assertEquals(4f, ((RatingBar) list.getChildAt(0).findViewById(R.id.rtbProductRating)).getStar(), 0f);
    }

    @Test
    public void job10_pullUpOpensTheHtmlDetailsAndTheTopButtonClosesThem() {
        GoodsdeInfoActivity a = openProduct(TILES);
        View info = page(a, GoodsInfoFragment.class).getView();
        SlideDetailsLayout slide = info.findViewById(R.id.slideDetailsLayout);
        // The details web view sits inside the info page's lower part, not only on the details
        // tab.
        WebView web = info.findViewById(R.id.frameLayout_content).findViewById(R.id.detail_webView);
        assertEquals("<h3>仿古瓷砖</h3><p>规格 600x600mm，吸水率 &lt;0.5%，防滑等级 R10。</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);

        // scrolled to the end of the product, the finger keeps pulling up
        info.findViewById(R.id.scrollView).scrollTo(0, 100000);
        // Drags from 80% to 30% of the layout's height in five equal moves.
        drag(slide, slide.getHeight() * 0.8f, slide.getHeight() * 0.3f);
        settle();
        // With the details open, the title shows, the tab strip hides and the up button appears.
        assertEquals(View.VISIBLE, a.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, a.tabStrip.getVisibility());
        assertTrue(info.findViewById(R.id.fab_up).isShown());

        tap(info.findViewById(R.id.fab_up));
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, a.tabStrip.getVisibility());
    }

    @Test
    public void job10_contactTheSellerByQqOnlyWhenQqIsInstalled() {
        GoodsdeInfoActivity a = openProduct(TILES);
        View info = page(a, GoodsInfoFragment.class).getView();

        // Without the package installed, a toast shows and no activity starts.
        tap(info.findViewById(R.id.qq));
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Registers the package with the shadow package manager so the screen sees it as
        // installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(a.getPackageManager()).installPackage(qq);
        tap(info.findViewById(R.id.qq));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", chat.getDataString());

        // Tapping the distance opens the map activity.
        tap(info.findViewById(R.id.dq));
        assertEquals(BaiduMapAcitivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job11_chooseSpecQuantityAndServiceThenAddToTheCart() {
        logIn("13800000011", "abc123");
        GoodsdeInfoActivity a = openProduct(TILES);
        View info = page(a, GoodsInfoFragment.class).getView();
        // The count badge stays hidden until something is added.
        assertEquals(View.GONE, info.findViewById(R.id.count).getVisibility());

        View popup = openSpecPopup(info);
        // Choosing the other spec changes the popup's price and selection text, and the page's
        // spec label follows.
        tap(popup, "600x600 浅灰");
        assertEquals("￥105.00", text(popup, R.id.pic));
        assertEquals("已选：600x600 浅灰", text(popup, R.id.tv3));
        assertEquals("600x600 浅灰", text(info, R.id.guige));
        // On this screen the button with id doDecrease adds one: 1 becomes 2.
        tap(popup.findViewById(R.id.doDecrease));
        assertEquals("2", text(popup, R.id.count));
        // wufuwu selects no merchant service, stored as ServerType 0.
        tap(popup.findViewById(R.id.wufuwu));
        tap(popup.findViewById(R.id.button));
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        // A successful add dismisses the popup and shows the count on the page.
        assertFalse(latestPopup().isShowing());
        assertEquals("2", text(info, R.id.count));
        assertEquals(2, GlobalState.totalCount);
        List<Map<String, Object>> lines = server.cartLines("13800000011");
        assertEquals(1, lines.size());
        assertEquals(10012, number(lines.get(0), "SpecId"));
        assertEquals(2, number(lines.get(0), "Num"));
        assertEquals(0, number(lines.get(0), "ServerType"));

        // the same product, spec and service again from the page's own button: the line grows
        tap(info.findViewById(R.id.addcar));
        waitUntil(() -> "4".equals(text(info, R.id.count)));
        assertEquals(4, GlobalState.totalCount);
        lines = server.cartLines("13800000011");
        assertEquals(1, lines.size());
        assertEquals(4, number(lines.get(0), "Num"));
    }

    @Test
    public void job33_reviewPhotoOpensFullScreenWithZoom() {
        GoodsdeInfoActivity a = openProduct(PHONE);
        tap(a.tabStrip, "评价");
        View reviews = page(a, GoodsCommentFragment.class).getView();
        waitUntil(() -> "评价(1)".equals(text(reviews, R.id.comment_total)));
        layout(a);
        GridView photos = ((ListView) reviews.findViewById(R.id.listview1)).getChildAt(0).findViewById(R.id.gridview);
        assertEquals(2, photos.getAdapter().getCount());
        // Position 1 is the second of the review's two photos.
        photos.performItemClick(photos.getChildAt(1), 1, 1);

        ImagePagerActivity pager = follow(a, ImagePagerActivity.class);
        // The indicator shows position 1 of 2 as "2/2".
        assertEquals("2/2", text(pager.getWindow().getDecorView(), R.id.indicator));
        ViewPager images = pager.findViewById(R.id.image_pager);
        assertEquals(1, images.getCurrentItem());
        ImageView photo = currentPhoto(pager);
        // Waits for the loaded bitmap; its width of 160 is what marks it as loaded.
        waitUntil(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 160);
        layout(pager);
        // The scale after layout is the fitted baseline that every zoom is compared against.
        float fitted = scale(photo);

        // Double taps cycle the zoom: 1.75×, then 3×, then back to 1× fitted.
        doubleTap(photo, 100, 200);
        settle();
        assertEquals(1.75f, scale(photo) / fitted, 0.01f);
        doubleTap(photo, 100, 200);
        settle();
        assertEquals(3f, scale(photo) / fitted, 0.01f);
        doubleTap(photo, 100, 200);
        settle();
        assertEquals(1f, scale(photo) / fitted, 0.01f);

        // The span grows 200 → 250 → 350 px; the 1.4× asserted equals 350/250.
        pinch(photo, 200, 250, 350);
        assertEquals(1.4f, scale(photo) / fitted, 0.01f);

        // A single tap, away from the double-tap spot, closes the pager.
        tapOnce(photo, 160, 200);
        settle();
        assertTrue(pager.isFinishing());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void serviceFeeIsShownOnlyForProductsWithMerchantService() {
        View tiles = openSpecPopup(page(openProduct(TILES), GoodsInfoFragment.class).getView());
        // The popup price is the base price of the default spec.
        assertEquals("￥99.00", text(tiles, R.id.pic));
        // 15 % of 99.00
        assertEquals("商家服务：￥14.85", text(tiles, R.id.fuwu));

        View sofa = openSpecPopup(page(openProduct(SOFA), GoodsInfoFragment.class).getView());
        assertEquals("￥2599.00", text(sofa, R.id.pic));
        // A product without merchant service shows the bare label with no amount.
        assertEquals("商家服务", text(sofa, R.id.fuwu));
    }

    @Test
    public void aProductWithoutReviewsSaysSo() {
        GoodsdeInfoActivity a = openProduct(SOFA);
        tap(a.tabStrip, "评价");
        View reviews = page(a, GoodsCommentFragment.class).getView();
        waitUntil(() -> "评价(0)".equals(text(reviews, R.id.comment_total)));
        // With no reviews, R.id.view is shown and the rating is zero.
        assertTrue(reviews.findViewById(R.id.view).isShown());
        assertEquals(0f, ((RatingBar) reviews.findViewById(R.id.rb)).getStar(), 0f);
    }

    @Test
    public void serviceChoiceDecidesTheCartLine() {
        logIn("13800000012", "abc123");
        GoodsdeInfoActivity a = openProduct(TILES);
        View info = page(a, GoodsInfoFragment.class).getView();

        // no choice made: with service
        tap(info.findViewById(R.id.addcar));
        // Also waits for the progress dialog to close, so the next tap does not overlap this
        // request.
        waitUntil(() -> server.cartLines("13800000012").size() == 1 && !AppUtils.progressDialog.isShowing());
        assertEquals(1, number(server.cartLines("13800000012").get(0), "ServerType"));

        View popup = openSpecPopup(info);
        tap(popup.findViewById(R.id.wufuwu));
        assertTrue(popup.findViewById(R.id.wufuwu).isSelected());
        tap(popup.findViewById(R.id.button));
        // No service makes a second line, not a merge, because ServerType differs.
        waitUntil(() -> server.cartLines("13800000012").size() == 2 && !AppUtils.progressDialog.isShowing());
        assertEquals(0, number(server.cartLines("13800000012").get(1), "ServerType"));

        popup = openSpecPopup(info);
        tap(popup.findViewById(R.id.fuwu));
        assertFalse(popup.findViewById(R.id.wufuwu).isSelected());
        tap(popup.findViewById(R.id.button));
        // With service again, the add merges into the first line (Num 1 → 2) and the line count
        // stays at two.
        waitUntil(() -> number(server.cartLines("13800000012").get(0), "Num") == 2
                && !AppUtils.progressDialog.isShowing());
        assertEquals(2, server.cartLines("13800000012").size());
    }

    @Test
    public void quantityStaysAtLeastOneAndThePopupFollowsThePage() {
        logIn("13800000013", "abc123");
        GoodsdeInfoActivity a = openProduct(TILES);
        View info = page(a, GoodsInfoFragment.class).getView();

        // On this screen doIncrease subtracts and stops at 1: from 1 it stays 1.
        tap(info.findViewById(R.id.doIncrease));
        assertEquals("1", text(info, R.id.counts));
        tap(info.findViewById(R.id.doDecrease));
        tap(info.findViewById(R.id.doDecrease));
        // Two doDecrease taps add: 1 → 3; then doIncrease takes it back to 2.
        assertEquals("3", text(info, R.id.counts));
        tap(info.findViewById(R.id.doIncrease));
        assertEquals("2", text(info, R.id.counts));

        View popup = openSpecPopup(info);
        // The popup opens with the page's quantity.
        assertEquals("2", text(popup, R.id.count));
        tap(popup.findViewById(R.id.doIncrease));
        tap(popup.findViewById(R.id.doIncrease));
        // Two taps from 2 give 1 and then stay at 1; the page's counts follows the popup.
        assertEquals("1", text(popup, R.id.count));
        assertEquals("1", text(info, R.id.counts));
        tap(popup.findViewById(R.id.button));
        waitUntil(() -> "1".equals(text(info, R.id.count)));
        assertEquals(1, number(server.cartLines("13800000013").get(0), "Num"));
    }

    @Test
    public void loggedOutAddingOrOpeningTheCartAsksForLoginFirst() {
        // Creates the local info table that the login check reads, as the app's start would.
        AppUtils.createBaseinfoTable(RuntimeEnvironment.getApplication()); // as the app's start does
        GoodsdeInfoActivity a = openProduct(TILES);
        View info = page(a, GoodsInfoFragment.class).getView();

        // The cart entry, logged out, shows a toast and opens login instead of the cart.
        tap(info.findViewById(R.id.rl_gwc));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        View popup = openSpecPopup(info);
        tap(popup.findViewById(R.id.button));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The popup is closed by hand because the login redirect leaves it open.
        latestPopup().dismiss();

        // Clears earlier toasts so that the next assert sees only the toast from this tap.
        ShadowToast.reset();
        tap(info.findViewById(R.id.addcar));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        LoginActivity login = follow(a, LoginActivity.class);
        server.addUser("13800000014", "abc123", "用户0014");
        ((TextView) login.findViewById(R.id.ed_name)).setText("13800000014");
        ((TextView) login.findViewById(R.id.password_name)).setText("abc123");
        tap(login.findViewById(R.id.submit));
        // Login finishing means the user is now logged in, so the retried add goes through.
        waitUntil(login::isFinishing);

        tap(info.findViewById(R.id.addcar));
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.cartLines("13800000014").size());
        tap(info.findViewById(R.id.rl_gwc));
        assertEquals(ShopCarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private GoodsdeInfoActivity openProduct(String id) {
        // The product id travels in the "ID" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsdeInfoActivity.class).putExtra("ID", id);
        GoodsdeInfoActivity a = Robolectric.buildActivity(GoodsdeInfoActivity.class, intent).setup().get();
        // A non-empty price is taken as the sign that the product has loaded.
        waitUntil(() -> text(page(a, GoodsInfoFragment.class).getView(), R.id.jiag).length() > 0);
        return a;
    }

    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        // Returns the first fragment of the type; an AssertionError means the page never attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks the TextView under root that shows exactly this text. */
    private static void tap(View root, String text) {
        View v = shownText(root, text);
        assertNotNull("nothing shows " + text, v);
        tap(v);
    }

    private static PopupWindow latestPopup() {
        // The latest popup the application's shadow has seen, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View openSpecPopup(View info) {
        // Tapping R.id.linkayout is what opens the spec popup.
        tap(info.findViewById(R.id.linkayout));
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Lets layout passes and animations run their course. */
    private static void settle() {
        // Advances the main looper's clock by 600 ms, running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void layout(FragmentActivity a) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out at the current window size so that lists and pagers create their
        // children.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        settle();
    }

    private static ImageView currentPhoto(ImagePagerActivity pager) {
        ViewPager images = pager.findViewById(R.id.image_pager);
        // Asks the adapter for the item at the current position and uses it as a Fragment.
        Fragment shown = (Fragment) images.getAdapter().instantiateItem(images, images.getCurrentItem());
        return shown.getView().findViewById(R.id.image);
    }

    private static float scale(ImageView v) {
        float[] values = new float[9];
        v.getImageMatrix().getValues(values);
        // Index 0 of a 3×3 matrix is the x scale; the tests compare it only as a ratio to the
        // fitted value.
        return values[0];
    }

    /** A finger pressed mid-width at fromY, moved to toY and lifted. */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Every event is placed on the vertical midline.
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Example: from 800 to 300 the moves land at 700, 600, 500, 400 and 300, 20 ms apart.
            float y = fromY + (toY - fromY) * i / 5;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifted 120 ms after the press, at the target point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static void tapOnce(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at one point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void doubleTap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The second tap starts 150 ms after the first, inside the platform's default double-tap
        // timeout of 300 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two fingers on a horizontal line through y, spread from span `from` over `via` to `to` px apart. */
    private static void pinch(View v, float from, float via, float to) {
        float cx = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone at the left end of the starting span.
        v.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, cx - from / 2, y));
        // The pointer index shifted into the action marks finger 1 as the one going down; with
        // from = 200 the fingers sit at cx−100 and cx+100.
        v.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - from / 2, y, cx + from / 2, y));
        v.dispatchTouchEvent(fingers(t, t + 30, MotionEvent.ACTION_MOVE, cx - via / 2, y, cx + via / 2, y));
        v.dispatchTouchEvent(fingers(t, t + 50, MotionEvent.ACTION_MOVE, cx - to / 2, y, cx + to / 2, y));
        // Finger 1 lifts first, then finger 0 ends the gesture.
        v.dispatchTouchEvent(fingers(t, t + 70, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - to / 2, y, cx + to / 2, y));
        v.dispatchTouchEvent(fingers(t, t + 80, MotionEvent.ACTION_UP, cx - to / 2, y));
    }

    private static MotionEvent fingers(long down, long time, int action, float... xy) {
        // Each pair of values is one finger's x and y; the finger's index becomes its pointer id.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The event's meta state, button state, device, edge flags, source and flags are all 0,
        // with x and y precision of 1.
        return MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
