/*
 * Tests FiltrateActivity as opened from a results list. Each test taps the list's filter button
 * and builds the filter from the recorded start-for-result intent. It sets type, category,
 * supplier or price, then reads the SeachDatainfo the filter returns. returnResult hands that
 * result back to the list and waits for its reload. The test then checks the rows, the toasts, or
 * the choices kept when the filter is opened again. The request field ties each openFilter to the
 * following returnResult.
 */
package cn.cydatia.com.mita;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.cydatia.com.mita.activity.BaiduMapAcitivity;
import cn.cydatia.com.mita.activity.FiltrateActivity;
import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.activity.ShopActivity;
import cn.cydatia.com.mita.activity.ShopClassifyActivity;
import cn.cydatia.com.mita.bean.SeachDatainfo;

import static cn.cydatia.com.mita.ShopListTest.column;
import static cn.cydatia.com.mita.ShopListTest.waitLoaded;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the filter (type, price, category, supplier) and the list it reloads. */
public class FilterTest extends ServerTestBase {

    /**
     * Set by openFilter and read by returnResult, which must therefore follow the openFilter for
     * the same list screen.
     */
    private ShadowActivity.IntentForResult request;

    @Test
    public void filterByTypeCategorySupplierAndPriceReloadsTheList() {
        ShopActivity results = ShopListTest.openResults("1");
        ActivityController<FiltrateActivity> controller = openFilter(results);
        FiltrateActivity filter = controller.get();
        // Chooses one of the type toggles that the reset later clears.
        tap(filter.findViewById(R.id.textview2));

        tap(filter.findViewById(R.id.all));
        // The filter is paused while the category screen is in front and resumed after the pick,
        // as on a device; the chosen name is checked only after the resume.
        controller.pause();
        ShopClassifyActivity classify = follow(filter, ShopClassifyActivity.class);
        assertEquals(asList("家居建材", "数码家电", "家政服务"), visibleTexts(classify.findViewById(R.id.listview)));
        pickCategory(classify, 2, "深度保洁");
        assertTrue("picking a category closes the category screen", classify.isFinishing());
        assertFalse("and leaves the filter open", filter.isFinishing());
        controller.resume();
        assertEquals("深度保洁", text(filter, R.id.quan));

        tap(filter.findViewById(R.id.gsname));
        controller.pause();
        BaiduMapAcitivity map = follow(filter, BaiduMapAcitivity.class);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // Taps the third marker and then its info window, which picks that supplier and closes the
        // map.
        baiduMap.performMarkerClick((Marker) baiduMap.getOverlays().get(2));
        baiduMap.performInfoWindowClick();
        assertTrue(map.isFinishing());
        controller.resume();
        assertEquals("安心家政服务", text(filter, R.id.gongys));

        ((EditText) filter.findViewById(R.id.ed1)).setText("100");
        ((EditText) filter.findViewById(R.id.ed2)).setText("600");
        tap(filter.findViewById(R.id.tv2));
        returnResult(results, filter);
        // Only one product passes the category, the supplier and both price bounds.
        assertEquals(asList("深度保洁 全屋"), column(results.getWindow().getDecorView(), R.id.ms));
    }

    @Test
    public void aPriceMustBeANumber() {
        FiltrateActivity filter = openFilter(ShopListTest.openResults("1")).get();
        EditText min = filter.findViewById(R.id.ed1);
        EditText max = filter.findViewById(R.id.ed2);
        min.setText("abc");
        tap(filter.findViewById(R.id.tv2));
        // A minimum that is not a number is refused with one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("输入价格不合法", ShadowToast.getTextOfLatestToast());
        min.setText("");
        max.setText("五百");
        tap(filter.findViewById(R.id.tv2));
        // A maximum written in words is refused too, so the count rises to 2 and the filter stays
        // open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(filter.isFinishing());

        // A decimal minimum is accepted, and a blank maximum is sent as null rather than as an
        // empty string.
        min.setText("99.5");
        max.setText("");
        tap(filter.findViewById(R.id.tv2));
        assertTrue(filter.isFinishing());
        assertEquals("99.5", result(filter).getMinProductPrice());
        assertNull(result(filter).getMaxProductPrice());
    }

