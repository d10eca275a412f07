/*
 * Full-screen result map for one sport record, with an overlay panel of toggles on top. The record
 * id comes from the intent and is handed to the overlay at once, and to ResultMapHelper after a
 * 300 ms main-thread delay. The overlay's clicks arrive through MapCoverLisetener and call
 * onItem1Clicked and onItem2Clicked. Because each toggle clears the whole map, two shared flags
 * record what the other toggle last drew so it can be drawn again. Lifecycle calls are passed on
 * to the map helper.
 */
package com.smart.newsportresult;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aimer.sport.R;
import com.baidu.mapapi.map.MapView;
import com.smart.base.BaseActivitiy;

public class ResultBigMapActivity extends BaseActivitiy {
	private MapView mapView=null;
	private ResultMapHelper mapHelper=null;
	private long sport_id=0;
	
	Handler handler=new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mapHelper.setSport_id(sport_id);
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.result_big_map_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		sport_id=getIntent().getLongExtra("sport_id", 0l);
	}
	@Override
	protected void initViews() {
		mapView=(MapView) findViewById(R.id.mapview);
		mapHelper=new ResultMapHelper(mapView);
		ResultBigMapCoverLayoutView bigMapCoverLayoutView=(ResultBigMapCoverLayoutView) findViewById(R.id.map_cover_view);
		bigMapCoverLayoutView.setBigMapCoverListener(new MapCoverLisetener());
		bigMapCoverLayoutView.setSport_id(sport_id);
		handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * Odd counts turn the empty-map overlay on and even counts turn it off; for example, the third
	 * click (3 % 2 == 1) turns it on. mapClear removes everything, so the trace is always redrawn
	 * and the km markers are added back when show_map_markers is set.
	 */
	public void onItem1Clicked(int item_1_click_count){
		if(1==item_1_click_count%2){
			mapHelper.mapClear();
			mapHelper.addMapEmptyOverlay();
			mapHelper.showMapTrace();
			show_map_empty_cover=true;
		}else{
			mapHelper.mapClear();
			mapHelper.showMapTrace();
			show_map_empty_cover=false;
		}
		if(show_map_markers){
			mapHelper.addKmMarkers();
		}
	}
	
	/**
	 * Mirrors onItem1Clicked: odd counts hide the km markers and even counts show them. After
	 * clearing, the empty overlay is restored from show_map_empty_cover.
	 */
	public void onItem2Clicked(int item_2_click_count){
		if(1==item_2_click_count%2){
			mapHelper.mapClear();
			mapHelper.showMapTrace();
			show_map_markers=false;
		}else{
			mapHelper.mapClear();
			mapHelper.showMapTrace();
			mapHelper.addKmMarkers();
			show_map_markers=true;
		}
		if(show_map_empty_cover){
			mapHelper.addMapEmptyOverlay();
		}
	}
	
	class MapCoverLisetener extends ResultBigMapCoverLayoutView.BigMapCoverListener{

		@Override
		public void onItem1Click(int item_1_click_count) {
			onItem1Clicked(item_1_click_count);
		}

		@Override
		public void onItem2Click(int item_2_click_count) {
			onItem2Clicked(item_2_click_count);
		}

		@Override
		public void onReloc() {
			mapHelper.reloc();
		}
		
	}
	/**
	 * Shared between the two toggle handlers so each can rebuild the other's layer after mapClear.
	 */
	boolean show_map_empty_cover=false;
	boolean show_map_markers=true;
	@Override
	protected void onResume() {
		mapHelper.onResume();
		super.onResume();
	}
	@Override
	protected void onPause() {
		mapHelper.onPause();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		mapHelper.onDestory();
		super.onDestroy();
	}
}
