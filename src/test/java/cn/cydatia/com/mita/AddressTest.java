/*
 * Robolectric tests for the delivery-address screens, opened from the Me tab, from checkout and
 * from an order's detail. Each test logs in through logIn, seeds addresses through call with the
 * AddressAdd endpoint, and then checks both the on-screen rows and server.addresses. The area
 * picker is an OptionsPickerView dialog: pickOnly finds its NumberPicker wheels with views(),
 * selects by displayed name one wheel after another and calls setSelectOptions, and pick also taps
 * the dialog's confirm button. Because replies arrive asynchronously, results are awaited with
 * waitUntil, polling the view tree, the toast or the log.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.OptionsPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.cydatia.com.mita.activity.EditConsigneeActivity;
import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.ManagementConsigneeActivity;
import cn.cydatia.com.mita.activity.MyOrderdetailActivity;
import cn.cydatia.com.mita.activity.OkOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20: the delivery addresses, from the "Me" tab, from checkout and from an order's detail:
 * add and edit with the area picker, the form's checks, one default shown first, delete.
 */
public class AddressTest extends ServerTestBase {

    /**
     * The account every logged-in test here uses.
     */
    static final String MOV = "13800001111";

    @Test
    public void addsAnAddressFromTheMeTab() {
        logIn(MOV, "abc12345");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.lab_myinfo).performClick();
        // The Me tab's entries may not exist right after the tab is tapped, so the test waits for
        // them.
        waitUntil(() -> main.findViewById(R.id.sh_rl) != null);
        main.findViewById(R.id.sh_rl).performClick();
        ActivityController<ManagementConsigneeActivity> list = next(main, ManagementConsigneeActivity.class);

        list.get().findViewById(R.id.btn).performClick();
        EditConsigneeActivity edit = next(list.get(), EditConsigneeActivity.class).get();
        fill(edit, "张三", "13900002222", "科技园路1号");
        edit.findViewById(R.id.quyu).performClick();
        pick("广东省", "深圳市", "南山区");
        // The area field shows the three picked names joined together.
        assertEquals("广东省深圳市南山区", text(edit, R.id.ed_xuyu));
        edit.findViewById(R.id.bt_submit).performClick();
        waitUntil(edit::isFinishing);

