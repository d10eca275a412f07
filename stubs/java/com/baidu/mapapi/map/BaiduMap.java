/*
 * Stands in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map.BaiduMap): keeps the overlays
 * added to it (markers, polylines, ground overlays) in order, the map status (centre, zoom,
 * rotation), the shown info window and the listeners. Status changes apply at once, without
 * animation; a snapshot is the map view drawn into a bitmap.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus mapStatus = new MapStatus(0f, null, 12f);
	private InfoWindow infoWindow = null;
	private boolean mapPoiShown = true;
	private OnMapClickListener onMapClickListener = null;
	private OnMapTouchListener onMapTouchListener = null;
	private OnMarkerClickListener onMarkerClickListener = null;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.apply(mapStatus);
		mapView.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		mapView.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		mapView.invalidate();
	}

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
		mapView.invalidate();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void showMapPoi(boolean shown) {
		mapPoiShown = shown;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		onMapTouchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** Draws the map view into a bitmap and hands it over. */
	public void snapshot(SnapshotReadyCallback callback) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()),
				Bitmap.Config.ARGB_8888);
		mapView.draw(new Canvas(bitmap));
		callback.onSnapshotReady(bitmap);
	}

	void onTouch(MotionEvent event) {
		if (onMapTouchListener != null) {
			onMapTouchListener.onTouch(event);
		}
	}

	void onClick() {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(mapStatus.target);
		}
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap bitmap);
	}
}
