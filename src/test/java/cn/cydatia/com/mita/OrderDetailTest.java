/*
 * Tests the order detail screen against the test server. Orders are placed through OrdersTest's
 * HTTP helpers and moved into a state by server calls, and the detail is then opened from the
 * newest entry in my orders. Each test reads the shown texts and the button bar, taps state1,
 * state2 or state3, and checks the toast, the server's order state and the next activity started.
 * The address change runs through a popup and the consignee management screen, which is started
 * for a result and later given back to the detail screen.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.cydatia.com.mita.activity.ManagementConsigneeActivity;
import cn.cydatia.com.mita.activity.MyOrderdetailActivity;
import cn.cydatia.com.mita.activity.OrderEvaluationActivity;
import cn.cydatia.com.mita.activity.PayActivity;
import cn.cydatia.com.mita.activity.ReturnAmountActivity;

import static cn.cydatia.com.mita.OrdersTest.MOV;
import static cn.cydatia.com.mita.OrdersTest.addAddress;
import static cn.cydatia.com.mita.OrdersTest.followForResult;
import static cn.cydatia.com.mita.OrdersTest.openNewestOrder;
import static cn.cydatia.com.mita.OrdersTest.placeOrder;
import static cn.cydatia.com.mita.OrdersTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17: an order's detail; an unpaid order's address changed, paid for or cancelled, a shipped
 * order's receipt confirmed, the buttons following the new state.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class OrderDetailTest extends ServerTestBase {

    /**
     * Changing the address and cancelling run on one order, so the cancel step sees the address
     * already changed.
     */
    @Test
    public void unpaidOrderShowsItsDetailTakesANewAddressAndIsCancelled() throws Exception {
        logIn(MOV, "abc12345");
        long order = placeOrder(1001, 2);

        MyOrderdetailActivity detail = openNewestOrder();
        List<String> texts = visibleTexts(detail.getWindow().getDecorView());
        // The receiver, phone and street come from addAddress, and the buyer message from
        // placeOrder; "X2" matches the count of 2 placed here.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张三", "13900002222", "人民南路一段1号",
                "请尽快发货", "纸质发票", "仿古瓷砖 600x600", "600x600 米白", "X2", "修改订单", "付款", "取消订单")));
        // The field must be two digits, a colon and two digits, with the first digit 2 or 3:
        // "29:59" passes, "19:59" fails.
        assertTrue(text(detail, R.id.time), text(detail, R.id.time).matches("[23]\\d:\\d\\d"));

        tap(detail, R.id.state1);
        PopupWindow popup = addressPopup(1);
        popup.getContentView().findViewById(R.id.guanli).performClick();
        // A one-slot array lets followForResult hand back the recorded start, which returnResult
        // needs later to route the result.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ManagementConsigneeActivity manage = followForResult(detail, ManagementConsigneeActivity.class, started);
        addAddress("李四", "天府大道北段8号"); // added on the management screen
        tap(manage, R.id.btn_back);
        // returnResult asserts the management screen is finishing, so the back tap must come
        // first.
        returnResult(detail, started[0], manage);
        // Waiting for two rows means the popup has reloaded with the original address and the one
        // just added.
        RecyclerView addresses = (RecyclerView) addressPopup(2).getContentView().findViewById(R.id.id_recyclerview);
        // The second row is the new address, as the Receiver check below confirms.
        addresses.getChildAt(1).performClick();
        waitUntil(() -> "修改订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四", ((Map<?, ?>) server.order(order).get("Address")).get("Receiver"));

        tap(detail, R.id.state3);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The order is still in state 1 while the dialog is open; only the positive button cancels
        // it.
        assertEquals(1, server.orderState(order));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "成功取消订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, server.orderState(order));
        // Once the order is cancelled, buttons() returns an empty list because the bar is hidden
        // or holds no texts.
        assertEquals(Arrays.asList(), buttons(detail));
    }

    /**
     * The order is paid and shipped by the server before the screen opens, so the detail loads
     * with the shipped buttons.
     */
    @Test
    public void shippedOrderIsConfirmedAndThenOffersTheReview() throws Exception {
        logIn(MOV, "abc12345");
        long order = placeOrder(1006, 1);
        server.completePayment(order);
        server.shipOrder(order);

        MyOrderdetailActivity detail = openNewestOrder();
        assertEquals(Arrays.asList("确认收货", "退款"), buttons(detail));
        tap(detail, R.id.state2);
        waitUntil(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, server.orderState(order));
        assertEquals(Arrays.asList("评价"), buttons(detail));

        tap(detail, R.id.state3);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderEvaluationActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Which buttons an unpaid, a paid and a cancelled order show; where 付款 and 退款 lead. */
    @Test
    public void eachStateOffersItsOwnActions() throws Exception {
        logIn(MOV, "abc12345");
        long unpaid = placeOrder(1001, 1);
        MyOrderdetailActivity detail = openNewestOrder();
        assertEquals(Arrays.asList("修改订单", "付款", "取消订单"), buttons(detail));
        tap(detail, R.id.state2);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The id carries a trailing comma, the same form openPay in PayTest builds.
        assertEquals(unpaid + ",", pay.getStringExtra("orderId"));
        assertEquals("￥109.00", pay.getStringExtra("actuallyAmount"));
        // Starting the pay screen also finishes the detail screen.
        assertTrue(detail.isFinishing());

        long paid = placeOrder(1005, 1);
        server.completePayment(paid);
        detail = openNewestOrder();
        assertEquals(Arrays.asList("退款"), buttons(detail));
        tap(detail, R.id.state3);
        Intent refund = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReturnAmountActivity.class.getName(), refund.getComponent().getClassName());


        // This order is cancelled by a direct server call, without going through the UI.
        long cancelled = placeOrder(1006, 1);
        call("api/Order/BuyerCannelOrder", params("OrderId", String.valueOf(cancelled)), false);
        detail = openNewestOrder();
        assertEquals(Arrays.asList(), buttons(detail));
        // A cancelled order also hides the time row.
        assertFalse(detail.findViewById(R.id.time_relat).isShown());
    }

    /** The address popup once it shows this many addresses. */
    private static PopupWindow addressPopup(int count) {
        // Polls until the latest popup is showing and its list holds exactly count rows; a popup
        // left over from earlier or still loading fails the check.
        waitUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing()
                    && ((RecyclerView) popup.getContentView().findViewById(R.id.id_recyclerview)).getChildCount() == count;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> buttons(Activity detail) {
        // A hidden bar and a shown bar with no texts both give an empty list, so callers compare
        // against Arrays.asList().
        return detail.findViewById(R.id.relative).isShown() ? visibleTexts(detail.findViewById(R.id.relative)) : Arrays.<String>asList();
    }
}
