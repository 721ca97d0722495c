/*
 * Tests the pay screen for an order placed over HTTP with OrdersTest.placeOrder. openPay builds
 * PayActivity with the same extras the detail and list screens pass and waits for its two pay
 * types. choose taps a type and takes the payment screen that is started for a result, and
 * returnFrom runs that screen and hands its result back. The order's server state changes only
 * when the test calls completePayment, so each test checks the toast, whether the pay screen
 * finished, and that state.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.cydatia.com.mita.activity.InternetbankPay;
import cn.cydatia.com.mita.activity.MyOrderActivity;
import cn.cydatia.com.mita.activity.PayActivity;

import static cn.cydatia.com.mita.CartTest.row;
import static cn.cydatia.com.mita.CartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15: paying an order on PayActivity: the pay types, the charge from Pay, and the billing
 * stand-ins (Ping++ and the bank page), which leave the order unpaid unless the test has the
 * billing party complete it.
 */
public class PayTest extends ServerTestBase {

    /**
     * A login of its own, separate from the one the order tests use.
     */
    static final String MOV = "13800006666";

    @Test
    public void paysAnOrderThroughPingpp() throws Exception {
        logIn(MOV, "abc12345");
        long orderId = OrdersTest.placeOrder(CartTest.TILES, 1);
        PayActivity pay = openPay(orderId, "￥109.00");
        assertEquals("￥109.00", text(pay, R.id.actuallyAmount));

        // Sets the result the next PaymentActivity returns, which the pay screen reports as 支付成功.
        Pingpp.setNextResult("success");
        ShadowActivity.IntentForResult charge = choose(pay, "Ping++ 支付");
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, charge.requestCode);
        server.completePayment(orderId); // the billing party reports the payment
        // returnFrom builds PaymentActivity from the started intent and gives its result to the
        // pay screen.
        returnFrom(pay, charge, PaymentActivity.class);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // After a successful payment the pay screen finishes and opens my orders.
        assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, server.orderState(orderId));
    }

    @Test
    public void aCancelledOrFailedPingppPaymentIsReportedAndTheOrderStaysUnpaid() throws Exception {
        logIn(MOV, "abc12345");
        long orderId = OrdersTest.placeOrder(CartTest.TILES, 1);
        PayActivity pay = openPay(orderId, "￥109.00");

        // The first return, with no result set in this test, is reported as 取消支付.
        returnFrom(pay, choose(pay, "Ping++ 支付"), PaymentActivity.class);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        Pingpp.setNextResult("fail");
        returnFrom(pay, choose(pay, "Ping++ 支付"), PaymentActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Neither outcome finishes the screen or starts another one, and the order stays in state
        // 1.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, server.orderState(orderId));
    }

    @Test
    public void theBankPageReportsSuccessOnlyFromItsResultPage() throws Exception {
        logIn(MOV, "abc12345");
        long orderId = OrdersTest.placeOrder(CartTest.TILES, 1);
        PayActivity pay = openPay(orderId, "￥109.00");

        ShadowActivity.IntentForResult bank = choose(pay, "网银支付");
        assertEquals(3, bank.requestCode);
        // The bank page gets a cashier address on the test server in its Charges extra.
        assertTrue(bank.intent.getStringExtra("Charges").startsWith(server.baseUrl() + "/cashier"));
        InternetbankPay page = Robolectric.buildActivity(InternetbankPay.class, bank.intent).setup().get();
        // Pressing back on the bank page must finish it, since returnFrom asserts the page is
        // finishing.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnFrom(pay, bank, page);
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(1, server.orderState(orderId));

        bank = choose(pay, "网银支付");
        page = Robolectric.buildActivity(InternetbankPay.class, bank.intent).setup().get();
        WebView web = page.findViewById(R.id.wv_program);
        // The page is made to load the result page's address for this order, which is what counts
        // as success.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://shouyin.yeepay.com/nc-cashier-wap/wap/query/result?orderId=" + orderId);
        // Three seconds of looper time let the page finish itself before its result is taken.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        returnFrom(pay, bank, page);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The pay screen opens my orders only after a further delay, so the looper runs on before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MyOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** The pay screen as OkOrderActivity opens it for one order, with its pay types loaded. */
    private static PayActivity openPay(long orderId, String amount) {
        // The order id carries a trailing comma and the amount is passed as the display string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("orderId", orderId + ",").putExtra("actuallyAmount", amount);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        RecyclerView types = pay.findViewById(R.id.id_recyclerview);
        // The screen is ready once both pay types are laid out as rows.
        waitUntil(() -> types.getChildCount() == 2);
        return pay;
    }

    /** Taps a pay type and waits for the payment screen it starts for a result. */
    private static ShadowActivity.IntentForResult choose(PayActivity pay, String payType) {
        row((RecyclerView) pay.findViewById(R.id.id_recyclerview), payType).performClick();
        // The payment screen starts only after the charge has been fetched, so the test polls with
        // peek, which does not consume the start.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        // Robolectric also records the start on the plain started list; consuming it here keeps
        // later getNextStartedActivity checks from seeing it.
        assertEquals(started.intent, shadowOf(pay).getNextStartedActivity()); // the same start, off the plain list
        return started;
    }

    /** Runs the started payment screen and hands its result back to the pay screen. */
    private static void returnFrom(PayActivity pay, ShadowActivity.IntentForResult started, Class<? extends Activity> type) {
        // Builds and sets up a screen of the given type from the started intent; its own code must
        // finish it during setup.
        returnFrom(pay, started, Robolectric.buildActivity(type, started.intent).setup().get());
    }

    private static void returnFrom(PayActivity pay, ShadowActivity.IntentForResult started, Activity screen) {
        // The payment screen must be finishing before its result is taken.
        assertTrue(screen.isFinishing());
        shadowOf(pay).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // settle runs after the result is handed back and before the caller checks the toast or
        // the pay screen's state.
        settle();
    }
}
