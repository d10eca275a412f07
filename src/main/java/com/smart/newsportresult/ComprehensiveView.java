/*
 * Shows the summary page for one recorded sport: a map, a time range, the city, a rating text and
 * a parameter panel. onFresh stores the sport id and, on its first call only, posts a delayed
 * message to the main-thread handler, which then loads the SportInfo and fills every view; a
 * matching broadcast repeats that load. The map helper follows the host's lifecycle through
 * onResume, onPause and onDestroy. Touches on the map stop the surrounding scroll view from
 * intercepting, so the map can be dragged inside the scrolling page.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.aimer.sport.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.SportInfo;
import com.smart.sportdata.SportDescribe;
import com.smart.util.DateUtil;

import java.util.ArrayList;

public class ComprehensiveView extends BaseResultView{
	private ScrollView scrollView = null;
	private MapView mapView = null;
	private ResultSportModeLayoutView sportModeLayoutView = null;
	private CustomFontTextView timeTextView = null;
	private CustomFontTextView cityTextView = null;
	private CustomFontTextView ratingTextView = null;
	private ComprehensiveParamView comprehensiveParamView = null;
	
	private ResultMapHelper mapHelper = null;
	/**
	 * Guards onFresh so only its first call schedules a load; later calls just replace sport_id,
	 * which the pending or next load reads.
	 */
	private boolean data_freshed = false;
    /**
     * Holds the sport id, which showDataViews also passes to timestamp2String as the start
     * timestamp of the session.
     */
    private long sport_id = 0;
	private int point=0;
    public ComprehensiveView(Context context) {
		super(context);
		init();
	}

	@Override
	public void onFresh(long sport_id) {
		this.sport_id = sport_id;
		 if (!data_freshed) {
			data_freshed = true;
			// The 500 ms delay means the load reads sport_id when it runs, so an onFresh arriving
			// before then changes which record is shown.
			handler.sendEmptyMessageDelayed(0 ,500);
		}
	}
	public void setPoint(int point){
		this.point=point;
		comprehensiveParamView.setPoint(point);
	}
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.comprehensive_view, this);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		mapView = (MapView) findViewById(R.id.mapview);
		BaiduMap baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(new MapClickListener());
		baiduMap.setOnMapTouchListener(new MapTouchListener());
		mapHelper = new ResultMapHelper(mapView);
		
		sportModeLayoutView = (ResultSportModeLayoutView) findViewById(R.id.sport_mode_layout_view);
		timeTextView = (CustomFontTextView) findViewById(R.id.time_textview);
		cityTextView = (CustomFontTextView) findViewById(R.id.city_textview);
		ratingTextView = (CustomFontTextView) findViewById(R.id.rating_textview);
		
		comprehensiveParamView = (ComprehensiveParamView) findViewById(R.id.comprehensive_param_view);
		
		findViewById(R.id.reloc_imageview).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mapHelper.reloc();
			}
		});
	}

	/**
	 * Bound to the main looper so message 0 can update views even when it is posted from the
	 * broadcast path.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showDataViews();
				break;

			default:
				break;
			}
		};
	};
	private void showDataViews() {
		SportInfo sportInfo =  SportInfo.getSportInfo(sport_id);
		// With no record for sport_id the method returns early and every view keeps its current
		// content.
		if (sportInfo == null) {
			return;
		}
		int sport_mode = sportInfo.getSport_mode();
		comprehensiveParamView.freshViews(sportInfo);
		
		// The text becomes the full start date and time, a tilde, then only the end hour and
		// minute, since the session is shown as one range.
		String start_time_text = DateUtil.timestamp2String(sport_id, "yyyy年MM月dd日  HH:mm");
		String end_time_text = DateUtil.timestamp2String(sportInfo.getEnd_time(), "HH:mm");
		timeTextView.setText(start_time_text+"~"+end_time_text);
		cityTextView.setText(sportInfo.getCity());
		freshRateView(sportInfo);
		
		// Only mode 1 hands the id to the map helper; modes 2 and 3 instead reveal the mode layout
		// with that mode; any other value leaves both untouched.
		if (1 == sport_mode) {
			mapHelper.setSport_id(sport_id);
		}else if (2 == sport_mode) {
			sportModeLayoutView.setVisibility(View.VISIBLE);
			sportModeLayoutView.setSportMode(sport_mode);
		}else if (3 == sport_mode) {
			sportModeLayoutView.setVisibility(View.VISIBLE);
			sportModeLayoutView.setSportMode(sport_mode);
		}
	}

	private void freshRateView(SportInfo sportInfo) {
		// The rating text is built by SportDescribe from average heart rate, heart-rate type,
		// target-achieved value and average pitch.
		String sportValuate = SportDescribe.getSportRatingText(sportInfo.getAvg_hr(), sportInfo.getSport_hr_type(), sportInfo.getTarget_achieved_hr(),sportInfo.getAvg_pitch());
		ratingTextView.setText(sportValuate);
	}
	public void onResume() {
		mapHelper.onResume();
	}
	public void onPause() {
		mapHelper.onPause();
	}
	public void onDestroy() {
		mapHelper.onDestory();
	}

	public BaiduMap getBaiduMap() {
		return mapView.getMap();
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERsportDetailUpdated");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// Other actions are ignored; this one reloads after the same 500 ms delay as onFresh,
			// without checking data_freshed.
			if (!TextUtils.isEmpty(action) && "LD_AIMERsportDetailUpdated".equals(action)) {
				handler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}
	/**
	 * 地图点击监听器
	 */
	class MapClickListener implements BaiduMap.OnMapClickListener {
		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			// Returning false leaves POI taps unhandled here.
			return false;
		}

		@Override
		public void onMapClick(LatLng arg0) {
			// A tap anywhere on the map opens ResultBigMapActivity for the same sport, passed as
			// the "sport_id" extra.
			Intent intent = new Intent(context, ResultBigMapActivity.class);
			intent.putExtra("sport_id", sport_id);
			context.startActivity(intent);
		}
	}

	class MapTouchListener implements BaiduMap.OnMapTouchListener{
		@Override
		public void onTouch(MotionEvent event) {
			// While the finger is down or moving, the scroll view may not intercept, so the
			// gesture pans the map; on ACTION_UP interception is allowed again.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				scrollView.requestDisallowInterceptTouchEvent(false);
			}else{
				scrollView.requestDisallowInterceptTouchEvent(true);
			}
		}
	}
}
