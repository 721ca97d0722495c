/*
 * Drives the tab screen and the pages it opens under Robolectric against the test server, with
 * start permissions granted before each test. The update tests publish a release on the server, or
 * point the "mita.api" property at rawServer, a socket server that sends fixed bytes. The dialogs
 * shown are then read back through ShadowDialog. The browsing tests tap grid cells, section
 * images, rows and banners. They follow the started activities and compare titles, chips and
 * product names read with row, productCount and productNames. pull sends touch events to
 * pull-to-refresh views to reload or page.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import cn.cydatia.com.mita.activity.BaiduMapAcitivity;
import cn.cydatia.com.mita.activity.GoodsdeInfoActivity;
import cn.cydatia.com.mita.activity.HomePageActivity;
import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.ProjectBiding;
import cn.cydatia.com.mita.activity.SeachActivity;
import cn.cydatia.com.mita.activity.ShopActivity;
import cn.cydatia.com.mita.activity.WebActivity;
import cn.cydatia.com.mita.bean.BusinessListinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-5: the app update, browsing the home page, a category's products, the banners. */
public class HomeTest extends ServerTestBase {

    /**
     * The update-check endpoint, whose server-side call count shows when each check has run.
     */
    private static final String APP_VERSION = "/api/common/AppVersion";

    @Before
    public void grantPermissions() {
        grantStartPermissions();
    }

    // ---- job 2: the app update ----

