/*
 * Tracks a workout on a Baidu map. Each location fix from the shared BaiduLocationHelper goes
 * through LocationListener, which centers the map on the first fix and passes the fix to
 * isLatLngChanged. That method accumulates total_distance and reports every fix to
 * MapLatlngChgListener with state 1, 2 or 3. Accepted fixes are drawn by MapDrawingHelper unless
 * paused, and an orientation listener rotates the map. setMapView must be called first, since it
 * creates the map objects and starts location and orientation updates.
 */
package com.smart.newsportting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.smart.application.IApplication;
import com.smart.baidu.BaiduLocationHelper;
import com.smart.newsport.SportParam;
import com.smart.sport.DataMonitor;
import com.smart.step.MyOrientaionListener;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

/** 运动地图工具 */
public class SportMapHelper {
	private Context context = null;
	private MapView mapView = null;
	private BaiduMap baiduMap = null;
	private MapDrawingHelper mapDrawingHelper = null; // 绘图工具类
	private DataMonitor dataMonitor = null;

	private boolean isFirstLoc = true; // 是否首次定位,以便调整地图
	private MyOrientaionListener orientaionListener = null; // 定位方向监听器,以便定位时候调整地图方向
	private float bduDirection = 115.0f; // 定位方向

	private double total_distance = 0d; // 总距离
	private double distance_per_latlng = 0d; // 经纬度之间的距离
	/**
	 * Sliding window of at most two accepted points; calcaluteDistance measures the step between
	 * them, and resets shrink it back to the newest point.
	 */
	private ArrayList<LatLng> latlngList = new ArrayList<LatLng>();
	/**
	 * Null until the first fix; updated by every moving fix, including a fix that is rejected as a
	 * jump.
	 */
	private LatLng lastLatLng = null;
	private double MAX_DISTANCE_PER_LATLNG = 60d; // 最大一条线的间距,米

	private boolean onPause = false; // 是否暂停
	private boolean is_paused_by_hand = false; // 是否手动暂停

	/**
	 * Consecutive steps longer than MAX_DISTANCE_PER_LATLNG but within 280 m; cleared by the next
	 * normal step.
	 */
	private int exceed_max_dis_count = 0; // 超出最大间距的次数

	/**
	 * Sum of those oversized steps, held back until a third one in a row confirms them.
	 */
	private double exceed_distance = 0d; // 超出最大间距的累计距离

