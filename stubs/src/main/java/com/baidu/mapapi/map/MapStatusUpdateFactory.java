package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): makes {@link MapStatusUpdate}s.
 */
public class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** Centres the map on latLng. */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, null);
    }

    /** Sets the zoom level (3 to 21, as the SDK's). */
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, Math.max(3f, Math.min(21f, zoom)));
    }
}
