package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): the map of a {@link MapView}. A renderer,
 * so a plain stand-in that keeps what the app puts on it: overlays (markers with their extra
 * info), the info window shown, the map status (centre and zoom; animateMapStatus applies at
 * once), the own-location layer (enabled, data, configuration) and the click listeners. The
 * perform... methods are the taps the map view would report (ignored while the view is paused or
 * destroyed), so a marker, the map or the info window can be tapped.
 */
public class BaiduMap {

    /** Told of taps on the map. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    /** Told of taps on a marker; true when the tap was handled. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private InfoWindow infoWindow;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    boolean touchable = true;

    BaiduMap() {
    }

    /** Puts an overlay on the map; for MarkerOptions it is a {@link Marker}. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** Removes all overlays and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /** Shows the info window, replacing the one shown. */
    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** The info window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /** (sic, the SDK's spelling) */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.locationConfiguration = configuration;
    }

    /** (sic, the SDK's spelling) */
    public MyLocationConfiguration getLocationConfigeration() {
        return locationConfiguration;
    }

    /** A tap on a marker of this map: tells the marker listener; true when it handled the tap. */
    public boolean performMarkerClick(Marker marker) {
        if (!touchable || !overlays.contains(marker) || onMarkerClickListener == null) {
            return false;
        }
        return onMarkerClickListener.onMarkerClick(marker);
    }

    /** A tap on the map where there is no marker. */
    public void performMapClick(LatLng latLng) {
        if (touchable && onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    /** A tap on the info window shown: tells its listener; false when none is shown. */
    public boolean performInfoWindowClick() {
        if (!touchable || infoWindow == null) {
            return false;
        }
        InfoWindow.OnInfoWindowClickListener listener = infoWindow.getOnInfoWindowClickListener();
        if (listener != null) {
            listener.onInfoWindowClick();
        }
        return true;
    }
}
