/*
 * onCreate runs initMap, initLocation and showFromIntent in that order, so the map and its tap
 * listeners exist before markers are placed. The location client delivers a fix every 5 seconds to
 * LocationReceiver. The receiver re-centers the map on the device each time and draws the
 * my-location dot with the heading that the orientation sensor last stored. A marker tap builds a
 * text info window with the shop name and its distance from GlobalState's coordinates. The
 * lifecycle methods forward events to the MapView and stop or restart the client and sensor.
 */
package cn.cydatia.com.mita.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydatia.com.mita.MitaApplication;
import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.BusinessListinfo;
import cn.cydatia.com.mita.bean.BusinessListinfo.BusinessListinfos;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.GlobalState;
import cn.cydatia.com.mita.utils.OrientationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;

/**
 * Shows shop markers on a Baidu map and follows the device location. Tapping a marker's info
 * window closes the screen; on the filter's map (flag "flag1") it first stores that shop in
 * GlobalState.currentBusinessInfos.
 */
public class BaiduMapAcitivity extends BaseActivity {

	/**
	 * ButterKnife fills this field in ButterKnife.bind, so initMap must run after bind.
	 */
	@BindView(R.id.bmapView) MapView bmapView;
	private BaiduMap baiduMap;
	private LatLng currentLatLng = null;
	/**
	 * True until the first fix arrives; only that fix shows the address toast.
	 */
	private boolean firstLocation = true;
	private LocationReceiver locationReceiver;
	private LocationClient locationClient;
	private BitmapDescriptor myLocationIcon;
	private OrientationManager orientationHelper;
	/**
	 * Written by the sensor callback and read at each location fix.
	 */
	private float orientation;
	/**
	 * These hold the latest fix, but marker distances use GlobalState's coordinates instead.
	 */
	private double latitude, longitude;
	private Marker marker = null;
	/**
	 * Set on each marker tap and read when that marker's info window is tapped.
	 */
	private BusinessListinfos selectedBusiness;
	private BitmapDescriptor markerIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_baidu_map_acitivity);
		ButterKnife.bind(this);
		initMap();
		initLocation();
		showFromIntent();


	}

	@OnClick({ R.id.btn_back })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	/**
	 * flag 为 "flag" 时标注单个店铺,否则标注店铺列表
	 */
	private void showFromIntent() {
		markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marka);
		// With flag "flag" the extra is a single BusinessListinfos. Any other flag, including
		// "flag1", means a BusinessListinfo holding a list.
		if (getIntent().getStringExtra("flag").equals("flag")) {
			addMarkers(null, (BusinessListinfos) getIntent().getSerializableExtra("businessListinfos"));
		} else {
			addMarkers((BusinessListinfo) getIntent().getSerializableExtra("businessListinfos"), null);
		}
	}

	/**
	 * 显示单个或者多个店铺的地理位置 businessList 不为空时显示多个店铺,否则显示单个店铺
	 * 
	 * @param businessList
	 * @param businessListinfos
	 */
	private void addMarkers(BusinessListinfo businessList, BusinessListinfos businessListinfos) {
		// Removes previously added overlays so that repeated calls don't stack markers.
		baiduMap.clear();
		LatLng latLng = null;
		if (businessList != null) {
			for (BusinessListinfos businessListinfo : businessList.getBusinessList()) {
				// A location is "latitude,longitude", so "31.23,121.47" becomes LatLng(31.23,
				// 121.47).
				String[] split = businessListinfo.getLocation().split(",");
				latLng = new LatLng(Double.valueOf(split[0]), Double.valueOf(split[1]));
				OverlayOptions options = new MarkerOptions().position(latLng).icon(markerIcon).zIndex(5);
				marker = (Marker) (baiduMap.addOverlay(options));
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", businessListinfo);
				// The shop is stored under "info", which onMarkerClick reads back from the tapped
				// marker.
				marker.setExtraInfo(bundle);
			}
		} else {
			String[] split = businessListinfos.getLocation().split(",");
			latLng = new LatLng(Double.valueOf(split[0]), Double.valueOf(split[1]));
			OverlayOptions options = new MarkerOptions().position(latLng).icon(markerIcon).zIndex(5);
			marker = (Marker) (baiduMap.addOverlay(options));
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", businessListinfos);
			marker.setExtraInfo(bundle);
		}
		// latLng holds the last marker placed, so with a list the map centers on the final shop.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.setMapStatus(u);
	}

	private void initLocation() {
		locationClient = new LocationClient(MitaApplication.context);
		locationReceiver = new LocationReceiver();
		locationClient.registerLocationListener(locationReceiver);
		LocationClientOption option = new LocationClientOption();
		// Requests Baidu's bd09ll coordinates for the fixes fed to the map.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setOpenGps(true); // 设置手机GPS
		option.setNeedDeviceDirect(true);
		// A 5000 ms span gives one fix about every 5 seconds, and each fix re-centers the map.
		int span = 5000;
		option.setScanSpan(span);
		locationClient.setLocOption(option);
		locationClient.start();
		// 方向传感器
		orientationHelper = new OrientationManager(this);
		orientationHelper.setOnOrientationListener(new OrientationManager.OrientationListener() {
			@Override
			public void onOrientationChanged(float x) {
				orientation = x;
			}
		});
		// The listener only stores x, so a new heading shows at the next fix, up to one scan span
		// later.
		orientationHelper.registerSensor();
	}

	private void initMap() {
		baiduMap = bmapView.getMap();
		// Sets zoom level 13 once; later status updates change only the center, so this zoom level
		// stays.
		MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(13);
		baiduMap.setMapStatus(zoomTo);
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping empty map dismisses any open info window.
				baiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Bundle extraInfo = marker.getExtraInfo();
				LatLng position = marker.getPosition();
				// DistanceUtil returns metres, which the format rounds to two decimals: 1234.5678
				// shows as "1234.57m".
				LatLng latLng = new LatLng(GlobalState.latitude, GlobalState.longitude);
				DecimalFormat df = new DecimalFormat("######0.00");
				double distances = DistanceUtil.getDistance(latLng, position);
				selectedBusiness = (BusinessListinfos) extraInfo.get("info");
				TextView tv = new TextView(BaiduMapAcitivity.this);
				tv.setBackgroundResource(R.color.bg_blue_gift_trans_35aaf6);
				tv.setPadding(10, 20, 10, 20);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(12);
				tv.setText(selectedBusiness.getBusinessName()+"("+  df.format(distances)+"m)");
				// The TextView is turned into a bitmap, so taps reach the window through the
				// listener and not through view clicks.
				final BitmapDescriptor infoWindowIcon = BitmapDescriptorFactory.fromView(tv);
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						baiduMap.hideInfoWindow();
						// Only the filter's map (flag "flag1") picks a supplier.
						if ("flag1".equals(getIntent().getStringExtra("flag"))) {
							GlobalState.currentBusinessInfos = selectedBusiness;
						}
						finish();
					}
				};
				// The -90 y offset places the window above the marker rather than over it.
				InfoWindow infoWindow = new InfoWindow(infoWindowIcon, position, -90, listener);
				baiduMap.showInfoWindow(infoWindow);
				// Returning true consumes the tap.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView needs its own lifecycle calls forwarded from onDestroy, onResume and
		// onPause.
		bmapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
		baiduMap.setMyLocationEnabled(true);
		// onStop stops both the client and the sensor, so resuming restarts them. On the first
		// resume the client is already started, so the sensor is not registered twice.
		if (!locationClient.isStarted()) {
			locationClient.start();
			orientationHelper.registerSensor();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Location tracking stops in onStop rather than onPause, so it continues while the screen
		// is only partly hidden.
		baiduMap.setMyLocationEnabled(false);
		locationClient.stop();
		orientationHelper.unregisterSensor();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bmapView.onPause();
	}

	class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// The fix radius becomes the accuracy circle, and the stored sensor heading becomes
			// the dot's direction.
			MyLocationData data = new MyLocationData.Builder().direction(orientation).accuracy(bdLocation.getRadius())
					.latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
			baiduMap.setMyLocationData(data);
			latitude = bdLocation.getLatitude();
			longitude = bdLocation.getLongitude();

			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.COMPASS, true, myLocationIcon);
			baiduMap.setMyLocationConfigeration(config);
			if (firstLocation) {
				currentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(currentLatLng);
				baiduMap.animateMapStatus(update);
				firstLocation = false;
				// The toast joins the address, latitude and longitude with no separators.
				Toast.makeText(BaiduMapAcitivity.this,
						bdLocation.getAddrStr() + bdLocation.getLatitude() + bdLocation.getLongitude(), Toast.LENGTH_LONG)
						.show();
			} else {
				// Later fixes move the camera with animateMapStatus, so the map glides to the new
				// position instead of jumping.
				currentLatLng = new LatLng(latitude, longitude);
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(currentLatLng);
				baiduMap.animateMapStatus(update);
			}
		}
	}
}
