/*
 * Drives the cart screen against the test server and checks lines, selection, quantities, the spec
 * popup, deletion and totals. Each test logs in, seeds cart lines through the AddCart call, then
 * opens the cart and waits out its loading dialog before acting. Actions are taps followed by
 * settle or waitUntil, because server answers arrive on later looper turns. Assertions read both
 * the screen and the server's copy of the cart, so each change is checked on both sides. The
 * static helpers are shared by the checkout, invoice and pay tests, and they keep no state of
 * their own between calls.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.cydatia.com.mita.activity.ShopCarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: the cart (ShopCarActivity): lines grouped by shop, selecting lines, shops and all,
 * quantities, the spec popup, deleting, and the totals with service fees.
 */
@Config(qualifiers = "w360dp-h760dp")
public class CartTest extends ServerTestBase {

    /**
     * Phone number of the test account that every test logs in with. It is also the key under
     * which the server's cart lines are looked up.
     */
    static final String MOV = "13800003333";
    /** 仿古瓷砖 of 美家建材旗舰店: 99.00 (spec 10011) or 105.00 (spec 10012), service fee 15%. */
    static final int TILES = 1001;
    /** 快充充电器 of 数码优品店: 59.00, no service. */
    static final int CHARGER = 1006;
    /** 日常保洁 of 安心家政服务: 150.00, service fee 10%. */
    static final int CLEANING = 1009;

