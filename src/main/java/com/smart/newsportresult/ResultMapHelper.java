/*
 * Draws a finished session on a Baidu MapView. The constructor hides the zoom controls, removes
 * two child views and turns on the pan, tilt, rotate and zoom gestures. setSport_id posts message
 * 0 after 800 ms. The handler then draws the GPS polyline with an end flag and the kilometre
 * markers, and the trace posts message 1 after another 500 ms to animate the camera to the trace
 * bounds. Each marker's zIndex is its kilometre number, and the click listener uses it to find the
 * KmInfo for an info window. The lifecycle methods pass calls on to the MapView, and onDestory
 * drops any pending messages.
 */
package com.smart.newsportresult;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.aimer.sport.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.smart.application.IApplication;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.GpsInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.util.DateUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ResultMapHelper {

	private MapView mapView = null;
	private BaiduMap baiduMap = null;

	/**
	 * Camera update fitted to the trace, built by showMapTrace. reloc does nothing until it is
	 * set.
	 */
	private MapStatusUpdate mapStatusUpdate = null;
	private long sport_id = 0;
	
	public ResultMapHelper(MapView mapView) {
		super();
		this.mapView = mapView;
		
		this.baiduMap = mapView.getMap();
		initMap();
	}

	private void initMap(){
		mapView.showZoomControls(false);
		
		try{
			// The second removal runs after the first has shifted the child indices. A missing
			// child throws, and the catch ignores it.
			mapView.removeViewAt(1);
			mapView.removeViewAt(2);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		UiSettings uiSettings = baiduMap.getUiSettings();
		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setOverlookingGesturesEnabled(true);
		uiSettings.setRotateGesturesEnabled(true);
		uiSettings.setZoomGesturesEnabled(true);
	}
	
	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
		// Drawing waits 800 ms on the main thread. Each call draws again on top of what is there,
		// and only mapClear removes earlier overlays.
		handler.sendEmptyMessageDelayed(0, 800);
	}
	
	private void showMaps(){
		//轨迹
		showMapTrace();
		//公里点
		addKmMarkers();
	}
	
	public void mapClear(){
		baiduMap.clear();
	}
	
	//轨迹显示
	public void showMapTrace(){
		//GPS轨迹
		List<GpsInfo> gpsInfos = GpsInfo.getGpsInfos(sport_id);
		int size = gpsInfos.size();
		
		// With fewer than three fixes, nothing is drawn and neither the camera update nor the
		// stored points are set.
		if(size < 3){
			return;
		}
		
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		
		for (int i = 0; i < size; i++) {
			GpsInfo source = gpsInfos.get(i);
			LatLng point = new LatLng(source.getLatitude(), source.getLongitude());
			points.add(point);
		}

		// Key 1 keeps the trace points for addMapEmptyOverlay.
		array.put(1, points);
		
		OverlayOptions ooPolyline = new PolylineOptions()
				.width(DeviceInfo.dip2px(IApplication.getInstance(), 3))
				.color(IApplication.getInstance().getResources().getColor(R.color.c18)).points(points);
		baiduMap.addOverlay(ooPolyline);
		
		//结束
		setEndPoint(points.get(size - 1));
		
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (LatLng latLng : points) {
			builder.include(latLng);
		}
		
		LatLngBounds latLngBounds = builder.build();
		mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
		
		// The camera animates after 500 ms, once the overlays have been added.
		handler.sendEmptyMessageDelayed(1, 500);
	}
	
	public void setEndPoint(LatLng latLng){
		//结束旗帜
		BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_end_point_icon);
		OverlayOptions ooA = new MarkerOptions().position(latLng).icon(endDescriptor).draggable(false);
		baiduMap.addOverlay(ooA);
	}
	
	public void reloc(){
		if(mapStatusUpdate != null && baiduMap != null){
			baiduMap.animateMapStatus(mapStatusUpdate);
		}
	}
	
	public void addKmMarkers(){
		//公里数列表
		List<KmInfo> kmInfos = KmInfo.getKmInfos(sport_id);
		int size = kmInfos.size();
		if(size == 0){
			return;
		}
		
		// Sets how often markers are shown. Up to 10 splits all get a marker. Example: with 20
		// splits, rato is 4 and lastIndex is 18, so indices 0, 3, 7, 11, 15, 18 and 19 get
		// markers.
		int rato = 1;
		
		if(size > 10 && size <= 15){
			rato = 2;
		}else if(size > 15 && size < 25){
			rato = 4;
		}else if(size >= 25 && size <= 50){
			rato = 5;
		}else if(size > 50){
			rato = 6;
		}
		
		// The first split and the last two always pass the index test, whatever the step.
		int lastIndex = size - 2;
		
		SparseArray<KmInfo> infoArray = new SparseArray<KmInfo>();
		
		for (int i = 0; i < size; i++) {
			if(i <= 0 || i >= lastIndex || (i + 1) % rato == 0){
				KmInfo source = kmInfos.get(i);
				
				double distance = source.getDistance();
				
				// Splits under 1 km get no marker, even at the first or last index.
				if(distance < 1){
					continue;
				}
				
				LatLng latLng = new LatLng(source.getLatitude(), source.getLongitude());
				
				// The integer km is both the infoArray key and the marker zIndex. The click
				// handler looks the KmInfo up by zIndex, so a km whose integer is already taken
				// moves to the next free one.
				int seq = MathUtil.double2Integer(distance);
				while(infoArray.indexOfKey(seq) >= 0){
					seq++;
				}
				infoArray.put(seq, source);
				addMarker(latLng, seq);
			}
		}
		
		//事件监听
		addMarkerListener(infoArray);
	}
	
	//添加Marker
	private void addMarker(LatLng llA, int seq){
		View view = LayoutInflater.from(IApplication.getInstance()).inflate(R.layout.circle_marker_view, null);
		CustomFontTextView textView = (CustomFontTextView) view.findViewById(R.id.textview);
		// The label shows seq, which can be larger than the rounded distance after a key clash.
		textView.setText(new StringBuilder().append(seq).toString());
		
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
		// 添加点
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(descriptor).zIndex(seq)
				.draggable(true);
		baiduMap.addOverlay(ooA);
	}
	
	//点击事件监听
	private void addMarkerListener(final SparseArray<KmInfo> infoArray){
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				boolean popWindowShown = false;
				// zIndex holds the kilometre key given in addMarker, so it selects the KmInfo in
				// infoArray.
				final int index = marker.getZIndex();

				KmInfo info = infoArray.get(index);
				if(info != null){
					View view = LayoutInflater.from(IApplication.getInstance()).inflate(R.layout.info_window_view_view, null);
					CustomFontTextView textView = (CustomFontTextView) view.findViewById(R.id.textview);
					
					String content = new StringBuilder().append(index).append("公里").toString();
					
					int secondsPerKm = info.getSport_time();
					String pace = DateUtil.seconds2RunningPace(secondsPerKm);
					
					int kmAverageHr = info.getAvg_hr();
					
					// The heart-rate line is added only when it is nonzero. Pace then goes on its
					// own line, or on the same line after a space.
					if(kmAverageHr != 0){
						content = new StringBuilder().append(content).append("\n心率: ").append(kmAverageHr).toString();
					}
					
					if(secondsPerKm != 0){
						if(kmAverageHr == 0){
							content = new StringBuilder().append(content).append("\n配速：").append(pace).toString();
						}else{
							content = new StringBuilder().append(content).append(" 配速：").append(pace).toString();
						}
					}
					
					textView.setText(content);
					
					// Any earlier window is hidden first, so only one is shown at a time. The -60
					// offset moves the new window up from the marker's position.
					if (mInfoWindow != null) {
						baiduMap.hideInfoWindow();
					}

					// 生成一个InfoWindow
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(view), marker
									.getPosition(), -60, null);
					// 显示此InfoWindow
					baiduMap.showInfoWindow(mInfoWindow);
					popWindowShown = true;
					ILog.e("------------onMarkerClick------------::  "
							+ index);
				}
				// True consumes the click only when a window was shown. Markers without a KmInfo,
				// such as the end flag, return false.
				return popWindowShown;
			}
		});
	}
	
	private InfoWindow mInfoWindow;
	
	/**
	 * Holds the trace points under key 1, set only by showMapTrace.
	 */
	SparseArray<ArrayList<LatLng>> array = new SparseArray<ArrayList<LatLng>>();
	
	/**
	 * 添加图片，覆盖轨迹所在的地图区域
	 */
	public void addMapEmptyOverlay() {
		View view = LayoutInflater.from(IApplication.getInstance()).inflate(
				R.layout.map_empty_cover_view, null);

		// 隐藏地图兴趣点
		baiduMap.showMapPoi(false);

		// Precondition: showMapTrace must already have stored a trace, or the lookup under key 1
		// has no list to read.
		int size = array.get(1).size();
		LatLng start_latLng = array.get(1).get(0);
		LatLng end_latLng = array.get(1).get(size - 1);

		// The cover's bounds are fixed offsets from the first and last trace points, not the full
		// extent of the trace.
		LatLng southwest = new LatLng(start_latLng.latitude - 1.010,
				start_latLng.longitude - 1.012);
		LatLng northeast = new LatLng(end_latLng.latitude + 2.012,
				end_latLng.longitude + 2.012);

		LatLngBounds bounds = new LatLngBounds.Builder().include(southwest)
				.include(northeast).build();

		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
		OverlayOptions options = new GroundOverlayOptions()
				.visible(true)
				.dimensions(
						DeviceInfo.getScreenWith(IApplication.getInstance()),
						DeviceInfo.getScreenHeight(IApplication.getInstance()))
				.image(descriptor).positionFromBounds(bounds)
				.transparency(1.0f);
		baiduMap.addOverlay(options);
	}
	
	/**
	 * Releases the MapView and clears the field. Later onPause and onResume calls then do nothing.
	 */
	public void onDestory(){
		if(mapView != null){
			mapView.onDestroy();
			mapView = null;
		}
		
		// Removes both kinds of pending message so no drawing or camera move runs after the map is
		// destroyed.
		handler.removeMessages(0);
		handler.removeMessages(1);
	}
	
	public void onPause(){
		if(mapView != null){
			mapView.onPause();
		}
	}
	
	public void onResume(){
		if(mapView != null){
			mapView.onResume();
		}
	}
	
	/**
	 * 用来处理数据
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 0 draws the trace and markers, and 1 animates the camera to the trace bounds.
			switch (msg.what) {
			case 0:
				showMaps();
				break;
			case 1:
				reloc();
				break;
			}
		}
	};
}