    @Test
    public void updateIsDownloadedAndAFileNotThisAppsBuildIsRefused() {
        // 64 KiB of 'x' bytes, a download that is not this app's build.
        byte[] notThisApp = new byte[64 * 1024];
        Arrays.fill(notThisApp, (byte) 'x');
        server.publishRelease("1.1", notThisApp);
        MainTabActivity main = home();
        waitUntil(() -> updateDialog() != null);
        AlertDialog offer = updateDialog();
        // The offer shows this version line in its text.
        assertTrue(visibleTexts(offer.getWindow().getDecorView()).contains("版本号：  1.0"));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> downloadDialog() != null && !downloadDialog().isShowing());
        ProgressDialog progress = downloadDialog();
        // The progress bar's maximum and final value both equal the 65536 bytes sent.
        assertEquals(notThisApp.length, progress.getMax());
        assertEquals(notThisApp.length, progress.getProgress());
        // The refused file is not left on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "apprelease.apk").exists());
        // The latest dialog is still the progress dialog, so no install prompt followed it.
        assertSame("no install offer", progress, ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersionAndMayBeDeclined() {
        // 1.0 and then 0.9.9 bring no offer, as the call counts confirm each check ran. Only 1.0.1
        // does, so exactly one offer dialog is shown across the three checks.
        server.publishRelease("1.0", new byte[1]);
        MainTabActivity main = home();
        waitUntil(() -> server.calls(APP_VERSION) == 1);
        server.publishRelease("0.9.9", new byte[1]);
        pull(refresher(main), 400);
        waitUntil(() -> server.calls(APP_VERSION) == 2);
        server.publishRelease("1.0.1", new byte[1]);
        pull(refresher(main), 400);
        waitUntil(() -> updateDialog() != null);
        assertEquals(1, updateDialogs());

        AlertDialog offer = updateDialog();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives the dismissal one pass of waitUntil before checking that the offer closed and no
        // download began.
        waitUntil(() -> true);
        assertFalse(offer.isShowing());
        assertNull(downloadDialog());
    }

    @Test
    public void aDownloadCutOffMidwayClosesItsProgressAndSaysSo() throws Exception {
        server.publishRelease("1.1", new byte[1]);
        home();
        waitUntil(() -> updateDialog() != null);
        // 50000 zero bytes against a declared length of 100000, so the connection closes halfway
        // through the download.
        byte[] half = new byte[50000];
        // From here on the app's API base points at the raw server, so the download goes there.
        System.setProperty("mita.api", rawServer(null, "HTTP/1.1 200 OK\r\nContent-Length: 100000\r\nConnection: close\r\n\r\n"
                + new String(half, "ISO-8859-1")));
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Some bytes arrived before the failure, and the progress dialog is closed.
        assertTrue(downloadDialog().getProgress() > 0);
        assertFalse(downloadDialog().isShowing());
    }

    @Test
    public void leavingTheHomePageBeforeTheVersionAnswerOffersNothing() throws Exception {
        JSONObject answer = call("api/Home/AppHomeInfo", params(), false); // read as the version's answer too
        // Code 1 and an empty Url are added so the same JSON serves as both answers.
        answer.getJSONObject("Result").put("Code", 1).put("Url", "");
        Semaphore answers = new Semaphore(1); // the home page's answer now, the version's later
        System.setProperty("mita.api", rawServer(answers, answer.toString()));
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        RecyclerView recommended = tabs.get().findViewById(R.id.recyclerview_recommend);
        waitUntil(() -> recommended.getAdapter() != null); // the version check is on its way
        // The screen is destroyed while the version answer is still held back by the semaphore.
        tabs.pause().stop().destroy();
        answers.release();
        // Waits one real second after releasing the answer, so a late reply would have had time to
        // show an offer.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(updateDialog());
    }

    // ---- job 3: the home page ----

    @Test
    public void homeSectionsOpenWhatTheyShow() {
        // A last known GPS position is set before the home page loads.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.6586);
        here.setLongitude(104.0647);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainTabActivity main = home();

        GridView grid = main.findViewById(R.id.gridview);
        // Grid cell 1 opens the category page titled with that cell's name.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("数码家电", follow(main, HomePageActivity.class).<TextView>findViewById(R.id.title).getText().toString());

        RecyclerView sections = main.findViewById(R.id.recyclerview);
        // The more button of the first section opens its category with its chips and four
        // products.
        row(sections, 0).findViewById(R.id.more).performClick();
        HomePageActivity more = follow(main, HomePageActivity.class);
        waitUntil(() -> productCount(more) == 4);
        assertEquals("家居建材", more.<TextView>findViewById(R.id.title).getText().toString());
        assertEquals(Arrays.asList("装修材料", "家具"), visibleTexts(more.findViewById(R.id.id_recyclerview)));
        row(sections, 1).findViewById(R.id.three_image).performClick();
        HomePageActivity leaf = follow(main, HomePageActivity.class);
        waitUntil(() -> productCount(leaf) > 0);
        assertEquals("空调", leaf.<TextView>findViewById(R.id.title).getText().toString());
        assertTrue(visibleTexts(leaf.findViewById(R.id.recyclerview)).contains("变频空调 1.5匹"));

        // The same page built directly from an index and the CategoryListinfo extra loads the same
        // four products and title.
        HomePageActivity titled = Robolectric.buildActivity(HomePageActivity.class, new Intent().putExtra("index", "1")
                .putExtra("title", more.getIntent().getSerializableExtra("CategoryListinfo"))).setup().get();
        waitUntil(() -> productCount(titled) == 4);
        assertEquals("家居建材", titled.<TextView>findViewById(R.id.title).getText().toString());

        View discount = row(main.findViewById(R.id.id_recyclerview), 0);
        int was = discount.<TextView>findViewById(R.id.yunjia).getPaintFlags();
        int now = discount.<TextView>findViewById(R.id.youhui).getPaintFlags();
        // The old price is struck through and anti-aliased, and the new price is not struck
        // through.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, was & (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
        assertEquals(0, now & Paint.STRIKE_THRU_TEXT_FLAG);
        row(main.findViewById(R.id.id_recyclerview), 0).performClick();
        assertEquals("1006", started(main, GoodsdeInfoActivity.class).getStringExtra("ID"));

        RecyclerView recommended = main.findViewById(R.id.recyclerview_recommend);
        // The first recommended row shows its name, currency sign, price and distance.
        assertEquals(Arrays.asList("快充充电器 20W", "￥", "59", "0.00km"), visibleTexts(row(recommended, 0)));
        row(recommended, 1).performClick();
        assertEquals("1009", started(main, GoodsdeInfoActivity.class).getStringExtra("ID"));
        // Tapping the address opens the map with the "flag" extra and that shop's location.
        row(recommended, 1).findViewById(R.id.dizhi).performClick();
        Intent map = started(main, BaiduMapAcitivity.class);
        assertEquals("flag", map.getStringExtra("flag"));
        assertEquals("30.542300,104.061200",
                ((BusinessListinfo.BusinessListinfos) map.getSerializableExtra("businessListinfos")).getLocation());

        main.findViewById(R.id.apply).performClick();
        started(main, ProjectBiding.class);
        main.findViewById(R.id.sousuo).performClick();
        started(main, SeachActivity.class);
    }

    @Test
    public void pullingDownReloadsTheHomePageAndShortSectionsOpenOnlyTheirEntries() {
        MainTabActivity main = home();
        // Two sections are added, with ids 32 and 221, so after the reload there are 5.
        server.addHomeSection(32);
        server.addHomeSection(221);
        pull(refresher(main), 400);
        RecyclerView sections = main.findViewById(R.id.recyclerview);
        waitUntil(() -> sections.getAdapter().getItemCount() == 5);
        // Section 3 shows its title and a more link.
        assertEquals(Arrays.asList("维修", "更多 >"), visibleTexts(row(sections, 3)));
        row(sections, 3).findViewById(R.id.two_image).performClick();
        assertEquals("家电清洗", follow(main, HomePageActivity.class).<TextView>findViewById(R.id.title).getText().toString());
        // Section 4 has one entry, so its other three images start nothing; the null check below
        // confirms that.
        row(sections, 4).findViewById(R.id.one_image).performClick();
        assertEquals("空调", follow(main, HomePageActivity.class).<TextView>findViewById(R.id.title).getText().toString());
        for (int image : new int[]{R.id.two_image, R.id.three_image, R.id.fouer_image}) {
            row(sections, 4).findViewById(image).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void onlyTheHomeTitleFadesAndOtherTitleBarsStayOpaque() {
        MainTabActivity main = home();
        View homeTitle = main.findViewById(R.id.rl2);
        // At the top of the scroll, the home title bar is fully transparent.
        assertEquals(0, homeTitle.getBackground().getAlpha());
        main.findViewById(R.id.apply).performClick();
        ProjectBiding project = follow(main, ProjectBiding.class);
        // Another screen's title bar stays fully opaque at 255.
        assertEquals(255, ((View) project.findViewById(R.id.btn_back).getParent()).getBackground().getAlpha());
        main.findViewById(R.id.scrollview).scrollTo(0, 120);
        int alpha = homeTitle.getBackground().getAlpha(); // a fifth of the way to opaque
        // Scrolling 120 px gives about 51 out of 255, accepted between 40 and 60.
        assertTrue(String.valueOf(alpha), alpha > 40 && alpha < 60);
    }

    // ---- job 4: a category's products ----

    @Test
    public void categoryPageShowsItsChipsAndNarrowsByChip() {
        // Grid cell 0 opens a category with two chips and four products.
        MainTabActivity main = home();
        GridView grid = main.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        HomePageActivity page = follow(main, HomePageActivity.class);
        waitUntil(() -> productCount(page) == 4);
        assertEquals(Arrays.asList("装修材料", "家具"), visibleTexts(page.findViewById(R.id.id_recyclerview)));
        assertEquals(Arrays.asList("仿古瓷砖 600x600", "强化复合木地板", "北欧布艺沙发 三人位", "实木双人床 1.8米"), productNames(page));

        // The second chip narrows the list to its two products.
        row(page.findViewById(R.id.id_recyclerview), 1).performClick();
        waitUntil(() -> productCount(page) == 2);
        assertEquals(Arrays.asList("北欧布艺沙发 三人位", "实木双人床 1.8米"), productNames(page));

        RecyclerView products = page.findViewById(R.id.recyclerview);
        row(products, 1).performClick();
        assertEquals("1004", started(page, GoodsdeInfoActivity.class).getStringExtra("ID"));
        int toasts = ShadowToast.shownToastCount();
        // A different activity started by a row counts as that row's own action only when no toast
        // appears, so the toast count is compared.
        row(products, 1).findViewById(R.id.jl).performClick(); // the distance: the shop on the map, no toast
        Intent map = started(page, BaiduMapAcitivity.class);
        assertEquals("美家建材旗舰店",
                ((BusinessListinfo.BusinessListinfos) map.getSerializableExtra("businessListinfos")).getBusinessName());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void chipOfASubCategoryNarrowsToItsLeaf() {
        MainTabActivity main = home();
        GridView grid = main.findViewById(R.id.gridview);
        // Grid cell 3 opens a sub-category whose chips are leaves; picking one narrows to one
        // product.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        HomePageActivity page = follow(main, HomePageActivity.class);
        waitUntil(() -> productCount(page) == 2);
        assertEquals(Arrays.asList("瓷砖", "地板"), visibleTexts(page.findViewById(R.id.id_recyclerview)));
        row(page.findViewById(R.id.id_recyclerview), 1).performClick();
        waitUntil(() -> productCount(page) == 1);
        assertEquals(Arrays.asList("强化复合木地板"), productNames(page));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilThereIsNoMore() {
        // Adds ten products to category 221 priced 2000 to 2009, so with the one already there it
        // holds 11.
        for (int k = 1; k <= 10; k++) {
            server.addProduct(221, "空调 " + k + "号", 1999 + k);
        }
        MainTabActivity main = home();
        GridView grid = main.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        HomePageActivity page = follow(main, HomePageActivity.class);
        // The first page shows 10, and a leaf category shows no chips.
        waitUntil(() -> productCount(page) == 10);
        assertFalse(page.findViewById(R.id.id_recyclerview).isShown());

        PullToRefreshScrollView refresher = page.findViewById(R.id.pull_refresh_scrollview);
        String api = System.getProperty("mita.api");
        System.setProperty("mita.api", "http://127.0.0.1:1"); // the next page fails to load
        // A pull up against the dead address ends refreshing without adding rows.
        pull(refresher, -400);
        waitUntil(() -> !refresher.isRefreshing());
        System.setProperty("mita.api", api);
        // With the API restored, the next pull loads the 11th product.
        pull(refresher, -400);
        waitUntil(() -> productCount(page) == 11);
        assertEquals("空调 10号", productNames(page).get(10));

        // Once every product has loaded, one more pull adds nothing and shows the no-more toast.
        pull(refresher, -400);
        waitUntil(() -> !refresher.isRefreshing());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(11, productCount(page));
    }

    // ---- job 5: the banners ----

    @Test
    public void eachKindOfBannerOpensItsTarget() {
        MainTabActivity main = home();

        // Banners 0 to 4 open a web page, a product, a category, a titled leaf and a keyword
        // search, in that order.
        banner(main, 0).performClick();
        WebActivity web = follow(main, WebActivity.class);
        assertEquals("春季家装节", web.<TextView>findViewById(R.id.title).getText().toString());
        assertEquals(server.baseUrl() + "/page/spring.html",
                shadowOf((WebView) web.findViewById(R.id.wv_program)).getLastLoadedUrl());

        banner(main, 1).performClick();
        assertEquals("1005", started(main, GoodsdeInfoActivity.class).getStringExtra("ID"));

        banner(main, 2).performClick();
        HomePageActivity category = follow(main, HomePageActivity.class);
        waitUntil(() -> productCount(category) == 4);
        assertEquals(Arrays.asList("装修材料", "家具"), visibleTexts(category.findViewById(R.id.id_recyclerview)));

        banner(main, 3).performClick();
        HomePageActivity leaf = follow(main, HomePageActivity.class);
        waitUntil(() -> productCount(leaf) == 1);
        assertEquals("沙发专区", leaf.<TextView>findViewById(R.id.title).getText().toString());
        assertEquals(Arrays.asList("北欧布艺沙发 三人位"), productNames(leaf));

        banner(main, 4).performClick();
        assertEquals("空调", started(main, ShopActivity.class).getStringExtra("KeyWord"));
    }

    // ---- helpers ----

    /**
     * A server on a free port that answers every request (each once the gate, if any, gives a
     * permit) with these bytes (or, for a JSON text, a whole HTTP answer carrying it) and hangs
     * up; its URL.
     */
    static String rawServer(Semaphore gate, String answer) throws IOException {
        // JSON text is wrapped in a 200 answer with a JSON content type. Any other text is sent as
        // is, encoded ISO-8859-1 so each char becomes one byte.
        byte[] bytes = answer.startsWith("{") ? ("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\n\r\n"
                + answer).getBytes("UTF-8") : answer.getBytes("ISO-8859-1");
        // Port 0 picks a free port, bound to loopback only, with a backlog of 5.
        ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                    long body = 0;
                    // Reads headers up to the blank line; "content-length:" is 15 characters, so
                    // the number follows it.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase().startsWith("content-length:")) {
                            body = Long.parseLong(line.substring(15).trim());
                        }
                    }
                    in.skip(body); // read whole, so hanging up sends no reset
                    if (gate != null) {
                        // With a gate, each request waits for one permit before it is answered.
                        gate.acquire();
                    }
                    s.getOutputStream().write(bytes);
                } catch (IOException | InterruptedException e) {
                    // Any socket error or interrupt ends the thread, and with it all later
                    // answers.
                    return;
                }
            }
        });
        // A daemon thread, so it does not keep the test JVM alive.
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** The tab screen with its home tab loaded from the server. */
    private MainTabActivity home() {
        // The home tab is loaded once the recommended list has an adapter.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView recommended = main.findViewById(R.id.recyclerview_recommend);
        waitUntil(() -> recommended.getAdapter() != null);
        return main;
    }

