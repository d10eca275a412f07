/*
 * Draws a live route on a Baidu map: a start marker at the first point, polyline segments as
 * points arrive, an end marker that moves, and a camera that follows. Each point-by-point call
 * draws only the newest segment. While paused, no segments are drawn. onResume clears the map and
 * redraws the whole stored route for sport_id, so setSport_id must be called before resuming.
 */
package com.smart.newsportting;

import com.aimer.sport.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.smart.application.IApplication;
import com.smart.newsportdata.GpsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *<p>
 *名字：MapDrawingHelper.java
 *</p>
 *<p>
 *描述：地图绘图业务类
 *</p>
 */
public class MapDrawingHelper {

    private BaiduMap baiduMap = null;

    private List<LatLng> latLngs = new ArrayList<LatLng>();

    private OverlayOptions startPointOverlayOptions = null;
    private OverlayOptions endPointOverlayOptions = null;
    private Marker endPointMarker = null;

    private long sport_id = 0;

    public MapDrawingHelper(BaiduMap baiduMap){
        this.baiduMap = baiduMap;
    }

    /**
     * Entry point for each new GPS fix; null points are ignored.
     */
    public void drawLine(LatLng latLng){
        if(latLng != null){
            // Places the start marker only for the first point seen since creation or since the
            // last clearMapViews.
            drawStartPoint(latLng);
            latLngs.add(latLng);
            int size = latLngs.size();

            if(size >= 2){
                if(size >= 3){
                    // Keeps a window of two points; after A, B and C the list is [B, C], so only
                    // segment B-C is added as a new overlay.
                    latLngs.remove(0);                  //移除第一个
                }

                startDrawLines(latLngs);
            }
        }
    }

    /**
     * Set by onPause and onDestory. Points still enter the two-point window while it is set; only
     * drawing is skipped.
     */
    private boolean is_on_pause = false;
    /**
     *
     * @功能:绘制画面
     * @param: @param latLngs
     * @return void
     */
    private void startDrawLines(List<LatLng> latLngs){
        if (!is_on_pause)
        {
            drawLine(latLngs);
        }
    }

    /**
     * Adds one polyline through every given point and moves the end marker to the last one, so the
     * list must not be empty.
     */
    public void drawLine(List<LatLng> latLngs){
        OverlayOptions ooPolyline = new PolylineOptions().width(8)
                .color(IApplication.getInstance().getResources().getColor(R.color.c18)).points(latLngs);
        if(baiduMap != null){
            baiduMap.addOverlay(ooPolyline);
        }
        drawEndPoint(latLngs.get(latLngs.size() - 1));
    }

    /**
     *
     * @功能: 绘制起点
     * @param: @param latLng
     * @return void
     */
    private void drawStartPoint(LatLng latLng){
        // These options also act as a "start drawn" flag; clearMapViews resets them so a redraw
        // places the marker again.
        if(startPointOverlayOptions == null){
            //定义显示的icon
            BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.start_postion);
            //定义Marker坐标点
            startPointOverlayOptions = new MarkerOptions().
                    position(latLng).icon(startDescriptor).draggable(false);

            if(baiduMap != null){
                baiduMap.addOverlay(startPointOverlayOptions);
            }
            reloc(latLng);
        }

    }

    /**
     *
     * @功能:绘制终点
     * @param: @param latLng
     * @return void
     */
    private void drawEndPoint(LatLng latLng){
        if(endPointMarker == null){
            //定义显示的icon
            BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_end_point_icon);
            //定义Marker坐标点
            endPointOverlayOptions = new MarkerOptions().
                    position(latLng).icon(startDescriptor).draggable(false);
            // The overlay built from MarkerOptions is kept as a Marker so later points can move it
            // with setPosition instead of adding new markers.
            endPointMarker = (Marker) baiduMap.addOverlay(endPointOverlayOptions);
        }else{
            endPointMarker.setPosition(latLng);
        }

        // The camera is centred on the newest end point after every segment.
        reloc(latLng);
    }

    /**
     *
     * @功能:重新定位
     * @param: @param latLng
     * @return void
     */
    private void reloc(LatLng latLng){
        if(latLng != null){
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            if(baiduMap != null){
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }

    private void onMapResume(){
        reDrawMapLines();
    }

    private void reDrawMapLines(){
        // Loads every stored GPS point for the session; with no points or no map, the current
        // overlays are left untouched.
        List<LatLng> list = GpsInfo.getGpsLatLngs(sport_id);
        int size = list.size();
        if(size == 0 || baiduMap == null){
            return;
        }
        // All overlays are cleared before the full route is redrawn, so the rebuilt route does not
        // sit on top of the old one.
        clearMapViews();
        drawStartPoint(list.get(0));
        if(size >= 2){
            drawLine(list);
        }

    }


    private void clearMapViews(){
        if(baiduMap != null){
            baiduMap.clear();
            if(startPointOverlayOptions != null){
                startPointOverlayOptions = null;
            }

            if(endPointMarker != null){
                endPointMarker.remove();
                endPointMarker = null;
            }

            if(endPointOverlayOptions != null){
                endPointOverlayOptions = null;
            }
        }
    }

    public void setSport_id(long sport_id) {
        this.sport_id = sport_id;
    }

    public void onPause(){
        is_on_pause = true;
    }
    public void onResume(){
        is_on_pause = false;
        onMapResume();
    }
    /**
     * Only stops further drawing; nothing is removed from the map.
     */
    public void onDestory(){
        is_on_pause = true;
    }
}