    @Test
    public void managesTheCart() throws Exception {
        logIn(MOV, "abc12345");
        // ServerType 1 adds the 15% service fee, so the line costs 99.00 × 1.15 = 113.85, of which
        // 14.85 is the fee.
        addToCart(TILES, 10011, 1, 1);
        addToCart(CHARGER, 10061, 2, 0);
        ShopCarActivity cart = openCart().get();
        List<String> texts = visibleTexts(cart.findViewById(R.id.exListView));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("美家建材旗舰店", "仿古瓷砖 600x600",
                "600x600 米白", "￥113.85", "(含服务费14.85)", "数码优品店", "快充充电器 20W", "￥59.00")));

        // The check helper toggles the box by clicking it. The summary then counts lines rather
        // than pieces, giving 1 line at 113.85.
        check(row(cart, "仿古瓷砖 600x600"), R.id.check_box);
        assertSummary(cart, "￥113.85", 1);

        row(cart, "仿古瓷砖 600x600").findViewById(R.id.tv_add).performClick();
        // Waits for both the server's quantity and the row's number, since the screen updates only
        // after the server answers. The total becomes 2 × 113.85 = 227.70.
        waitUntil(() -> num(TILES) == 2 && "2".equals(text(row(cart, "仿古瓷砖 600x600"), R.id.tv_num)));
        assertSummary(cart, "￥227.70", 1);
        row(cart, "仿古瓷砖 600x600").findViewById(R.id.tv_reduce).performClick();
        waitUntil(() -> num(TILES) == 1 && "1".equals(text(row(cart, "仿古瓷砖 600x600"), R.id.tv_num)));
        // A reduce at quantity 1 is expected to change nothing, so the test just settles and
        // checks that the line stays at 1 on both sides.
        row(cart, "仿古瓷砖 600x600").findViewById(R.id.tv_reduce).performClick();
        settle();
        assertEquals(1, num(TILES));
        assertEquals("1", text(row(cart, "仿古瓷砖 600x600"), R.id.tv_num));

        // Checking the shop box selects its only line. With the tiles already chosen, every line
        // is now selected and the all box follows: 113.85 + 2 × 59.00 = 231.85, counted as 2
        // lines.
        check(row(cart, "数码优品店"), R.id.store_checkbox);
        assertTrue(((CheckBox) cart.findViewById(R.id.all_chekbox1)).isChecked());
        assertSummary(cart, "￥231.85", 2);

        // Tapping the shop's edit text shows the per-line delete control used on the next line.
        row(cart, "数码优品店").findViewById(R.id.tv_store_edit).performClick();
        settle();
        row(cart, "快充充电器 20W").findViewById(R.id.tv_goods_delete).performClick();
        // The server's state changes before its answer reaches the screen: wait for the screen.
        waitUntil(() -> server.cartLines(MOV).size() == 1
                && !visibleTexts(cart.findViewById(R.id.exListView)).contains("快充充电器 20W"));
        settle();
        assertSummary(cart, "￥113.85", 1);

        // The subtitle switches the footer to delete mode, which swaps the pay button for the
        // delete button.
        click(cart, R.id.subtitle);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.tv_go_to_pay).getVisibility());
        click(cart, R.id.tv_delete);
        AlertDialog confirm = latestAlert();
        assertEquals("您确定要将这些商品从购物车中移除吗？", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.cartLines(MOV).isEmpty()
                && !visibleTexts(cart.findViewById(R.id.exListView)).contains("仿古瓷砖 600x600"));
    }

    @Test
    public void selectionFollowsLinesShopsAndAllAndTotalsAddOnlyChosenServiceFees() throws Exception {
        logIn(MOV, "abc12345");
        // Line totals seeded below come to 113.85 + 105.00 + 118.00 = 336.85 across 3 lines.
        addToCart(TILES, 10011, 1, 1);   // 99.00 + 15% service = 113.85
        addToCart(TILES, 10012, 1, 0);   // 105.00, no service chosen
        addToCart(CHARGER, 10061, 2, 0); // 2 x 59.00
        ShopCarActivity cart = openCart().get();
        CheckBox all = cart.findViewById(R.id.all_chekbox1);

        // Selecting all cascades down to every shop box and every line box.
        click(cart, R.id.all_chekbox1);
        assertTrue(isChecked(row(cart, "美家建材旗舰店"), R.id.store_checkbox));
        assertTrue(isChecked(row(cart, "快充充电器 20W"), R.id.check_box));
        assertSummary(cart, "￥336.85", 3);

        // Unchecking one line clears its shop box and the all box, leaving 336.85 − 105.00 =
        // 231.85 over 2 lines.
        check(row(cart, "600x600 浅灰"), R.id.check_box);
        assertFalse(isChecked(row(cart, "美家建材旗舰店"), R.id.store_checkbox));
        assertFalse(all.isChecked());
        assertSummary(cart, "￥231.85", 2);

        // Rechecking the last unchosen line sets its shop box and the all box again, so selection
        // also propagates upward.
        check(row(cart, "600x600 浅灰"), R.id.check_box);
        assertTrue(isChecked(row(cart, "美家建材旗舰店"), R.id.store_checkbox));
        assertTrue(all.isChecked());

        // Unchecking a shop clears its lines: 336.85 − 118.00 = 218.85, still counted as 2 lines.
        check(row(cart, "数码优品店"), R.id.store_checkbox);
        assertFalse(isChecked(row(cart, "快充充电器 20W"), R.id.check_box));
        assertFalse(all.isChecked());
        assertSummary(cart, "￥218.85", 2);

        // All was unchecked, so the first click selects everything and the second clears it,
        // taking the total to 0.00.
        click(cart, R.id.all_chekbox1);
        click(cart, R.id.all_chekbox1);
        assertFalse(isChecked(row(cart, "仿古瓷砖 600x600"), R.id.check_box));
        assertSummary(cart, "￥0.00", 0);
    }

    @Test
    public void theSpecPopupChangesTheLinesSpecPriceServiceAndQuantity() throws Exception {
        logIn(MOV, "abc12345");
        addToCart(TILES, 10011, 1, 1);
        ActivityController<ShopCarActivity> controller = openCart();
        ShopCarActivity cart = controller.get();
        check(row(cart, "仿古瓷砖 600x600"), R.id.check_box);

        View popup = openSpecPopup(cart, "600x600 米白");
        // The popup opens on the line's current spec, with a service fee of 15% of 99.00 = 14.85.
        assertEquals("￥99.00", text(popup, R.id.pic));
        assertEquals("已选：600x600 米白", text(popup, R.id.tv3));
        assertEquals("商家服务：￥14.85", text(popup, R.id.fuwu));
        // Confirming with no change still goes through the server and reports success; the line
        // must keep the same spec, price and service.
        popup.findViewById(R.id.button).performClick();
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals("600x600 米白", text(row(cart, "仿古瓷砖 600x600"), R.id.tv_color_size));
        assertEquals("￥113.85", text(row(cart, "仿古瓷砖 600x600"), R.id.tv_price));
        assertSummary(cart, "￥113.85", 1);

        // Switching to the 浅灰 spec at 105.00 with no service and a count of 2 should total 2 ×
        // 105.00 = 210.00, still as one line.
        popup = openSpecPopup(cart, "600x600 米白");
        tap(popup, "600x600 浅灰");
        assertEquals("已选：600x600 浅灰", text(popup, R.id.tv3));
        assertEquals("￥105.00", text(popup, R.id.pic));
        tap(popup, "无服务");
        popup.findViewById(R.id.doDecrease).performClick(); // raises the count
        // Clears the earlier success toast so the wait below can only match the new one.
        ShadowToast.reset();
        popup.findViewById(R.id.button).performClick();
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals("2", text(row(cart, "仿古瓷砖 600x600"), R.id.tv_num));
        assertSummary(cart, "￥210.00", 1);

        // Pausing and resuming reloads the cart from the server. A single line with spec 10012,
        // ServerType 0 and Num 2 shows that the popup replaced the line rather than adding one.
        controller.pause().resume();
        waitUntil(() -> !isLoading());
        settle();
        assertEquals(1, server.cartLines(MOV).size());
        Map<String, Object> line = server.cartLines(MOV).get(0);
        assertEquals(Arrays.asList(10012, 0, 2), Arrays.asList(number(line, "SpecId"), number(line, "ServerType"), number(line, "Num")));
        View row = row(cart, "仿古瓷砖 600x600");
        assertEquals(Arrays.asList("600x600 浅灰", "￥105.00", "2"),
                Arrays.asList(text(row, R.id.tv_color_size), text(row, R.id.tv_price), text(row, R.id.tv_num)));
    }

    @Test
    public void deletingNeedsASelectionAConfirmationAndTheServersYes() throws Exception {
        logIn(MOV, "abc12345");
        addToCart(TILES, 10011, 1, 1);
        addToCart(CHARGER, 10061, 1, 0);
        ShopCarActivity cart = openCart().get();
        click(cart, R.id.subtitle);

        // With nothing selected, delete only shows a toast and opens no dialog.
        click(cart, R.id.tv_delete);
        assertEquals("请选择要移除的商品", ShadowToast.getTextOfLatestToast());

        click(cart, R.id.all_chekbox1);
        click(cart, R.id.tv_delete);
        // Cancelling the confirmation must leave both server lines in place.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, server.cartLines(MOV).size());

        // After logout the confirmed delete is rejected, so both lines stay and keep their
        // selection: 113.85 + 59.00 = 172.85.
        call("api/Users/LoginOut", params(), false); // the session ends on the server
        click(cart, R.id.tv_delete);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !isLoading());
        settle();
        assertEquals(2, server.cartLines(MOV).size());
        assertSummary(cart, "￥172.85", 2);
        // The all box was set earlier, so this click clears it; the rows must still be listed
        // after the failed delete.
        click(cart, R.id.all_chekbox1);
        List<String> texts = visibleTexts(cart.findViewById(R.id.exListView));
        assertTrue(texts.toString(), texts.contains("仿古瓷砖 600x600") && texts.contains("快充充电器 20W"));
        assertSummary(cart, "￥0.00", 0);
    }

    @Test
    public void comingBackReloadsTheCartAsTheServerHoldsIt() throws Exception {
        logIn(MOV, "abc12345");
        addToCart(TILES, 10011, 1, 1);
        ActivityController<ShopCarActivity> controller = openCart();
        ShopCarActivity cart = controller.get();
        click(cart, R.id.all_chekbox1);
        assertSummary(cart, "￥113.85", 1);

        // A reload drops the selection, so the summary returns to 0.00 with 0 lines.
        controller.pause().resume();
        waitUntil(() -> !isLoading());
        settle();
        assertFalse(isChecked(row(cart, "仿古瓷砖 600x600"), R.id.check_box));
        assertSummary(cart, "￥0.00", 0);

        long id = ((Number) server.cartLines(MOV).get(0).get("ShoppingCartId")).longValue();
        // Deletes the line directly on the server, so only the next resume can reveal the change.
        call("api/Shopping/DelCart", params("CartId", String.valueOf(id)), false); // emptied elsewhere
        controller.pause().resume();
        waitUntil(() -> !isLoading());
        settle();
        assertFalse(visibleTexts(cart.findViewById(R.id.exListView)).contains("仿古瓷砖 600x600"));
        // With an empty cart, the pay button refuses with a toast.
        click(cart, R.id.tv_go_to_pay);
        assertEquals("请添加商品", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers shared by the cart, checkout, invoice and pay tests ----

    /** Puts a line into the logged-in user's cart, as the product page's AddCart does. */
    static void addToCart(int productId, int specId, int count, int serverType) throws Exception {
        // The server call takes strings, so every number is sent through String.valueOf.
        call("api/Shopping/AddCart", params("ProductId", String.valueOf(productId), "ProductCount", String.valueOf(count),
                "ServerType", String.valueOf(serverType), "ProductPriceId", String.valueOf(specId)), false);
    }

    /** Opens the cart and waits for its lines. */
    static ActivityController<ShopCarActivity> openCart() {
        ActivityController<ShopCarActivity> controller = Robolectric.buildActivity(ShopCarActivity.class).setup();
        // Waits until no loading dialog is showing, then settles so the rows are laid out before
        // any lookup.
        waitUntil(() -> !isLoading());
        settle();
        return controller;
    }

    /**
     * Treats any showing dialog that is not an AlertDialog as the loading indicator. It returns
     * false when no dialog has been shown at all.
     */
    static boolean isLoading() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && !(d instanceof AlertDialog);
    }

    /** Lets layout passes and posted work run. */
    static void settle() {
        // Advances the main looper's clock by 100 ms, running every task due within that time,
        // including layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of a list (a direct child) that shows this text. */
    static View row(Activity activity, String text) {
        return row((ViewGroup) activity.findViewById(R.id.exListView), text);
    }

    /**
     * Scans only the list's currently attached children and returns the first one whose subtree
     * shows the text. It fails with the visible texts listed so a missing row is easy to diagnose.
     */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + visibleTexts(list));
    }

    /**
     * Fails if no view under root shows the text, then settles so the click's effects are visible.
     */
    static void tap(View root, String text) {
        View v = shownText(root, text);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        settle();
    }

    /**
     * Asserts that the latest dialog is a showing AlertDialog before casting it, so a lingering
     * loading dialog cannot be mistaken for a confirmation.
     */
    static AlertDialog latestAlert() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a view of the screen and lets the click's work run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static void check(View row, int checkBox) {
        row.findViewById(checkBox).performClick();
        settle();
    }

    private static boolean isChecked(View row, int checkBox) {
        return ((CheckBox) row.findViewById(checkBox)).isChecked();
    }

    /**
     * The total must match in both price views, and the pay button must show the count of selected
     * lines.
     */
    private static void assertSummary(ShopCarActivity cart, String total, int count) {
        assertEquals(total, text(cart, R.id.tv_total_price));
        assertEquals(total, text(cart, R.id.allqian));
        assertEquals("确认下单(" + count + ")", text(cart, R.id.tv_go_to_pay));
    }

    /**
     * Returns the first server line's Num for this product, or 0 when the cart has no such line.
     */
    private int num(int productId) {
        for (Map<String, Object> line : server.cartLines(MOV)) {
            if (number(line, "ProductId") == productId) {
                return number(line, "Num");
            }
        }
        return 0;
    }

    /**
     * Opens the popup from the row's spec text, then waits until the latest popup is showing and
     * displays "已选：" plus the spec. This keeps a stale or not-yet-filled popup from being
     * returned.
     */
    private static View openSpecPopup(ShopCarActivity cart, String spec) {
        row(cart, spec).findViewById(R.id.tv_color_size).performClick();
        waitUntil(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && shownText(p.getContentView(), "已选：" + spec) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