	private LatLng current_LatLng = null;
	private BDLocation current_location = null;

	Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		};
	};
	private MapLatlngChgListener mapLatlngChgListener = null;

	public MapView getMapView() {
		return mapView;
	}

	public SportMapHelper(Context context) {
		this.context = context;
		this.dataMonitor = new DataMonitor();
	}

	/**
	 * The location listener is registered before mapDrawingHelper exists, which is why the
	 * listener checks it for null.
	 */
	public void setMapView(MapView mapView) {
		this.mapView = mapView;
		this.baiduMap = mapView.getMap();
		initBaidu();
		this.mapDrawingHelper = new MapDrawingHelper(baiduMap);
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				ILog.e("------baiduMap------00------");
				BroadcastUtil.sendBroadcast("LD_AIMERonMapClick");
			}
		});
	}

	private void initBaidu() {

		BaiduLocationHelper.getInstance().initLocation(
				IApplication.getInstance());
		BaiduLocationHelper.getInstance().setBaiduLocationListener(
				new LocationListener());

		initOrientaionListener();
	}

	class LocationListener extends BaiduLocationHelper.BaiduLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LatLng latLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			// The point returned by DataMonitor.getLatLng, not the raw fix, is what gets stored,
			// centered and measured.
			latLng = dataMonitor.getLatLng(latLng);

			current_LatLng = latLng;
			current_location = location;

			onMapRelocation(latLng);

			// In sport mode 2 a fix only updates the current values and the first-fix centering;
			// no distance is counted and no line is drawn.
			if (SportParam.SPORT_MODE != 2) {

				boolean b = isLatLngChanged(latLng, location);
				if (b && !onPause && mapDrawingHelper != null) {
					mapDrawingHelper.drawLine(latLng);
				}
			}
		}
	}

	/**
	 * While is_paused_by_hand stays true, isLatLngChanged restarts at each new fix, so no distance
	 * accrues during a manual pause.
	 */
	public void setOnPause(boolean onPause, boolean is_paused_by_hand) {
		this.onPause = onPause;
		this.is_paused_by_hand = is_paused_by_hand;
		if (onPause && this.is_paused_by_hand) {
			latlngList.clear();
		}
	}

	private boolean isLatLngChanged(LatLng latLng, BDLocation location) {
		boolean b = false;

		if (lastLatLng == null || is_paused_by_hand) {
			lastLatLng = latLng;
			latlngList.clear();
			latlngList.add(latLng);
			b = true;
			return b;
		}
		// Identical coordinates or zero speed count as standing still: state 1 is reported with a
		// zero step and lastLatLng is kept.
		float speed = location.getSpeed();
		boolean is_same_lat_lng = false;
		is_same_lat_lng = MathUtil.compareTo(lastLatLng.latitude,
				latLng.latitude) == 0
				&& MathUtil.compareTo(lastLatLng.longitude, latLng.longitude) == 0;

		if (!is_same_lat_lng && speed > 0.00f) {

			// This local shadows the field and holds the step from lastLatLng; the normal branch
			// instead reports the field set by calcaluteDistance.
			double distance_per_latlng = DistanceUtil.getDistance(lastLatLng,
					latLng); // 计算出来距离，以m为单位
			int dis_chg = MathUtil.compareTo(distance_per_latlng,
					MAX_DISTANCE_PER_LATLNG);
			lastLatLng = latLng;
			// With the 60 m limit, steps of 100, 90 and 80 m in a row each report state 2. The
			// third raises exceed_max_dis_count to 3, adds the held 270 m to total_distance,
			// reports state 3 and restarts the window here. A step over 280 m is not counted.
			if (dis_chg == 1) {
				onLatlngStateChg(2, latLng, total_distance,
						distance_per_latlng, location);
				if (distance_per_latlng > 280d) {
					b = false;
				} else {
					exceed_max_dis_count++; // 防止偶然出现的定位点飘动
					exceed_distance = MathUtil.add(exceed_distance,
							distance_per_latlng);
					if (exceed_max_dis_count > 2) {
						total_distance = MathUtil.add(total_distance,
								exceed_distance);
						exceed_distance = 0d;
						onLatlngStateChg(3, latLng, total_distance,
								distance_per_latlng, location);
						latlngList.clear();
						latlngList.add(latLng);
						b = true;
					}
				}
			} else {
				// The added distance is measured between the window's two entries, so it starts
				// from the last accepted point, which after a rejected jump is not lastLatLng.
				calcaluteDistance(latLng);
				onLatlngStateChg(3, latLng, total_distance,
						this.distance_per_latlng, location);
				// A normal step drops any oversized steps still held back, so isolated jumps never
				// reach the total.
				if (exceed_max_dis_count > 0) {
					exceed_max_dis_count = 0;
					exceed_distance = 0d;
				}
				b = true;
			}
		} else {
			onLatlngStateChg(1, latLng, total_distance, 0d, location);
		}

		return b;
	}

	/**
	 * Slides the window: [A,B] plus C becomes [B,C] and adds the B–C distance to total_distance;
	 * while paused it restarts at the new point and adds nothing.
	 */
	private void calcaluteDistance(LatLng latLng) {
		if (onPause) {
			latlngList.clear();
			latlngList.add(latLng);
		} else {
			int size = latlngList.size();
			if (size >= 2) {
				latlngList.remove(0);
			}
			latlngList.add(latLng);
			if (latlngList.size() >= 2) {
				distance_per_latlng = DistanceUtil.getDistance(
						latlngList.get(0), latlngList.get(1));
				total_distance = MathUtil.add(total_distance,
						distance_per_latlng);
			}
		}
	}

	/** 初始化定位方向，然后地图方向需要根据设备方向变化而变化 */
	private void initOrientaionListener() {
		if (orientaionListener == null) {
			orientaionListener = new MyOrientaionListener(context);
		}
		orientaionListener.start();
		orientaionListener
				.setOnOrientationListener(new MyOrientaionListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						bduDirection = x;
						perfomRotate();
					}
				});
	}

	/**
	 * Returns early while the map or its status is missing; exceptions from building or animating
	 * the status are swallowed.
	 */
	private void perfomRotate() {
		if (baiduMap == null || baiduMap.getMapStatus() == null) {
			return;
		}
		try {
			MapStatus ms = new MapStatus.Builder(baiduMap.getMapStatus())
					.rotate(bduDirection).build();
			if (ms == null) {
				return;
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
			if (u == null) {
				return;
			}
			if (baiduMap == null) {
				return;
			}
			baiduMap.animateMapStatus(u);
		} catch (Exception e) {
		}
	}

	/** 重新定位 */
	private void onMapRelocation(final LatLng latLng) {
		// Only the first fix zooms to level 18 and centers the map; posting to the main-looper
		// handler runs these map calls on the main thread.
		if (isFirstLoc) {
			isFirstLoc = false;
			handler.post(new Runnable() {
				@Override
				public void run() {
					mapView.showZoomControls(false);
					baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18f));
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
							.newLatLng(latLng);
					baiduMap.animateMapStatus(mapStatusUpdate);
				}
			});
		}
	}

	/** 坐标点发生变化 */
	private void onLatlngStateChg(int latlng_state, LatLng latLng,
			double total_distance, double distance_per_latlng,
			BDLocation location) {
		if (mapLatlngChgListener != null) {
			mapLatlngChgListener.onLatlngChg(latlng_state, latLng,
					total_distance, distance_per_latlng, location);
		}
	}

	public void setMapLatlngChgListener(
			MapLatlngChgListener mapLatlngChgListener) {
		this.mapLatlngChgListener = mapLatlngChgListener;
	}

	/** 获取当前的经纬度 */
	public LatLng getCurrent_LatLng() {
		return current_LatLng;
	}

	/** 获取当前的位置信息 */
	public BDLocation getCurrent_location() {
		return current_location;
	}

	/**
	 * The default implementation does nothing, so callers subclass it and override onLatlngChg.
	 */
	public static class MapLatlngChgListener {
		/**
		 * @param latlng_state
		 *            :1-相同坐标点;2-间距太远坐标点;3-合理间距坐标点
		 */
		public void onLatlngChg(int latlng_state, LatLng latLng,
				double total_distance, double distance_per_latlng,
				BDLocation location) {
		}
	}

	public void setSport_id(long sport_id) {
		if (mapDrawingHelper != null) {
			mapDrawingHelper.setSport_id(sport_id);
		}
	}

	/**
	 * mapView is set to null, so the later lifecycle calls skip it; the listener is detached from
	 * the shared BaiduLocationHelper before that helper is destroyed.
	 */
	public void onDestory() {
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}

		BaiduLocationHelper.getInstance().setBaiduLocationListener(null);
		BaiduLocationHelper.getInstance().onDestory();
		if (mapDrawingHelper != null) {
			mapDrawingHelper.onDestory();
		}
	}

	public void onPause() {
		if (orientaionListener != null) {
			orientaionListener.stop();
		}
		if (mapView != null) {
			mapView.onPause();
		}
		if (mapDrawingHelper != null) {
			mapDrawingHelper.onPause();
		}
	}

	public void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		if (orientaionListener != null) {
			orientaionListener.start();
		}
		if (mapDrawingHelper != null) {
			mapDrawingHelper.onResume();
		}
	}

}
