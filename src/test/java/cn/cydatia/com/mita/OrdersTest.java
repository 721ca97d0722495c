/*
 * Tests the my-orders screen and holds the helpers the other order and photo tests import. Orders
 * are placed over HTTP the same way the checkout screens do, then pushed into states by server
 * calls, and the screen's tabs are checked against them. showTab, listOf and tab find the visible
 * page and its list, while followForResult and returnResult pass activities started for a result
 * back and forth. The photo helpers drive a grid's add-source dialog and return camera, gallery
 * and crop results. rate sends touch events to a rating bar.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.MyOrderActivity;
import cn.cydatia.com.mita.activity.MyOrderdetailActivity;
import cn.cydatia.com.mita.activity.OrderEvaluationActivity;
import cn.cydatia.com.mita.activity.PayActivity;
import cn.cydatia.com.mita.activity.PhotoActivity;
import cn.cydatia.com.mita.activity.ReturnAmountActivity;
import cn.cydatia.com.mita.bean.OrderListinfo;
import cn.cydatia.com.mita.fragment.CustomListFragment;
import cn.cydatia.com.mita.widget.RatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: my orders, one status tab per page, each listing the user's orders in those states with
 * the buttons of each state; an order opens its detail.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class OrdersTest extends ServerTestBase {

    /**
     * The login shared with OrderDetailTest through static import.
     */
    static final String MOV = "13800001111";

    @Test
    public void myOrdersListsTheOrdersOfEachTabAndOpensOne() throws Exception {
        logIn(MOV, "abc12345");
        placeOrder(1001, 2);
        long paid = placeOrder(1005, 1);
        server.completePayment(paid);
        long shipped = placeOrder(1006, 1);
        server.completePayment(shipped);
        server.shipOrder(shipped);

        // The main screen is set up before the tabs are used; the loop below discards what it
        // started on its own.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tap(main, R.id.lab_myinfo);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen asked for at start (the permissions)
        }
        tap(main, R.id.collection);
        // follow consumes the started MyOrderActivity and builds it.
        MyOrderActivity orders = follow(main, MyOrderActivity.class);
        // Three orders were placed, so the 全部 tab must show three groups before its texts are
        // read.
        List<String> all = showTab(orders, "全部", 3);
        assertTrue(all.toString(), all.containsAll(Arrays.asList("快充充电器 20W", "已发货", "智能手机 8+128G", "已付款",
                "仿古瓷砖 600x600", "待付款", "X2", "合计:￥208.0")));

        List<String> unpaid = showTab(orders, "待付款", 1);
        assertTrue(unpaid.toString(), unpaid.contains("仿古瓷砖 600x600"));
        assertFalse(unpaid.contains("智能手机 8+128G"));
        ExpandableListView list = listOf(orders);
        // The 待付款 tab holds one order, so row 0 is the tiles order.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // The recorded start is not needed again, so a throwaway slot is passed.
        MyOrderdetailActivity detail = followForResult(orders, MyOrderdetailActivity.class, new ShadowActivity.IntentForResult[1]);
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("仿古瓷砖 600x600"));
    }

    /** Which orders each tab lists, which buttons each state shows in the list, and where they lead. */
    @Test
    public void eachTabListsItsStatesAndEachStateItsButtons() throws Exception {
        // Each order below is placed and then taken to one state by direct server calls, giving
        // one order per tab.
        logIn(MOV, "abc12345");
        long unpaid = placeOrder(1001, 1);
        long paid = placeOrder(1002, 1);
        server.completePayment(paid);
        long shipped = placeOrder(1003, 1);
        server.completePayment(shipped);
        server.shipOrder(shipped);
        long received = placeOrder(1004, 1);
        server.completePayment(received);
        server.shipOrder(received);
        call("api/Order/ComfirmOrder", params("OrderId", String.valueOf(received)), false);
        long reviewed = placeOrder(1005, 1);
        server.completePayment(reviewed);
        server.shipOrder(reviewed);
        call("api/Order/ComfirmOrder", params("OrderId", String.valueOf(reviewed)), false);
        call("api/Order/OrderCommentAdd", params("OrderID", String.valueOf(reviewed), "Score", "5.0",
                "Param", "[{\"ProductID\":1005,\"Count\":5.0}]"), false);
        long refunding = placeOrder(1006, 1);
        server.completePayment(refunding);
        call("api/Order/BuyerOrderReturnAmount", params("OrderId", String.valueOf(refunding), "RefundType", "1",
                "RefundReason", "其他", "RefundAmount", "10"), false);
        long cancelled = placeOrder(1007, 1);
        call("api/Order/BuyerCannelOrder", params("OrderId", String.valueOf(cancelled)), false);

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        showTab(orders, "全部", 7);
        // The list runs newest first: the last order placed, the cancelled one, comes first and
        // the first order placed comes last.
        assertEquals(Arrays.asList(cancelled, refunding, reviewed, received, shipped, paid, unpaid), orderIds(listOf(orders)));
        List<String> texts = showTab(orders, "待付款", 1);
        assertTrue(texts.containsAll(Arrays.asList("仿古瓷砖 600x600", "待付款")));
        // Action buttons keep the order in which they are shown, not the order of ACTIONS.
        assertEquals(Arrays.asList("修改订单", "付款", "取消订单"), actions(texts));
        tapText(orders, "付款");
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The order id is again passed with a trailing comma.
        assertEquals(unpaid + ",", pay.getStringExtra("orderId"));

        texts = showTab(orders, "待发货", 1);
        assertTrue(texts.containsAll(Arrays.asList("强化复合木地板", "已付款")));
        assertEquals(Arrays.asList("退款"), actions(texts));
        tapText(orders, "退款");
        assertEquals(ReturnAmountActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        texts = showTab(orders, "已发货", 1);
        assertTrue(texts.containsAll(Arrays.asList("北欧布艺沙发 三人位", "已发货")));
        assertEquals(Arrays.asList("确认收货", "退款"), actions(texts));

        texts = showTab(orders, "待评价", 1);
        assertTrue(texts.containsAll(Arrays.asList("实木双人床 1.8米", "待评价")));
        assertEquals(Arrays.asList("评价"), actions(texts));
        tapText(orders, "评价");
        assertEquals(OrderEvaluationActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        texts = showTab(orders, "已完成", 1);
        assertTrue(texts.containsAll(Arrays.asList("智能手机 8+128G", "已完成")));
        assertEquals(Arrays.asList(), actions(texts));
        // The 退款 tab shows "退款申请中", which is not equal to any action, so actions() returns an
        // empty list here.
        texts = showTab(orders, "退款", 1);
        assertTrue(texts.containsAll(Arrays.asList("快充充电器 20W", "退款申请中")));
        assertEquals(Arrays.asList(), actions(texts));
    }

    /**
     * These are the texts counted as action buttons; matching is by whole-string equality.
     */
    private static final List<String> ACTIONS = Arrays.asList("修改订单", "付款", "取消订单", "确认收货", "退款", "评价");

    /** The action buttons among the texts shown. */
    private static List<String> actions(List<String> texts) {
        // Keeps duplicates and the shown order, so two orders showing 付款 would give 付款 twice.
        List<String> actions = new ArrayList<>();
        for (String text : texts) {
            if (ACTIONS.contains(text)) {
                actions.add(text);
            }
        }
        return actions;
    }

    private static List<Long> orderIds(ExpandableListView list) {
        List<Long> ids = new ArrayList<>();
        // Each group of the adapter is one order, read as OrderListinfo.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            ids.add(((OrderListinfo) list.getExpandableListAdapter().getGroup(i)).getOrderId());
        }
        return ids;
    }

    /** Taps the tab with this title, waits for its orders and returns the texts its list shows. */
    private static List<String> showTab(MyOrderActivity orders, String title, int count) {
        // The tap switches the pager, and listOf then idles the main looper so the new page is the
        // one found.
        tab(orders, title).performClick();
        final ExpandableListView list = listOf(orders);
        // childCount > 0 makes sure rows are laid out, not only counted by the adapter, before
        // visibleTexts reads them.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == count && list.getChildCount() > 0);
        return visibleTexts(list);
    }

    private static void tapText(MyOrderActivity orders, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches views whose text merely contains the given text, so the
        // loop below keeps only exact matches.
        listOf(orders).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Hidden views are skipped, and the first shown exact match is clicked; for "退款" a
            // shown "退款申请中" would not match.
            if (view.isShown() && ((android.widget.TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    // ---- helpers shared by the order tests ----

    /** The order list of the tab now shown. */
    static ExpandableListView listOf(MyOrderActivity activity) {
        // Idling first runs pending page and fragment work, so the visible fragment has its view.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The page shown is taken to be the CustomListFragment whose user-visible hint is set
            // and whose view exists.
            if (f instanceof CustomListFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (ExpandableListView) f.getView().findViewById(R.id.exListView);
            }
        }
        throw new AssertionError("no order page shown");
    }

    static View tab(MyOrderActivity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.psts_tabs).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Exact equality keeps a search for "付款" from returning the "待付款" tab.
            if (((android.widget.TextView) view).getText().toString().equals(title)) {
                return view;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Opens my orders and, in the 全部 tab, the newest order's detail. */
    static MyOrderdetailActivity openNewestOrder() {
        // A fresh MyOrderActivity opens on its first tab, which the doc comment above names as 全部.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final ExpandableListView list = listOf(orders);
        // The adapter may still be null until the first page loads, so it is checked before its
        // count.
        waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // Row 0 is the newest order because the list runs newest first.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        return followForResult(orders, MyOrderdetailActivity.class, new ShadowActivity.IntentForResult[1]);
    }

    /** The activity started for a result from {@code from}, created and resumed. */
    static <T extends Activity> T followForResult(Activity from, Class<T> expected, ShadowActivity.IntentForResult[] started) {
        // This consumes the next start for a result, so a second call would find the following one
        // or null.
        started[0] = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result from " + from.getClass().getSimpleName(), started[0]);
        assertEquals(expected.getName(), started[0].intent.getComponent().getClassName());
        // Building with the started intent passes its extras to the new activity.
        return Robolectric.buildActivity(expected, started[0].intent).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it. */
    static void returnResult(Activity parent, ShadowActivity.IntentForResult started, Activity child) {
        assertTrue(child.isFinishing());
        // receiveResult routes by the started intent to its request code, so parent and started
        // must belong together.
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the grid's add cell, picks 拍照 and lets the camera write a small JPEG where it was asked to. */
    static void takePhoto(Activity activity, GridView grid) throws Exception {
        // Registers MediaScanner under MediaStore's authority so content calls to that authority
        // reach it during the capture.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Item 1 of the source dialog is 拍照 and item 0 is 图库.
        chooseSource(grid, 1);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG is written to the path taken from EXTRA_OUTPUT, where a camera would save it.
        writeJpeg(new File(output.getPath()));
        // The result has no data intent; the picture is found only at the output path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** As takePhoto, but the system drops the screen while the camera is open and makes it anew; the new screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T takePhotoAcrossRestore(T activity, GridView grid) throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        chooseSource(grid, 1);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        writeJpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Saving state before the old instance is dropped is what lets the new instance know which
        // capture it was waiting for.
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        // The new instance gets the old intent and runs create, start, restoreInstanceState and
        // postCreate with the same bundle, but is not resumed yet.
        ActivityController<T> again = Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent())
                .create(saved).start().restoreInstanceState(saved).postCreate(saved);
        // The result goes straight to the new instance by request code, because only the old
        // instance recorded the start; it arrives before resume, as on a device.
        shadowOf(again.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // The screen is resumed and made visible only after the result has been delivered.
        return again.resume().visible().get();
    }

    static void pickPhoto(Activity activity, GridView grid, String name) throws Exception {
        // Defaults to returning the cropped picture itself.
        pickPhoto(activity, grid, name, true);
    }

    /** Taps the grid's add cell, picks 图库, a JPEG of the app's files, and its crop: the picture, or only the file. */
    static void pickPhoto(Activity activity, GridView grid, String name, boolean picture) throws Exception {
        chooseSource(grid, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picked file lives in the app's files directory under the caller's name.
        File picked = new File(activity.getFilesDir(), name);
        writeJpeg(picked);
        // The gallery result carries the file's Uri as its data.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The crop returns the same picture that was picked, decoded from the file.
        Bitmap cropped = BitmapFactory.decodeFile(picked.getPath());
        // With picture true the crop answers with a bitmap in "data"; with false it answers only
        // with the file Uri in EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, picture ? new Intent().putExtra("data", cropped)
                : new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picked)));
    }

    private static void chooseSource(GridView grid, int item) {
        // a while after the last photo: the app names its photo files by the clock's millisecond
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The add cell is the adapter's last item: with two photos the count is 3 and add is 2.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, 0);
        // Tapping the add cell must open an AlertDialog listing the sources; without one the
        // assertion below fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        shadowOf(dialog).clickOnItem(item);
    }

    /** Taps the grid's photo at index, deletes it in PhotoActivity and returns to the grid's screen. */
    static void removePhoto(Activity activity, GridView grid, int index) {
        // The photo at index is started for a result in PhotoActivity.
        grid.performItemClick(grid.getChildAt(index), index, 0);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        PhotoActivity photo = followForResult(activity, PhotoActivity.class, started);
        tap(photo, R.id.photo_bt_del);
        // Confirms the delete in the dialog that photo_bt_del opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The exit button is tapped only when the delete did not already finish PhotoActivity,
        // since returnResult requires it to be finishing.
        if (!photo.isFinishing()) {
            tap(photo, R.id.photo_bt_exit);
        }
        returnResult(activity, started[0], photo);
    }

    /** Taps the right edge of star n of a rating bar, as a finger would. */
    static void rate(RatingBar bar, int stars) {
        float density = bar.getResources().getDisplayMetrics().density;
        // The bar is laid out as five stars with four gaps of 4dp each; at density 2 the gap is
        // 8px.
        int spacing = Math.round(4 * density);
        // The star size is whichever is smaller, the inner height or a fifth of the width left
        // after the gaps. At density 2, height 40 and width 400 with no padding, size = min(40,
        // (400 - 32) / 5 = 73.6) = 40.
        float size = Math.min(bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom(),
                (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 4 * spacing) / 5f);
        // The touch lands at 95% across star n, just inside its right edge; in the example above,
        // star 3 gives x = 2 × 48 + 38 = 134.
        float x = bar.getPaddingLeft() + (stars - 1) * (size + spacing) + size * 0.95f;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The DOWN and UP events share the same point, 50 ms apart, so the tap is a press and
        // release with no move.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Places an order of the logged-in user for count of a product (its first spec); returns its id. */
    static long placeOrder(int productId, int count) throws Exception {
        // Spec id 0 selects the product's first spec.
        return placeOrder(new int[][]{{productId, 0, count}});
    }

    /**
     * Places an order of the logged-in user through the app's HttpClient, as the checkout screens
     * do: an address (added when the user has none), AddCart per line {productId, specId (0: the
     * first), count}, Setlement and CreateOrderPost. The lines are of one shop. Returns the order id.
     */
    static long placeOrder(int[][] lines) throws Exception {
        // Reads the first page of up to 10 addresses; if there is one, the first is reused, so a
        // second order of the same user reuses that address.
        JSONArray addresses = call("api/Users/GetAddressList", params("PageSize", "10", "PageIndex", "0"), false)
                .getJSONObject("Result").getJSONArray("List");
        long addressId;
        if (addresses.length() == 0) {
            addressId = addAddress("张三", "人民南路一段1号");
        } else {
            addressId = addresses.getJSONObject(0).getLong("Id");
        }
        StringBuilder cartIds = new StringBuilder();
        for (int[] line : lines) {
            long cartId = call("api/Shopping/AddCart", params("ProductId", String.valueOf(line[0]),
                    "ProductPriceId", String.valueOf(line[1]), "ProductCount", String.valueOf(line[2]), "ServerType", "0"), false)
                    .getJSONObject("Result").getLong("ShoppingCartId");
            // The cart ids are joined by commas without a leading comma: 12 then 15 gives "12,15".
            cartIds.append(cartIds.length() == 0 ? "" : ",").append(cartId);
        }
        JSONObject settled = call("api/Shopping/Setlement",
                params("param", Base64.encodeToString(cartIds.toString().getBytes("UTF-8"), Base64.DEFAULT)), false);
        // The shop id comes from the first detail line, which is enough because all lines belong
        // to one shop.
        long businessId = settled.getJSONObject("Result").getJSONObject("OrderInfo")
                .getJSONArray("OrderDetailList").getJSONObject(0).getLong("BusinessId");
        // This buyer message is the one the detail screen test expects to see.
        JSONArray param = new JSONArray().put(new JSONObject().put("BusinessId", businessId)
                .put("BuyerMessage", "请尽快发货").put("InvoiceType", 2).put("InvoiceTitle", "个人"));
        JSONObject made = call("api/Shopping/CreateOrderPost",
                params("Param", param.toString(), "ReceiptAddressId", String.valueOf(addressId)), true);
        // Returns the first order in OrderList; for lines from one shop that is the single order
        // created.
        return made.getJSONObject("Result").getJSONArray("OrderList").getJSONObject(0).getLong("OrderId");
    }

    /** Adds an address in Chengdu for the logged-in user; returns its id. */
    static long addAddress(String receiver, String street) throws Exception {
        // This phone number is the one the detail screen test expects for the receiver.
        return call("api/Users/AddressAdd", params("ProvinceID", "510000", "CityID", "510100", "RegionID", "510107",
                "Receiver", receiver, "MobilePhone", "13900002222", "Address", street), false)
                .getJSONObject("Result").getLong("Id");
    }
}
