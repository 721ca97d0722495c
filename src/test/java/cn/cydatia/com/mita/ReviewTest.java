/*
 * Tests the review screen for a received order. receivedOrder logs in, places an order, and has
 * the server mark it paid and shipped. It then calls the confirm endpoint directly. openReview
 * opens the newest order's state3 button, which starts OrderEvaluationActivity for a result. The
 * screen's top rating bar holds the shop score, and each order item has a RecyclerView row,
 * reached through item, with its own stars, comment field and photo grid. The tests check the
 * order state and the comments the server stores for each product: content, stars, pictures and
 * the reviewer's nickname.
 */
package cn.cydatia.com.mita;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.cydatia.com.mita.activity.MyOrderdetailActivity;
import cn.cydatia.com.mita.activity.OrderEvaluationActivity;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.widget.RatingBar;

import static cn.cydatia.com.mita.OrdersTest.MOV;
import static cn.cydatia.com.mita.OrdersTest.followForResult;
import static cn.cydatia.com.mita.OrdersTest.openNewestOrder;
import static cn.cydatia.com.mita.OrdersTest.pickPhoto;
import static cn.cydatia.com.mita.OrdersTest.placeOrder;
import static cn.cydatia.com.mita.OrdersTest.rate;
import static cn.cydatia.com.mita.OrdersTest.removePhoto;
import static cn.cydatia.com.mita.OrdersTest.returnResult;
import static cn.cydatia.com.mita.OrdersTest.takePhoto;
import static cn.cydatia.com.mita.OrdersTest.takePhotoAcrossRestore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19: a received order reviewed: the shop's score, each item's stars, comment and photos; the
 * review then shows among the product's reviews.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class ReviewTest extends ServerTestBase {

    @Test
    public void receivedOrderIsReviewedAndTheReviewsShowOnTheProducts() throws Exception {
        long order = receivedOrder();
        MyOrderdetailActivity detail = openNewestOrder();
        tap(detail, R.id.state3);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        OrderEvaluationActivity review = followForResult(detail, OrderEvaluationActivity.class, started);

        // Looked up on the whole screen, this id finds the shop score bar; looked up inside a row,
        // it finds that item's stars.
        rate((RatingBar) review.findViewById(R.id.rtbProductRating), 4);
        View first = item(review, 0);
        rate((RatingBar) first.findViewById(R.id.rtbProductRating), 5);
        ((EditText) first.findViewById(R.id.ed_pl)).setText("颜色很正");
        GridView photos = (GridView) first.findViewById(R.id.noScrollgridview);
        pickPhoto(review, photos, "scan.jpg", false); // a crop app that answers without the picture: nothing added
        // A count of 1 is only the add cell, so the photo that was picked without a picture added
        // nothing.
        assertEquals(1, photos.getAdapter().getCount());
        takePhoto(review, photos);
        // The upload toast marks the end of the photo's upload.
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        View second = item(review, 1);
        rate((RatingBar) second.findViewById(R.id.rtbProductRating), 3);
        ((EditText) second.findViewById(R.id.ed_pl)).setText("一般");

        tap(review, R.id.release);
        waitUntil(review::isFinishing);
        // The server changes the order's state once the review is released.
        assertEquals(6, server.orderState(order));
        // Comments are read per product, by the same ids as the first column of the order lines.
        Map<String, Object> tiles = server.comments(1001).get(0);
        assertEquals("颜色很正", tiles.get("CommentContent"));
        assertEquals(5, tiles.get("Count"));
        assertEquals(server.uploads().get(0), tiles.get("Pic1"));
        // The stored nickname is the test user's, not one typed on the screen.
        assertEquals("用户1111", tiles.get("NickName"));
        Map<String, Object> floor = server.comments(1002).get(0);
        assertEquals("一般", floor.get("CommentContent"));
        assertEquals(3, floor.get("Count"));
        // An item reviewed without a photo stores an empty Pic1.
        assertEquals("", floor.get("Pic1"));
        returnResult(detail, started[0], review);
        assertTrue(detail.isFinishing());
        // The detail passes result code 3 on to its caller, as after a refund.
        assertEquals(3, shadowOf(detail).getResultCode());
    }

    /** The shop's score is required; a review the server cannot be reached for says so. */
    @Test
    public void theShopScoreIsRequired() throws Exception {
        long order = receivedOrder();
        OrderEvaluationActivity review = openReview();
        tap(review, R.id.release);
        assertEquals("请对您对店铺描述做出评分", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());
        // Without the shop score nothing is sent, and the order keeps its received state.
        assertEquals(7, server.orderState(order));

        rate((RatingBar) review.findViewById(R.id.rtbProductRating), 3);
        // Points the API at an address where the request fails, so releasing shows the failure
        // toast.
        System.setProperty("mita.api", "http://127.0.0.1:1");
        tap(review, R.id.release);
        waitUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(review.isFinishing());
    }

    /** At most three photos an item; a photo removed before sending is not sent, one added after it is. */
    @Test
    public void theItemPhotosSentAreTheOnesKept() throws Exception {
        receivedOrder();
        OrderEvaluationActivity review = openReview();
        rate((RatingBar) review.findViewById(R.id.rtbProductRating), 5);
        // photos looks the grid up again on each pass, because adding a photo can rebind the rows.
        for (int n = 1; n <= 3; n++) {
            takePhoto(review, photos(review));
            int uploaded = n;
            waitUntil(() -> server.uploads().size() == uploaded && !AppUtils.progressDialog.isShowing());
        }
        // With three photos the add cell is gone; after one is removed it comes back, so the count
        // stays 3.
        assertEquals("3 photos, no add cell", 3, photos(review).getAdapter().getCount());
        removePhoto(review, photos(review), 0);
        assertEquals("2 photos and the add cell", 3, photos(review).getAdapter().getCount());
        takePhoto(review, photos(review));
        // The fourth upload is the photo that was added after the removal.
        waitUntil(() -> server.uploads().size() == 4 && !AppUtils.progressDialog.isShowing());

        tap(review, R.id.release);
        waitUntil(review::isFinishing);
        List<String> uploads = server.uploads();
        Map<String, Object> comment = server.comments(1001).get(0);
        // Upload 0 was removed, so Pic1 to Pic3 hold uploads 1, 2 and 3, in that order.
        assertEquals(uploads.subList(1, 4), Arrays.asList(comment.get("Pic1"), comment.get("Pic2"), comment.get("Pic3")));
    }

    /** Redrawn rows (after a photo) show their own item's comment, and typing changes only that item. */
    @Test
    public void aCommentGoesToTheItemOfItsRow() throws Exception {
        // six items: more rows than RecyclerView keeps for reuse, so a redraw moves rows between items
        receivedOrder(new int[][]{{1001, 0, 1}, {1002, 0, 1}, {1003, 10031, 1}, {1003, 10032, 1},
                {1003, 10033, 1}, {1004, 0, 1}});
        OrderEvaluationActivity review = openReview();
        rate((RatingBar) review.findViewById(R.id.rtbProductRating), 5);
        ((EditText) item(review, 1).findViewById(R.id.ed_pl)).setText("木纹自然");
        takePhoto(review, photos(review));
        waitUntil(() -> server.uploads().size() == 1 && !AppUtils.progressDialog.isShowing());

        assertEquals("木纹自然", ((EditText) item(review, 1).findViewById(R.id.ed_pl)).getText().toString());
        ((EditText) item(review, 0).findViewById(R.id.ed_pl)).setText("砖面平整");
        tap(review, R.id.release);
        waitUntil(review::isFinishing);
        assertEquals("砖面平整", server.comments(1001).get(0).get("CommentContent"));
        assertEquals("木纹自然", server.comments(1002).get(0).get("CommentContent"));
    }

    /** The system drops the screen while the camera is open for the second item: its photo still goes to that item. */
    @Test
    public void aPhotoTakenWhileTheScreenWasDroppedGoesToItsItem() throws Exception {
        receivedOrder();
        OrderEvaluationActivity first = openReview();
        // The photo is taken from row 1's grid and the screen is dropped and restored; the test
        // then goes on with the returned activity.
        OrderEvaluationActivity review = takePhotoAcrossRestore(first, (GridView) item(first, 1).findViewById(R.id.noScrollgridview));
        waitUntil(() -> server.uploads().size() == 1 && !AppUtils.progressDialog.isShowing());
        rate((RatingBar) review.findViewById(R.id.rtbProductRating), 5);
        tap(review, R.id.release);
        waitUntil(review::isFinishing);
        // The upload lands in Pic1 of the second product's comment, which is the item whose grid
        // was used.
        assertEquals(server.uploads().get(0), server.comments(1002).get(0).get("Pic1"));
    }

    /** A paid, shipped and received order of two items of one shop. */
    private long receivedOrder() throws Exception {
        // Two lines of one shop, with products 1001 and 1002.
        return receivedOrder(new int[][]{{1001, 0, 1}, {1002, 0, 2}});
    }

    private long receivedOrder(int[][] lines) throws Exception {
        logIn(MOV, "abc12345");
        long order = placeOrder(lines);
        server.completePayment(order);
        server.shipOrder(order);
        // After the server ships the order, the confirm endpoint is called directly rather than
        // through the app's screens.
        call("api/Order/ComfirmOrder", params("OrderId", String.valueOf(order)), false);
        return order;
    }

    private OrderEvaluationActivity openReview() {
        MyOrderdetailActivity detail = openNewestOrder();
        tap(detail, R.id.state3);
        return followForResult(detail, OrderEvaluationActivity.class, new ShadowActivity.IntentForResult[1]);
    }

    private static GridView photos(OrderEvaluationActivity review) {
        // Only the first item's grid is used, since the photo-count tests work on one item.
        return (GridView) item(review, 0).findViewById(R.id.noScrollgridview);
    }

    /** The review row of the order's item at position. */
    private static View item(OrderEvaluationActivity review, int position) {
        RecyclerView items = (RecyclerView) review.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition gives null until the row at position is bound, so the
        // test waits for it.
        waitUntil(() -> items.findViewHolderForAdapterPosition(position) != null);
        return items.findViewHolderForAdapterPosition(position).itemView;
    }
}
