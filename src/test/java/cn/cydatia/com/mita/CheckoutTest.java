/*
 * Drives the checkout screens under Robolectric against the test server from ServerTestBase,
 * always logged in as one account. Lines are put in the cart through CartTest helpers. The cart is
 * opened, every line is chosen and the confirm dialog is accepted. The test then builds
 * OkOrderActivity from the intent the cart started, checks the address, the amounts and each
 * shop's footer, and submits. It checks the orders the server recorded and the PayActivity that
 * follows. The static helpers checkoutAll and scroll carry the cart-to-order path and finger-like
 * scrolling.
 */
package cn.cydatia.com.mita;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.cydatia.com.mita.activity.BillActivity;
import cn.cydatia.com.mita.activity.EditConsigneeActivity;
import cn.cydatia.com.mita.activity.OkOrderActivity;
import cn.cydatia.com.mita.activity.PayActivity;
import cn.cydatia.com.mita.activity.ShopCarActivity;

import static cn.cydatia.com.mita.CartTest.CHARGER;
import static cn.cydatia.com.mita.CartTest.CLEANING;
import static cn.cydatia.com.mita.CartTest.TILES;
import static cn.cydatia.com.mita.CartTest.addToCart;
import static cn.cydatia.com.mita.CartTest.click;
import static cn.cydatia.com.mita.CartTest.isLoading;
import static cn.cydatia.com.mita.CartTest.latestAlert;
import static cn.cydatia.com.mita.CartTest.message;
import static cn.cydatia.com.mita.CartTest.openCart;
import static cn.cydatia.com.mita.CartTest.row;
import static cn.cydatia.com.mita.CartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: settling the cart (Setlement) and confirming the order on OkOrderActivity: the address,
 * the shops with their amounts and remarks, and CreateOrderPost making one order per shop.
 */
@Config(qualifiers = "w360dp-h640dp")
public class CheckoutTest extends ServerTestBase {

    /**
     * The account used for login in every test here, and the key for server.orderIds and
     * server.cartLines, so every order checked belongs to it.
     */
    static final String MOV = "13800004444";

    @Test
    public void settlesTheCartIntoOneOrderPerShop() throws Exception {
        logIn(MOV, "abc12345");
        OrdersTest.addAddress("张三", "人民南路一段1号");
        addToCart(TILES, 10011, 1, 1);   // 113.85 with service, postage 10
        addToCart(CHARGER, 10061, 2, 0); // 118.00, postage 8
        ShopCarActivity cart = openCart().get();
        click(cart, R.id.all_chekbox1);
        click(cart, R.id.tv_go_to_pay);
        // The dialog total is the goods alone: 113.85 + 118.00 = 231.85 for two kinds of item,
        // without postage.
        assertEquals("总计:\n2种商品\n231.85元", message(latestAlert()));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());

        OkOrderActivity order = follow(cart, OkOrderActivity.class);
        settle();
        assertEquals("张三", text(order, R.id.tvname1));
        assertTrue(text(order, R.id.address), text(order, R.id.address).endsWith("人民南路一段1号"));
        // The order total adds both postages: 231.85 + 10 + 8 = 249.85.
        assertEquals("￥249.85", text(order, R.id.actuallyAmount));
        List<String> shop1 = visibleTexts(row(order, "仿古瓷砖 600x600"));
        // The tile shop's footer: one piece at 113.85 plus 10.0 postage gives 123.85.
        assertTrue(shop1.toString(), shop1.containsAll(Arrays.asList("X1", "113.85", "商品共1件", "￥123.85", "￥10.0")));