        // The list reloads on resume, which brings in the new address.
        list.pause().resume();
        RecyclerView rows = list.get().findViewById(R.id.id_recyclerview);
        waitUntil(() -> rows.getChildCount() == 1);
        // A row shows the receiver, the phone, the area followed by the street, and the default
        // label; the only address is saved as default although the default switch was never
        // touched.
        assertEquals(Arrays.asList("张三", "13900002222", "广东省深圳市南山区科技园路1号", "默认地址"), visibleTexts(rows));
        Map<String, Object> saved = server.addresses(MOV).get(0);
        // The server stores the codes for the picked province, city and district, not the names.
        assertEquals(440000, saved.get("ProvinceID"));
        assertEquals(440300, saved.get("CityID"));
        assertEquals(440305, saved.get("RegionID"));
        assertEquals(true, saved.get("IsDefault"));
    }

    @Test
    public void formChecksEachFieldInOrderAndShowsTheServersRefusal() {
        EditConsigneeActivity edit = Robolectric.buildActivity(EditConsigneeActivity.class).setup().get();
        View save = edit.findViewById(R.id.bt_submit);
        save.performClick();
        // The area is checked before any other field, even with everything empty.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // the picker's columns are linked: a province's cities, a city's districts
        edit.findViewById(R.id.quyu).performClick();
        List<NumberPicker> wheels = wheels();
        pickOnly("浙江省");
        // Once the province is set, the second wheel lists only that province's cities; once the
        // city is set, the third lists only its districts.
        assertEquals(Arrays.asList("杭州市", "宁波市", "温州市"), Arrays.asList(wheels.get(1).getDisplayedValues()));
        pickOnly("浙江省", "宁波市");
        assertEquals(Arrays.asList("海曙区", "江北区", "鄞州区"), Arrays.asList(wheels.get(2).getDisplayedValues()));
        pick("浙江省", "宁波市", "鄞州区");
        assertEquals("浙江省宁波市鄞州区", text(edit, R.id.ed_xuyu));

        save.performClick();
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        fill(edit, "", "1390000222", "");
        save.performClick();
        // A phone of ten digits is refused as invalid.
        assertEquals("请有效电话", ShadowToast.getTextOfLatestToast());
        fill(edit, " ", "13900002222", "");
        save.performClick();
        // A name made only of a space counts as empty; the name is checked after both phone
        // checks.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // all filled in, but nobody is logged in: the server refuses and the form stays open
        fill(edit, "张三", "13900002222", "中山路8号");
        save.performClick();
        // The refusal comes from the server, so the test waits for the toast instead of reading it
        // at once.
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // 清空 empties the form
        edit.findViewById(R.id.tv2).performClick();
        assertEquals("", text(edit, R.id.ed_xuyu) + text(edit, R.id.ed_name) + text(edit, R.id.ed_phone));
        // Once the form is cleared, the area is missing again and is the first thing refused.
        save.performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsAnAddressAndKeepsOneDefault() throws Exception {
        logIn(MOV, "abc12345");
        addAddress("张三", "科技园路1号");
        addAddress("李四", "深南大道2号");
        ActivityController<ManagementConsigneeActivity> list = Robolectric.buildActivity(ManagementConsigneeActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.id_recyclerview);
        waitUntil(() -> rows.getChildCount() == 2);

        // The second row belongs to the later address, and its edit screen opens filled with the
        // saved values.
        rows.getChildAt(1).findViewById(R.id.edit).performClick();
        EditConsigneeActivity edit = next(list.get(), EditConsigneeActivity.class).get();
        assertEquals("李四", text(edit, R.id.ed_name));
        assertEquals("13900002222", text(edit, R.id.ed_phone));
        assertEquals("深南大道2号", text(edit, R.id.ed_tel));
        assertEquals("广东省深圳市南山区", text(edit, R.id.ed_xuyu));
        assertFalse(edit.findViewById(R.id.img_shezi).isSelected());
        ((EditText) edit.findViewById(R.id.ed_tel)).setText("深南大道6号");
        // Tapping the default switch turns it on for this address.
        edit.findViewById(R.id.shezi).performClick();
        edit.findViewById(R.id.bt_submit).performClick();
        waitUntil(edit::isFinishing);

        list.pause().resume();
        // After the edit, the new default comes first in the list and carries the changed street.
        waitUntil(() -> "李四".equals(nameOf(rows, 0)));
        assertEquals("广东省深圳市南山区深南大道6号", ((TextView) rows.getChildAt(0).findViewById(R.id.tel)).getText().toString());
        // Exactly one address keeps the default flag, the first in the server's order.
        assertEquals(Arrays.asList(true, false), defaults());
    }

    @Test
    public void theDefaultComesFirstAndCheckoutTakesIt() throws Exception {
        logIn(MOV, "abc12345");
        addAddress("张三", "科技园路1号");
        addAddress("李四", "深南大道2号");
        ActivityController<ManagementConsigneeActivity> list = Robolectric.buildActivity(ManagementConsigneeActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.id_recyclerview);
        waitUntil(() -> rows.getChildCount() == 2);
        // Both addresses were added with IsDefault "0", yet the first one is listed first and
        // marked as default.
        assertEquals("张三", nameOf(rows, 0));
        assertTrue(rows.getChildAt(0).findViewById(R.id.xuanze).isSelected());

        // Choosing the second row makes the server move it to the front as the default. The rows
        // on screen keep their order and only swap their selection marks until the list reloads.
        rows.getChildAt(1).findViewById(R.id.xuanze).performClick();
        waitUntil(() -> "李四".equals(server.addresses(MOV).get(0).get("Receiver")));
        assertEquals(Arrays.asList(true, false), defaults());
        assertFalse(rows.getChildAt(0).findViewById(R.id.xuanze).isSelected());
        assertTrue(rows.getChildAt(1).findViewById(R.id.xuanze).isSelected());
        list.pause().resume();
        waitUntil(() -> "李四".equals(nameOf(rows, 0)));

        OkOrderActivity order = checkOut();
        // Checkout fills in the default address.
        assertEquals("李四", text(order, R.id.tvname1));
        // The address area opens a popup whose management link starts the address list.
        order.findViewById(R.id.rl2).performClick();
        PopupWindow popup = waitForPopup();
        popup.getContentView().findViewById(R.id.guanli).performClick();
        assertNotNull(next(order, ManagementConsigneeActivity.class).get());
    }

    @Test
    public void anOrdersDetailOpensTheListAndReloadsOnReturn() throws Exception {
        logIn(MOV, "abc12345");
        addAddress("张三", "科技园路1号");
        checkOut().findViewById(R.id.submit_cart).performClick();
        waitUntil(() -> !server.orderIds(MOV).isEmpty());

        MyOrderdetailActivity detail = OrdersTest.openNewestOrder();
        detail.findViewById(R.id.state1).performClick();
        waitForPopup().getContentView().findViewById(R.id.guanli).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The detail screen starts the list for a result with index "1".
        assertEquals("1", started.intent.getStringExtra("index"));
        ManagementConsigneeActivity list = Robolectric.buildActivity(ManagementConsigneeActivity.class, started.intent).setup().get();
        // Going back from the list finishes it with RESULT_OK.
        list.findViewById(R.id.btn_back).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Delivers that result to the detail screen, which loads the addresses again into its
        // popup.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(visibleTexts(waitForPopup().getContentView()).contains("张三"));
    }

    @Test
    public void deletesARowOnlyWhenTheServerDoes() throws Exception {
        logIn(MOV, "abc12345");
        addAddress("张三", "科技园路1号");
        addAddress("李四", "深南大道2号");
        addAddress("王五", "滨海大道3号");
        addAddress("赵六", "后海大道4号");
        // the list loaded again twice in a row (as quick resumes do): no loading dialog left behind
        int loads = ShadowLog.getLogsForTag("size").size() + 3;
        ManagementConsigneeActivity list = Robolectric.buildActivity(ManagementConsigneeActivity.class).setup().get();
        list.loadAddressList();
        list.loadAddressList();
        waitUntil(() -> ShadowLog.getLogsForTag("size").size() == loads);
        // Overlapping loads must not leave a loading dialog showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        RecyclerView rows = list.findViewById(R.id.id_recyclerview);
        waitUntil(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() >= 2);

        // Deletes the second row; only the row the server deleted is removed, and the others keep
        // their order.
        rows.getChildAt(1).findViewById(R.id.scimg).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("张三", "王五"), Arrays.asList(nameOf(rows, 0), nameOf(rows, 1)));
        assertEquals(3, server.addresses(MOV).size());

        // a second delete sent before the first one's answer has landed: each removes its own row
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.scimg).performClick();
        // Polls for up to 500 × 20 ms, 10 seconds, until the server has dropped to two addresses,
        // without idling the main looper, so the reply has not yet reached the list.
        for (int i = 0; i < 500 && server.addresses(MOV).size() == 3; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // The second delete targets "王五", still the second row because the first reply has not
        // been applied; both deletes must leave only "赵六".
        rows.getChildAt(1).findViewById(R.id.scimg).performClick();
        waitUntil(() -> server.addresses(MOV).size() == 1 && rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals("赵六", nameOf(rows, 0));

        // the session ends elsewhere: the server refuses, the row stays
        call("api/Users/LoginOut", params(), false);
        rows.getChildAt(0).findViewById(R.id.scimg).performClick();
        // The refusal is detected in the response log because no row changes on screen.
        waitUntil(() -> ShadowLog.getLogsForTag("response").stream().anyMatch(log -> log.msg.contains("请先登录")));
        assertEquals(1, rows.getChildCount());
        assertEquals(1, server.addresses(MOV).size());
    }

    // ---- helpers ----

    static void fill(Activity form, String name, String phone, String street) {
        ((EditText) form.findViewById(R.id.ed_name)).setText(name);
        ((EditText) form.findViewById(R.id.ed_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.ed_tel)).setText(street);
    }

    static String nameOf(RecyclerView rows, int row) {
        View view = rows.getChildAt(row);
        // Returns null while the row is not laid out, so a waitUntil that compares names can keep
        // polling.
        return view == null ? null : ((TextView) view.findViewById(R.id.name)).getText().toString();
    }

    /** The IsDefault flags of the user's addresses, in the server's list order. */
    private List<Object> defaults() {
        List<Object> flags = new ArrayList<>();
        for (Map<String, Object> a : server.addresses(MOV)) {
            flags.add(a.get("IsDefault"));
        }
        return flags;
    }

    /** Sets the open area picker's wheels to these names and confirms (see pickOnly). */
    static void pick(String... names) {
        // After the wheels are set, every TextView labelled "确定" in the dialog is tapped to
        // confirm.
        pickOnly(names);
        for (TextView button : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if (button.getText().toString().equals("确定")) {
                button.performClick();
            }
        }
    }

    /**
     * Sets the open area picker's first wheels to these names, as the picker positions them itself
     * (setSelectOptions); each wheel is read after the one before it is set, so a name is found
     * only where the linked columns put it.
     */
    static void pickOnly(String... names) {
        OptionsPickerView picker = (OptionsPickerView) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<NumberPicker> wheels = wheels();
        int[] at = new int[3];
        for (int i = 0; i < names.length; i++) {
            // Each wheel is read only after setSelectOptions for the previous one, so its
            // displayed values are the linked column, not the previous list.
            at[i] = Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(names[i]);
            assertTrue("no " + names[i] + " on wheel " + i, at[i] >= 0);
            // Positions not given yet stay 0: pickOnly("浙江省") calls setSelectOptions with that
            // province's index, 0, 0.
            picker.setSelectOptions(at[0], at[1], at[2]);
        }
    }

    static List<NumberPicker> wheels() {
        return views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
    }

    static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // A view that matches is collected and its children are not searched; other groups are
        // searched depth-first in child order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static PopupWindow waitForPopup() {
        waitUntil(() -> {
            // Robolectric records the latest popup on the application shadow; waiting for it to
            // show covers popups opened after a reply.
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Puts a product in the cart, settles it in the cart screen and returns the order confirmation. */
    private static OkOrderActivity checkOut() throws Exception {
        CartTest.addToCart(1001, 0, 1, 0);
        return CheckoutTest.checkoutAll().get();
    }

    /** Adds an address in Shenzhen's Nanshan through the app's HttpClient, as the form would. */
    static void addAddress(String receiver, String street) throws Exception {
        // The area codes are those the picker test shows the server saving for "广东省深圳市南山区"; every
        // seeded address gets the same phone and IsDefault "0".
        call("api/Users/AddressAdd", params("ProvinceID", "440000", "CityID", "440300", "RegionID", "440305",
                "Receiver", receiver, "MobilePhone", "13900002222", "Address", street, "IsDefault", "0"), false);
    }
}
