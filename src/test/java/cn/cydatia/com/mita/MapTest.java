/*
 * Places the device at a fixed GPS position and checks the Baidu map screens against it. Tapping a
 * product's distance in the shop tab opens the map with that shop's marker. Clicking a marker
 * shows an info window with the shop name and distance, and clicking the window closes the map
 * without picking a supplier. Opened from the filter screen, the map shows every shop, and tapping
 * one makes it the filter's supplier. The filter's result then reloads the shop list. Expected
 * distances come from Location.distanceBetween on the same position, compared within a tolerance.
 */
package cn.cydatia.com.mita;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.cydatia.com.mita.activity.BaiduMapAcitivity;
import cn.cydatia.com.mita.activity.FiltrateActivity;
import cn.cydatia.com.mita.activity.MainTabActivity;
import cn.cydatia.com.mita.bean.SeachDatainfo;

import static cn.cydatia.com.mita.ShopListTest.column;
import static cn.cydatia.com.mita.ShopListTest.waitLoaded;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: shops on the map, a marker's window with the distance, picking a supplier (the filter's
 * map only); the shop tab reloads filtered in the price order chosen before.
 */
public class MapTest extends ServerTestBase {

    /** Where the device is (central Chengdu). */
    private static final double LAT = 30.6570;
    /**
     * The same position feeds both the simulated fix and every expected distance.
     */
    private static final double LON = 104.0660;

    @Before
    public void deviceAt() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LON);
        here.setTime(System.currentTimeMillis());
        // The shadow LocationManager reports this fix as the device's location, so the app
        // measures from it.
        shadowOf(manager).simulateLocation(here);
    }

    @Test
    public void aProductsDistanceOpensItsShopOnTheMapWithoutPickingIt() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View shop = ShopListTest.shopTab(main);
        double metres = metresTo(30.5728, 104.0668);
        // The list shows kilometres and the tolerance is 1% of the value; for a label of 9.36km
        // from 9362 m, the expected value is 9.362 and the delta is about 0.094.
        assertEquals(metres / 1000, number(column(shop, R.id.jl).get(0)), metres / 100000);

        RecyclerView list = shop.findViewById(R.id.id_recyclerview);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jl).performClick();
        ActivityController<BaiduMapAcitivity> mapScreen = next(main, BaiduMapAcitivity.class);
        BaiduMapAcitivity map = mapScreen.get();
        BaiduMap baiduMap = mapOf(map);
        // Opened from a product row, the map shows that one shop only.
        assertEquals(asList("30.5728,104.0668"), positions(baiduMap));

        baiduMap.performMarkerClick((Marker) baiduMap.getOverlays().get(0));
        String window = windowText(baiduMap);
        assertTrue(window, window.startsWith("成都美家建材有限公司("));
        // The window gives metres, again checked within 1%.
        assertEquals(metres, number(window), metres / 100);
        baiduMap.performInfoWindowClick();
        assertTrue(map.isFinishing());
        // The map screen is run to destroyed before the filter screen is opened.
        mapScreen.pause().stop().destroy();

        shop.findViewById(R.id.shaixuan).performClick();
        FiltrateActivity filter = Robolectric.buildActivity(FiltrateActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The supplier field still shows its default, so the map click picked nothing.
        assertEquals("全部", ((TextView) filter.findViewById(R.id.gongys)).getText().toString());
    }

    @Test
    public void theFiltersMapShowsEveryShopAndPicksTheTappedOne() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View shop = ShopListTest.shopTab(main);
        // This choice is made and the reload awaited before the filter opens; the list order
        // checked at the end depends on it.
        shop.findViewById(R.id.rl4).performClick();
        waitLoaded();
        shop.findViewById(R.id.shaixuan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<FiltrateActivity> controller = Robolectric.buildActivity(FiltrateActivity.class, request.intent).setup();
        FiltrateActivity filter = controller.get();
        filter.findViewById(R.id.gsname).performClick();
        // The filter is paused while the map covers it and resumed afterwards, as Android would
        // do; the chosen supplier is read after the resume.
        controller.pause();
        ActivityController<BaiduMapAcitivity> mapScreen = next(filter, BaiduMapAcitivity.class);
        BaiduMapAcitivity map = mapScreen.get();
        BaiduMap baiduMap = mapOf(map);
        // One marker for each shop, in overlay order.
        assertEquals(asList("30.5728,104.0668", "30.6586,104.0647", "30.5423,104.0612"), positions(baiduMap));

        baiduMap.performMarkerClick((Marker) baiduMap.getOverlays().get(0));
        assertTrue(windowText(baiduMap).startsWith("美家建材旗舰店("));
        // A click on open map closes the info window.
        baiduMap.performMapClick(new LatLng(30.6, 104.0));
        assertNull(baiduMap.getInfoWindow());

        baiduMap.performMarkerClick((Marker) baiduMap.getOverlays().get(1));
        String window = windowText(baiduMap);
        assertTrue(window, window.startsWith("数码优品店("));
        // Tolerance here is a flat 20 m.
        assertEquals(metresTo(30.6586, 104.0647), number(window), 20);
        baiduMap.performInfoWindowClick();
        assertTrue(map.isFinishing());
        mapScreen.pause().stop().destroy();

        controller.resume();
        assertEquals("数码优品店", ((TextView) filter.findViewById(R.id.gongys)).getText().toString());
        filter.findViewById(R.id.tv2).performClick();
        SeachDatainfo sent = (SeachDatainfo) shadowOf(filter).getResultIntent().getSerializableExtra("seachDatainfo");
        // The picked shop's business id goes back with the filter result.
        assertEquals("2", sent.getBusinessID());
        // The result is delivered by hand, and the shop tab reloads with only that shop's
        // products.
        shadowOf(main).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitLoaded();
        assertEquals(asList("变频空调 1.5匹", "滚筒洗衣机 10公斤", "智能手机 8+128G", "快充充电器 20W"), column(shop, R.id.ms));
    }

    private static BaiduMap mapOf(BaiduMapAcitivity map) {
        // Running the main looper lets posted work add the markers before the map is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    private static List<String> positions(BaiduMap map) {
        List<String> positions = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            LatLng p = ((Marker) overlay).getPosition();
            // Locale.ROOT keeps a dot as the decimal mark whatever the default locale is; four
            // decimals match the expected strings.
            positions.add(String.format(Locale.ROOT, "%.4f,%.4f", p.latitude, p.longitude));
        }
        return positions;
    }

    private static String windowText(BaiduMap map) {
        // The info window wraps a view, and that view's TextView holds the label.
        return ((TextView) map.getInfoWindow().getBitmapDescriptor().getView()).getText().toString();
    }

    /** The platform's distance from the device to a point, in metres. */
    private static double metresTo(double lat, double lon) {
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into result[0].
        Location.distanceBetween(LAT, LON, lat, lon, result);
        return result[0];
    }

    /** The first number in a label such as "9.36km" or "name(9362.15m)". */
    private static double number(String label) {
        // Needs digits, a dot, then digits; a whole number with no fraction does not match, and
        // the assertion fails with the label as its message.
        Matcher m = Pattern.compile("\\d+\\.\\d+").matcher(label);
        assertTrue(label, m.find());
        return Double.parseDouble(m.group());
    }
}