        click(order, R.id.submit_cart);
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        PayActivity pay = follow(order, PayActivity.class);
        // Submitting closes both the order screen and the cart behind it.
        assertTrue(order.isFinishing() && cart.isFinishing());
        List<Long> ids = server.orderIds(MOV);
        assertEquals(2, ids.size());
        // orderIds lists newest first, so the pay intent lists the orders oldest first, each
        // followed by a comma: for ids [b, a] the extra is "a,b,".
        assertEquals(ids.get(1) + "," + ids.get(0) + ",", pay.getIntent().getStringExtra("orderId"));
        // Both orders are created in state 1, and the server's cart for this account is emptied.
        assertEquals(1, server.orderState(ids.get(0)));
        assertEquals(1, server.orderState(ids.get(1)));
        assertTrue(server.cartLines(MOV).isEmpty());
        assertEquals("￥249.85", text(pay, R.id.actuallyAmount));
        RecyclerView payTypes = pay.findViewById(R.id.id_recyclerview);
        // Waits until both payment rows are bound before reading their labels.
        waitUntil(() -> payTypes.getChildCount() == 2);
        assertTrue(visibleTexts(payTypes).containsAll(Arrays.asList("Ping++ 支付", "网银支付")));
    }

    @Test
    public void settlingNeedsLinesAndAChosenOneAndAYes() throws Exception {
        logIn(MOV, "abc12345");
        ActivityController<ShopCarActivity> controller = openCart();
        ShopCarActivity cart = controller.get();
        // With an empty cart, settling is refused with a toast.
        click(cart, R.id.tv_go_to_pay);
        assertEquals("请添加商品", ShadowToast.getTextOfLatestToast());

        addToCart(TILES, 10011, 1, 1);
        // Pausing and resuming makes the cart screen reload the line added on the server, and the
        // wait lets that load finish.
        controller.pause().resume();
        waitUntil(() -> !isLoading());
        settle();
        // A line exists but none is chosen, so a different toast refuses.
        click(cart, R.id.tv_go_to_pay);
        assertEquals("请选择要支付的商品", ShadowToast.getTextOfLatestToast());

        click(cart, R.id.all_chekbox1);
        click(cart, R.id.tv_go_to_pay);
        // Declining the confirm dialog must start no activity.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertNull(shadowOf(cart).peekNextStartedActivity());
    }

    @Test
    public void withoutAnAddressTheBuyerAddsOneBeforeSubmitting() throws Exception {
        logIn(MOV, "abc12345");
        addToCart(TILES, 10011, 1, 1);
        ActivityController<OkOrderActivity> controller = checkoutAll();
        OkOrderActivity order = controller.get();
        // With no saved address, the add prompt rl shows and the address card rl2 is hidden, so
        // submitting is refused.
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.rl2).getVisibility());
        click(order, R.id.submit_cart);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        click(order, R.id.rl);
        EditConsigneeActivity edit = follow(order, EditConsigneeActivity.class);
        AddressTest.fill(edit, "李四", "13900004444", "科技园路1号");
        // Opens the region picker. The province, city and district picked there form the front of
        // the full address checked further down.
        edit.findViewById(R.id.quyu).performClick();
        AddressTest.pick("广东省", "深圳市", "南山区");
        edit.findViewById(R.id.bt_submit).performClick();
        waitUntil(edit::isFinishing);

        // Back on the order screen, pause and resume reload the address; the card shows once it
        // arrives.
        controller.pause().resume();
        waitUntil(() -> order.findViewById(R.id.rl2).getVisibility() == View.VISIBLE);
        assertEquals("李四", text(order, R.id.tvname1));
        assertEquals("广东省深圳市南山区科技园路1号", text(order, R.id.address));
        click(order, R.id.submit_cart);
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        // The server's order carries the receiver added during checkout.
        assertEquals("李四", address(server.orderIds(MOV).get(0)).get("Receiver"));
    }

    @Test
    public void theBuyerPicksAnotherAddressForTheOrder() throws Exception {
        logIn(MOV, "abc12345");
        OrdersTest.addAddress("张三", "人民南路一段1号");
        OrdersTest.addAddress("李四", "天府大道100号");
        addToCart(TILES, 10011, 1, 1);
        OkOrderActivity order = checkoutAll().get();
        assertEquals("张三", text(order, R.id.tvname1));

        click(order, R.id.rl2);
        // Tapping the card opens a popup listing both saved addresses; this waits until both rows
        // are laid out.
        waitUntil(() -> popupList() != null && popupList().getChildCount() == 2);
        row(popupList(), "李四").performClick();
        settle();
        assertEquals("李四", text(order, R.id.tvname1));
        assertTrue(text(order, R.id.address), text(order, R.id.address).endsWith("天府大道100号"));
        click(order, R.id.submit_cart);
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals("李四", address(server.orderIds(MOV).get(0)).get("Receiver"));
    }

    @Test
    public void eachShopsRemarkGoesWithItsOrderWhileTheListScrolls() throws Exception {
        logIn(MOV, "abc12345");
        OrdersTest.addAddress("张三", "人民南路一段1号");
        addToCart(TILES, 10011, 1, 1);
        addToCart(CHARGER, 10061, 1, 0);
        addToCart(CLEANING, 10091, 1, 1);
        OkOrderActivity order = checkoutAll().get();
        ExpandableListView list = order.findViewById(R.id.exListView);

        // The remark is typed into the tile shop's footer while that footer is still on screen.
        remark(row(order, "仿古瓷砖 600x600"), "周末送货");
        row(order, "仿古瓷砖 600x600").findViewById(R.id.rl4).performClick();
        // rl4 asks for an invoice with a start-for-result. The test builds BillActivity from that
        // intent and later hands its result back with receiveResult, because Robolectric does not
        // deliver results between activities by itself.
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        shadowOf(order).getNextStartedActivity(); // the same start, off the plain list
        BillActivity bill = Robolectric.buildActivity(BillActivity.class, asked.intent).setup().get();
        // Picks the electronic invoice options and fills its text field with a name before
        // submitting the bill screen.
        click(bill, R.id.electron);
        click(bill, R.id.electron_tv2);
        ((EditText) bill.findViewById(R.id.electron_ed)).setText("王五");
        click(bill, R.id.submit_electron);
        shadowOf(order).receiveResult(asked.intent, shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
        settle();
        // Scrolls to the end so the cleaning shop's footer is laid out.
        scroll(list, 1);
        // a footer recycled from the first shop shows neither its remark nor its invoice
        View cleaning = row(order, "日常保洁 3小时");
        assertEquals(Arrays.asList("", "不开发票"), Arrays.asList(text(cleaning, R.id.ed_liuy), text(cleaning, R.id.bill)));
        remark(cleaning, "上午上门");
        // Scrolls back to the top before submitting, so each remark must survive the footers being
        // recycled both ways.
        scroll(list, -1);
        click(order, R.id.submit_cart);
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);

        List<Long> ids = server.orderIds(MOV); // newest first: cleaning, charger, tiles
        // The cleaning order gets its own remark, the charger order an empty one, and the tile
        // order keeps the remark typed first.
        assertEquals("上午上门", server.order(ids.get(0)).get("BuyerMessage"));
        assertEquals("", server.order(ids.get(1)).get("BuyerMessage"));
        assertEquals("周末送货", server.order(ids.get(2)).get("BuyerMessage"));
        // The invoice chosen on the bill screen travels with the tile order as InvoiceType 1; the
        // cleaning shop, left untouched, gets 0.
        assertEquals(1, ((Map<?, ?>) server.order(ids.get(2)).get("Invoice")).get("InvoiceType"));
        assertEquals(0, ((Map<?, ?>) server.order(ids.get(0)).get("Invoice")).get("InvoiceType"));
    }

    // ---- helpers ----

    /** From the cart with every line chosen, through the confirm dialog, to the order screen. */
    static ActivityController<OkOrderActivity> checkoutAll() {
        ShopCarActivity cart = openCart().get();
        click(cart, R.id.all_chekbox1);
        click(cart, R.id.tv_go_to_pay);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = shadowOf(cart).getNextStartedActivity();
        // The order screen is built from the intent the cart recorded, since Robolectric only
        // records started activities.
        ActivityController<OkOrderActivity> controller = Robolectric.buildActivity(OkOrderActivity.class, next).setup();
        waitUntil(() -> !isLoading());
        settle();
        return controller;
    }

    /** Drags the list as a finger does, half a screen at a time, to its end (1) or its top (-1). */
    static void scroll(ListView list, int direction) {
        // At most 50 steps, so a list that never reports its end cannot loop forever; the
        // assertion below then fails. For example, a list 600 px tall scrolled with -1 moves by
        // -300 px a step.
        for (int i = 0; i < 50 && list.canScrollList(direction); i++) {
            list.scrollListBy(direction * list.getHeight() / 2);
            settle();
        }
        assertFalse(list.canScrollList(direction));
    }

    private static void remark(View footer, String text) {
        ((EditText) footer.findViewById(R.id.ed_liuy)).setText(text);
        settle();
    }

    private static RecyclerView popupList() {
        // The popup counts only while it is showing; a dismissed or absent popup gives null, which
        // callers poll on.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? (RecyclerView) popup.getContentView().findViewById(R.id.id_recyclerview) : null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> address(long orderId) {
        // Reads the address map stored with the server's order, unchecked because the server
        // returns plain maps.
        return (Map<String, Object>) server.order(orderId).get("Address");
    }
}
