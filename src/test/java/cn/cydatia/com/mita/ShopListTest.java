/*
 * Checks the product list shared by the shop tab of MainTabActivity and the search result screen
 * ShopActivity against the test server: sort tabs, paging by pulling up, grid and list layouts,
 * and the cart badge. Every tap that loads is followed by waitLoaded, because each load shows a
 * progress dialog that closes when the answer arrives. Rows are read with column, which binds
 * every adapter position itself, so rows that are off screen are checked too. The static helpers
 * are package-private so that SearchTest can import them.
 */
package cn.cydatia.com.mita;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.cydatia.com.mita.activity.GoodsdeInfoActivity;
import cn.cydatia.com.mita.activity.LoginActivity;
import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.ShopActivity;
import cn.cydatia.com.mita.activity.ShopCarActivity;
import cn.cydatia.com.mita.fragment.ShopFragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the shop tab and the search result list: sorting, paging, grid and list, the cart
 * badge and button. Also holds the helpers the search, filter and map tests share.
 */
public class ShopListTest extends ServerTestBase {

    /** Seed prices (integer part, as the rows show them) in the server's default order. */
    static final List<String> DEFAULT_PAGE = asList("99", "138", "2599", "3899", "2199", "59", "2899", "2299", "150", "499");

    @Test
    public void shopTabSortsByPriceAndPagingKeepsTheSort() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View shop = shopTab(main);
        // shopTab returns only once the first page is bound, so the default order can be read
        // straight away.
        assertEquals(DEFAULT_PAGE, column(shop, R.id.jg));

        // The first tap on the price tab sorts high to low. The page holds ten of the twelve
        // products, so the two cheapest (88 and 59) are not shown yet.
        shop.findViewById(R.id.rl4).performClick();
        waitLoaded();
        assertEquals(asList("6800", "3899", "2899", "2599", "2299", "2199", "499", "150", "138", "99"), column(shop, R.id.jg));

        // A second tap reverses to low to high, and pulling up appends page two. All twelve prices
        // then run in one ascending order, which shows the next page kept the sort.
        shop.findViewById(R.id.rl4).performClick();
        waitLoaded();
        pullUp(shop);
        waitLoaded();
        assertEquals(asList("59", "88", "99", "138", "150", "499", "2199", "2299", "2599", "2899", "3899", "6800"),
                column(shop, R.id.jg));

