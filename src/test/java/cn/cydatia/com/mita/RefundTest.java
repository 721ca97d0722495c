/*
 * Tests the refund screen reached from a paid order. Each test logs in as the orders' test user,
 * places an order with OrdersTest.placeOrder and marks it paid on the server. It then opens the
 * newest order, whose state3 button starts ReturnAmountActivity for a result. The tests fill in
 * the type, reason, amount, remark and photos, then check the order state, the uploads and the
 * refund pictures that the server recorded. The photo helpers come from OrdersTest, and the Config
 * qualifier runs the tests on a 360 by 2000 dp screen.
 */
package cn.cydatia.com.mita;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.cydatia.com.mita.activity.MyOrderdetailActivity;
import cn.cydatia.com.mita.activity.ReturnAmountActivity;
import cn.cydatia.com.mita.utils.AppUtils;

import static cn.cydatia.com.mita.OrdersTest.MOV;
import static cn.cydatia.com.mita.OrdersTest.followForResult;
import static cn.cydatia.com.mita.OrdersTest.openNewestOrder;
import static cn.cydatia.com.mita.OrdersTest.pickPhoto;
import static cn.cydatia.com.mita.OrdersTest.placeOrder;
import static cn.cydatia.com.mita.OrdersTest.removePhoto;
import static cn.cydatia.com.mita.OrdersTest.returnResult;
import static cn.cydatia.com.mita.OrdersTest.takePhoto;
import static cn.cydatia.com.mita.OrdersTest.takePhotoAcrossRestore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: a refund asked for a paid order, with a reason, an amount, a remark and photos.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class RefundTest extends ServerTestBase {

    @Test
    public void refundWithTwoPhotosIsSentAndClosesTheDetail() throws Exception {
        logIn(MOV, "abc12345");
        // placeOrder returns the order id that the server helpers take.
        long order = placeOrder(1005, 1);
        // Marking the order paid is what makes state3 in the detail open the refund screen.
        server.completePayment(order);
        MyOrderdetailActivity detail = openNewestOrder();
        tap(detail, R.id.state3);
        // A one-slot array that followForResult fills with the for-result start; returnResult
        // later uses it to deliver the refund screen's result.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ReturnAmountActivity refund = followForResult(detail, ReturnAmountActivity.class, started);

        // The label shows the most that can be refunded for this order.
        assertEquals("退款金额*(最多2199.0)", ((TextView) refund.findViewById(R.id.jine)).getText().toString());
        // return_sales and return_money are the two refund types; the other tests use
        // return_money.
        tap(refund, R.id.return_sales);
        chooseReason(refund, 2);
        ((EditText) refund.findViewById(R.id.money)).setText("2000");
        ((EditText) refund.findViewById(R.id.state)).setText("屏幕有划痕");
        GridView photos = (GridView) refund.findViewById(R.id.noScrollgridview);
        // One photo plus the add cell gives 2 grid cells, so the count here is cells, not photos.
        takePhoto(refund, photos);
        waitUntil(() -> photos.getAdapter().getCount() == 2);
        pickPhoto(refund, photos, "scan.jpg", false); // a crop app that answers without the picture: nothing added
        assertEquals(2, photos.getAdapter().getCount());
        pickPhoto(refund, photos, "receipt.jpg");
        // A second photo makes 3 cells: two photos and the add cell.
        waitUntil(() -> photos.getAdapter().getCount() == 3);

        tap(refund, R.id.button);
        waitUntil(refund::isFinishing);
        // The order's server state changes, and exactly the two uploads become the refund's
        // pictures, in upload order.
        assertEquals(9, server.orderState(order));
        assertEquals(2, server.uploads().size());
        assertEquals(server.uploads(), server.refundPics(order));
        // Delivers the refund screen's result to the detail, which then finishes with result code
        // 3 to its own caller.
        returnResult(detail, started[0], refund);
        assertTrue(detail.isFinishing());
        assertEquals(3, shadowOf(detail).getResultCode());
    }

    /** Each required field has its message; an amount over the order's is refused by the server and shown. */
    @Test
    public void missingFieldsAndTooLargeAnAmountAreRefused() throws Exception {
        logIn(MOV, "abc12345");
        long order = placeOrder(1006, 1);
        server.completePayment(order);
        ReturnAmountActivity refund = openRefund();

        tap(refund, R.id.button);
        // The messages come in field order: the type first, then the reason, then the amount.
        assertEquals("请您选择退款类型", ShadowToast.getTextOfLatestToast());
        tap(refund, R.id.return_money);
        tap(refund, R.id.button);
        assertEquals("请您选择退款原因", ShadowToast.getTextOfLatestToast());
        chooseReason(refund, 0);
        tap(refund, R.id.button);
        assertEquals("请您输入退款金额", ShadowToast.getTextOfLatestToast());

        ((EditText) refund.findViewById(R.id.money)).setText("68");
        tap(refund, R.id.button);
        waitUntil(() -> "退款金额须大于0且不超过67.0元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.orderState(order));
        assertFalse(refund.isFinishing());

        // Points the API at an address where the request fails, so the submit shows the generic
        // failure toast.
        System.setProperty("mita.api", "http://127.0.0.1:1");
        ((EditText) refund.findViewById(R.id.money)).setText("60");
        tap(refund, R.id.button);
        waitUntil(() -> "申请失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refund.isFinishing());
    }

    /** At most three photos; a photo removed before sending is not sent, the ones kept are. */
    @Test
    public void aRemovedPhotoIsNotSent() throws Exception {
        logIn(MOV, "abc12345");
        long order = placeOrder(1006, 1);
        server.completePayment(order);
        ReturnAmountActivity refund = openRefund();
        GridView photos = (GridView) refund.findViewById(R.id.noScrollgridview);
        // Takes three photos and waits for each upload to finish before the next, so that uploads
        // are counted one at a time.
        for (int n = 1; n <= 3; n++) {
            takePhoto(refund, photos);
            int uploaded = n;
            waitUntil(() -> server.uploads().size() == uploaded && !AppUtils.progressDialog.isShowing());
        }
        // With three photos the grid drops its add cell.
        assertEquals("3 photos, no add cell", 3, photos.getAdapter().getCount());

        removePhoto(refund, photos, 0);
        assertEquals("2 photos and the add cell", 3, photos.getAdapter().getCount());
        tap(refund, R.id.return_money);
        chooseReason(refund, 0);
        ((EditText) refund.findViewById(R.id.money)).setText("10");
        tap(refund, R.id.button);
        waitUntil(refund::isFinishing);
        // Upload 0 was removed, so the refund carries uploads 1 and 2, which is subList(1, 3).
        assertEquals(server.uploads().subList(1, 3), server.refundPics(order));
    }

    /** The system drops the screen while the camera is open: the photo taken is still uploaded and shown. */
    @Test
    public void aPhotoTakenWhileTheScreenWasDroppedArrives() throws Exception {
        logIn(MOV, "abc12345");
        server.completePayment(placeOrder(1006, 1));
        ReturnAmountActivity first = openRefund();
        // Returns the recreated activity, and the test goes on with it instead of the dropped one.
        ReturnAmountActivity refund = takePhotoAcrossRestore(first, (GridView) first.findViewById(R.id.noScrollgridview));
        GridView photos = (GridView) refund.findViewById(R.id.noScrollgridview);
        // One upload, and two cells in the new instance's grid: the photo and the add cell.
        waitUntil(() -> server.uploads().size() == 1 && photos.getAdapter().getCount() == 2);
    }

    private ReturnAmountActivity openRefund() {
        MyOrderdetailActivity detail = openNewestOrder();
        tap(detail, R.id.state3);
        // A fresh result slot that is thrown away, because these tests never return a result to
        // the detail.
        return followForResult(detail, ReturnAmountActivity.class, new ShadowActivity.IntentForResult[1]);
    }

    /** Opens the reason list once the reasons are loaded and taps the one at index. */
    private static void chooseReason(ReturnAmountActivity refund, int index) {
        // The reasons load behind the progress dialog, and tapping before they arrive would open
        // an empty list.
        waitUntil(() -> !AppUtils.progressDialog.isShowing());
        tap(refund, R.id.yuanyin);
        // The reason list is a popup, found as the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView reasons = (RecyclerView) popup.getContentView().findViewById(R.id.id_recyclerview);
        // Waits until the row at index has been laid out before clicking it.
        waitUntil(() -> reasons.getChildCount() > index);
        reasons.getChildAt(index).performClick();
    }
}