    private static PullToRefreshScrollView refresher(Activity activity) {
        return activity.findViewById(R.id.pull_refresh_scrollview);
    }

    /** A finger pulls the list by dy pixels (down when positive) from its end and lets go. */
    static void pull(PullToRefreshScrollView refresher, int dy) {
        // A pull up first scrolls the content to its end so the gesture starts at the bottom.
        if (dy < 0) {
            View content = refresher.getRefreshableView().getChildAt(0);
            refresher.getRefreshableView().scrollTo(0, content.getHeight());
        }
        float x = refresher.getWidth() / 2f;
        // The finger starts 50 px from the top for a pull down, or 50 px above the bottom for a
        // pull up.
        float y = dy > 0 ? 50 : refresher.getHeight() - 50;
        long down = SystemClock.uptimeMillis();
        // Four points at 0, 1/10, 1/2 and all of dy: for dy 400 from y 50, that is 50, 90, 250 and
        // 450.
        float[] path = {y, y + dy / 10f, y + dy / 2f, y + dy};
        refresher.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, path[0], 0));
        for (int i = 1; i < path.length; i++) {
            // Moves are 20 ms apart, and the finger lifts at 100 ms on the last point.
            refresher.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, path[i], 0));
        }
        refresher.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, path[3], 0));
    }

    /** The row at position k of the list, laid out. */
    static View row(RecyclerView list, int k) {
        // Waits until position k has a bound view holder before returning its view.
        waitUntil(() -> list.findViewHolderForAdapterPosition(k) != null);
        return list.findViewHolderForAdapterPosition(k).itemView;
    }

    /** The banner's page k, swiped to. */
    private static View banner(Activity activity, int k) {
        ViewGroup banner = activity.findViewById(R.id.banner);
        // The banner's first child is its ViewPager; LaunchTest.page gives page k of it.
        return LaunchTest.page((ViewPager) banner.getChildAt(0), k);
    }

    /** The next activity started from this screen, as an intent (not followed). */
    private static Intent started(Activity from, Class<? extends Activity> expected) {
        // Consumes the next started intent and checks that it targets the expected class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int productCount(HomePageActivity page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // 0 until the page's adapter is set, so polls can start before loading.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static List<String> productNames(HomePageActivity page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        List<String> names = new ArrayList<>();
        // Each row is laid out via row before its name is read.
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            names.add(((TextView) row(list, k).findViewById(R.id.pro_name)).getText().toString());
        }
        return names;
    }

    /** The update offer last shown, or null. */
    private static AlertDialog updateDialog() {
        AlertDialog found = null;
        // Scans every dialog shown and keeps the last one carrying the update text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && visibleTexts(d.getWindow().getDecorView()).contains("示例版本更新")) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    private static int updateDialogs() {
        // Counts the offers shown, so a repeated check is noticed.
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && visibleTexts(d.getWindow().getDecorView()).contains("示例版本更新")) {
                n++;
            }
        }
        return n;
    }

    /** The download's progress dialog, or null. */
    private static ProgressDialog downloadDialog() {
        // Returns the first progress dialog whose title matches, whether showing or already
        // closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && "更新app".equals(String.valueOf(shadowOf((ProgressDialog) d).getTitle()))) {
                return (ProgressDialog) d;
            }
        }
        return null;
    }
}