        RecyclerView list = shop.findViewById(R.id.id_recyclerview);
        // Position 1 is the second ascending row. Its tap starts the detail screen with that
        // product's ID extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsdeInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1012", detail.getStringExtra("ID"));
    }

    /** Sales toggles 7/8, rating and all send 0, price 2 is kept by the next page. */
    @Test
    public void searchResultTabsSendTheirSortAndPagingKeepsIt() {
        // "1" is the keyword a blank search sends, so the results cover every product.
        View results = openResults("1").getWindow().getDecorView();

        // Each tap on the sales tab reverses the order, so two taps give two different leading
        // rows.
        results.findViewById(R.id.rl3).performClick();
        waitLoaded();
        assertEquals(asList("快充充电器 20W", "日常保洁 3小时", "智能手机 8+128G"), column(results, R.id.ms).subList(0, 3));
        results.findViewById(R.id.rl3).performClick();
        waitLoaded();
        assertEquals(asList("全屋水电改造", "实木双人床 1.8米", "北欧布艺沙发 三人位"), column(results, R.id.ms).subList(0, 3));

        // The rating tab gives back the server's default order, the same order as the unsorted
        // list.
        results.findViewById(R.id.rl5).performClick();
        waitLoaded();
        assertEquals(DEFAULT_PAGE, column(results, R.id.jg));

        // Here the first price tap pages in the two cheapest products at positions 10 and 11, 88
        // then 59, so the second page keeps the high-to-low order.
        results.findViewById(R.id.rl4).performClick();
        waitLoaded();
        pullUp(results);
        waitLoaded();
        assertEquals(asList("88", "59"), column(results, R.id.jg).subList(10, 12));

        // The all tab clears the sort, and the list is back to the default page.
        results.findViewById(R.id.rl1).performClick();
        waitLoaded();
        assertEquals(DEFAULT_PAGE, column(results, R.id.jg));
    }

    @Test
    public void listIconSwitchesBetweenGridAndListAndAReloadKeepsIt() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View shop = shopTab(main);
        RecyclerView list = shop.findViewById(R.id.id_recyclerview);
        // The list starts as a two-column grid; the icon switches it to one span, with rows of
        // view type 1.
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());

        shop.findViewById(R.id.liebiao_image).performClick();
        assertEquals(1, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));

        // A sort reloads the adapter. View type 1 on the new rows shows that list mode survives
        // the reload, and 6800 first shows the sort applied.
        shop.findViewById(R.id.rl4).performClick();
        waitLoaded();
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals("6800", column(shop, R.id.jg).get(0));

        shop.findViewById(R.id.liebiao_image).performClick();
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
    }

    /** The tab's first load fails (no network); the grid toggle and a later sort still work. */
    @Test
    public void afterAFailedFirstLoadTheToggleAndASortStillWork() {
        // With the server stopped before the tab is built, every first load fails.
        server.stop();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitLoaded();
        // The tab is tapped directly rather than through shopTab, which would wait forever for
        // rows that never come.
        main.findViewById(R.id.lab_shop).performClick();
        waitLoaded();
        View shop = main.getSupportFragmentManager().findFragmentById(R.id.fg_content).getView();
        shop.findViewById(R.id.liebiao_image).performClick();
        // Toggling with no data leaves the adapter unset instead of failing.
        assertEquals(null, ((RecyclerView) shop.findViewById(R.id.id_recyclerview)).getAdapter());

        // A new server is started and mita.api is pointed at it, so the sort tap's load can
        // succeed.
        startServer();
        shop.findViewById(R.id.rl4).performClick();
        waitLoaded();
        assertEquals(asList("6800", "3899", "2899"), column(shop, R.id.jg).subList(0, 3));
        // The list mode chosen while the list was empty applies to the first adapter that gets
        // built.
        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.id_recyclerview)).getAdapter().getItemViewType(0));
    }

    @Test
    public void cartButtonAsksForLoginAndTheBadgeShowsTheCartCount() {
        // The controller is kept so the screen can be paused and resumed after logging in.
        ActivityController<ShopActivity> controller = openResultsController("1");
        ShopActivity results = controller.get();
        waitLoaded();
        assertFalse(results.findViewById(R.id.count).isShown());
        // With nobody logged in, the cart button opens the login screen and shows a toast.
        results.findViewById(R.id.fab_up).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        logIn("13800000007", "abc123");
        // The cart is filled over HTTP outside the screen, so only a resume makes the screen learn
        // of it.
        addToCart(1005, 2);
        addToCart(1001, 1);
        controller.pause().resume();
        // The badge count comes from the network, so the test waits until it is shown.
        waitUntil(() -> results.findViewById(R.id.count).isShown());
        // The badge shows the total quantity: 2 + 1 = 3 across two products, not the number of
        // lines.
        assertEquals("3", ((TextView) results.findViewById(R.id.count)).getText().toString());
        results.findViewById(R.id.fab_up).performClick();
        assertEquals(ShopCarActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers shared by the shop tests ----

    /** Waits until the load that showed the latest progress dialog has its answer. */
    static void waitLoaded() {
        waitUntil(() -> {
            // Only the latest dialog counts. A null dialog means no load has shown one, which is
            // treated as loaded.
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    /** Taps the shop tab and returns the ShopFragment's view once its first page is shown. */
    static View shopTab(MainTabActivity main) {
        // Waits for the main screen's own start loads before tapping the tab.
        waitLoaded();
        main.findViewById(R.id.lab_shop).performClick();
        waitLoaded();
        View shop = null;
        // Takes the view of the last ShopFragment in the fragment list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                shop = f.getView();
            }
        }
        final RecyclerView list = shop.findViewById(R.id.id_recyclerview);
        // Waits until the adapter exists and has at least one row.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return shop;
    }

    /** The search result list as SeachActivity opens it, after its first page. */
    static ShopActivity openResults(String keyWord) {
        ShopActivity results = openResultsController(keyWord).get();
        waitLoaded();
        return results;
    }

    static ActivityController<ShopActivity> openResultsController(String keyWord) {
        // Builds the same intent the search screen sends, with the keyword as the KeyWord extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("KeyWord", keyWord);
        return Robolectric.buildActivity(ShopActivity.class, intent).setup();
    }

    /** One text of every row of the product list, each row drawn by the list's adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> column(View screen, int textId) {
        RecyclerView list = screen.findViewById(R.id.id_recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of that position's view type, so list-mode rows
            // use their own layout; textId must exist in each layout used.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Scrolls the list to its end and drags it up past the refresh threshold. */
    static void pullUp(View screen) {
        PullToRefreshScrollView pull = screen.findViewById(R.id.pull_refresh_scrollview);
        ScrollView scroll = pull.getRefreshableView();
        // Scrolling to the content's height puts the list at its end, which is where a pull up can
        // start.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 1;
        // Finger positions from the bottom edge, moving up by 40, 200 and 400 px.
        float[] path = {y, y - 40, y - 200, y - 400};
        long down = SystemClock.uptimeMillis();
        // Five events 20 ms apart: a down, three moves, then an up at the last position, reused
        // through Math.min.
        for (int i = 0; i <= path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, x, path[Math.min(i, path.length - 1)], 0);
            pull.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue("the pull did not start a refresh", pull.isRefreshing());
    }

    /** The logged-in user puts count of a product into the cart from another device. */
    static void addToCart(int productId, int count) {
        // The token saved by login is sent as the Guid header; it is empty if no one logged in.
        String guid = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).getString("token", "");
        try {
            String base = System.getProperty("mita.api");
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/Shopping/AddCart?ProductId=" + productId
                    + "&ProductCount=" + count).openConnection();
            c.setRequestProperty("Guid", guid);
            try (InputStream in = c.getInputStream()) {
                // The delimiter \A makes the whole response body one token.
                String answer = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
                assertTrue(answer, answer.contains("\"StatusCode\":0"));
            }
        } catch (java.io.IOException e) {
            // Network errors fail the test instead of being checked exceptions.
            throw new AssertionError(e);
        }
    }
}
