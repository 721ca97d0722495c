package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): the map view. A renderer, so a plain
 * view that draws nothing special; it holds the {@link BaiduMap}. Between onPause() and
 * onResume(), and after onDestroy(), the map takes no taps; onDestroy() also clears it.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        map.touchable = true;
    }

    public void onPause() {
        map.touchable = false;
    }

    public void onDestroy() {
        map.touchable = false;
        map.clear();
    }
}