    /** Type 工程 is 3; the category ids follow the rows picked; choices survive; reset clears them. */
    @Test
    public void theFilterSendsItsChoicesKeepsThemAndResetClearsThem() {
        ShopActivity results = ShopListTest.openResults("1");
        FiltrateActivity filter = openFilter(results).get();
        assertEquals("工程", text(filter, R.id.textview1));
        tap(filter.findViewById(R.id.textview));
        tap(filter.findViewById(R.id.textview1));
        tap(filter.findViewById(R.id.all));
        pickCategory(follow(filter, ShopClassifyActivity.class), 2, "水电维修");
        tap(filter.findViewById(R.id.tv2));
        SeachDatainfo sent = result(filter);
        // The type is "3", and each deeper category id extends its parent: row 2 gives "3", then
        // "32", then "321". No supplier was picked, so BusinessID is null.
        assertEquals(asList("3", "3", "32", "321"), asList(sent.getProductType(), sent.getC1id(), sent.getC2id(), sent.getC3id()));
        assertNull(sent.getBusinessID());
        returnResult(results, filter);
        assertEquals(asList("全屋水电改造"), column(results.getWindow().getDecorView(), R.id.ms));

        // A filter reopened from the same results shows the category and type chosen before.
        FiltrateActivity again = openFilter(results).get();
        assertEquals("水电维修", text(again, R.id.quan));
        assertTrue(again.findViewById(R.id.textview1).isSelected());
        tap(again.findViewById(R.id.all));
        ShopClassifyActivity classify = follow(again, ShopClassifyActivity.class);
        // Idling the main looper lets the category fragment bind the group names and tags that are
        // read next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("保洁", "日常保洁", "深度保洁", "维修", "水电维修", "家电清洗"),
                visibleTexts(classify.findViewById(R.id.fragment_container)));
        // Leaves the category screen with the back button, picking nothing.
        classify.findViewById(R.id.btn_back).performClick();

        tap(again.findViewById(R.id.textview_rz1));
        tap(again.findViewById(R.id.clean));
        assertEquals(asList("全部", "全部"), asList(text(again, R.id.quan), text(again, R.id.gongys)));
        // After the reset, all five type and certification toggles are unselected.
        for (int id : new int[]{R.id.textview, R.id.textview1, R.id.textview2, R.id.textview_rz, R.id.textview_rz1}) {
            assertFalse(again.findViewById(id).isSelected());
        }
        tap(again.findViewById(R.id.tv2));
        // The reset filter sends type "0" and no third-level category.
        assertEquals("0", result(again).getProductType());
        assertNull(result(again).getC3id());
    }

    /** Type 商品 and a top price, shown in the price order chosen before filtering. */
    @Test
    public void theFilteredListKeepsTheChosenSort() {
        ShopActivity results = ShopListTest.openResults("1");
        results.findViewById(R.id.rl4).performClick();
        // rl4 changes the list's price order; the wait lets the re-sorted list load before
        // filtering.
        waitLoaded();
        FiltrateActivity filter = openFilter(results).get();
        tap(filter.findViewById(R.id.textview));
        ((EditText) filter.findViewById(R.id.ed2)).setText("3000");
        tap(filter.findViewById(R.id.tv2));
        returnResult(results, filter);
        // Every price is at most 3000 and they stay in descending order after the filter.
        assertEquals(asList("2899", "2599", "2299", "2199", "138", "99", "59"), column(results.getWindow().getDecorView(), R.id.jg));
    }

    /** A minimum price above every product leaves no row, on the search results and on the shop tab. */
    @Test
    public void aFilterThatMatchesNothingEmptiesTheList() {
        ShopActivity results = ShopListTest.openResults("1");
        filterAboveEveryPrice(results, results.getWindow().getDecorView());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The same check runs on the shop tab of the main screen, whose recycler view sits in that
        // tab's view.
        filterAboveEveryPrice(main, ShopListTest.shopTab(main));
    }

    /**
     * list is the activity that starts the filter; screen is the view holding its recycler view.
     */
    private void filterAboveEveryPrice(Activity list, View screen) {
        FiltrateActivity filter = openFilter(list).get();
        ((EditText) filter.findViewById(R.id.ed1)).setText("100000");
        tap(filter.findViewById(R.id.tv2));
        returnResult(list, filter);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // No row is bound, and the list reports that nothing more exists.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.id_recyclerview)).getChildCount());
    }

    /** Taps 筛选 on the list screen and opens the filter it asks for. */
    private ActivityController<FiltrateActivity> openFilter(Activity list) {
        // Tapping the filter button records a start-for-result, which is checked to target the
        // filter and then used to build it.
        list.findViewById(R.id.shaixuan).performClick();
        request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FiltrateActivity.class.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(FiltrateActivity.class, request.intent).setup();
    }

    /** Hands the filter's result back to the list screen and waits for the reload. */
    private void returnResult(Activity list, FiltrateActivity filter) {
        assertTrue("the filter did not close", filter.isFinishing());
        // The result code and intent the filter set are delivered to the list with the request it
        // was started from.
        shadowOf(list).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitLoaded();
    }

    /** Picks the top category row, then the tag of a third-level category. */
    static void pickCategory(ShopClassifyActivity classify, int row, String tag) {
        // row indexes the top category list; idling lets the fragment fill before the view showing
        // the tag is clicked.
        shadowOf((ListView) classify.findViewById(R.id.listview)).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        shownText(classify.findViewById(R.id.fragment_container), tag).performClick();
    }

    private static SeachDatainfo result(FiltrateActivity filter) {
        // The filter must have set RESULT_OK; its choices arrive as the serializable extra
        // "seachDatainfo".
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        return (SeachDatainfo) shadowOf(filter).getResultIntent().getSerializableExtra("seachDatainfo");
    }
}
