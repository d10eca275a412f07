/*
 * Overlay panel drawn above the result map. setSport_id schedules a 300 ms main-thread refresh
 * that loads SportInfo and fills the header text and the pace legend. The two map toggles count
 * their clicks; the parity picks the icon, and the count is passed to a BigMapCoverListener, which
 * does the actual map work. A third button, enabled only when the record has a non-zero average
 * heart rate, opens a pace/heart-rate chooser. The chooser's two choices switch the min/max legend
 * between pace and heart rate and resize the background image between 56 dp and 98 dp.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.SportInfo;
import com.smart.util.DateUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 类名称:ResultBigMapCoverLayoutView<br/>
 * 类描述: 地图覆盖层数据view<br/>
 */

public class ResultBigMapCoverLayoutView extends BaseRelativeLayout{
	private CustomFontTextView infoTextView=null;
	private ImageView locImageView=null;
	private ImageView bgImageView=null;
	private RelativeLayout selectLayout=null;
	private ImageView paceCheckedImageView=null;
	private ImageView hrCheckedImageView=null;
	
	private LinearLayout valueProgressLayout=null;
	private CustomFontTextView minValueTextView=null;
	private CustomFontTextView valueTypeTextView=null;
	private CustomFontTextView maxValueTextView=null;
	
	private ImageView item_1_ImageView=null;
	private ImageView item_2_ImageView=null;
	private ImageView item_3_ImageView=null;
	
	/**
	 * Click counters whose parity (odd or even) is the toggle state. They are never reset.
	 */
	private int item_1_click_count=0;
	private int item_2_click_count=0;
	private int item_3_click_count=0;
	private long sport_id=0;
	/**
	 * Loaded by freshDataViews and read by the item-3 and legend handlers; it stays null until the
	 * delayed refresh has run.
	 */
	private SportInfo sportInfo=null;
	
	/**
	 * Message 0 triggers the data refresh on the main thread, so the SportInfo lookup and text
	 * updates run there.
	 */
	Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				freshDataViews();
				break;

			default:
				break;
			}
		}
	};
	
	public ResultBigMapCoverLayoutView(Context context) {
		super(context);
		init();
	}
	
	public ResultBigMapCoverLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ResultBigMapCoverLayoutView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		// The layout is inflated into this view itself, so each findViewById below looks inside
		// the cover layout.
		LayoutInflater.from(context).inflate(R.layout.result_bigmap_cover_layout_view, this);
		infoTextView=(CustomFontTextView) findViewById(R.id.info_textview);
		locImageView=(ImageView) findViewById(R.id.loc_imageview);
		bgImageView=(ImageView) findViewById(R.id.bg_imageview);
		
		selectLayout=(RelativeLayout) findViewById(R.id.select_layout);
		paceCheckedImageView=(ImageView) findViewById(R.id.pace_checked_imageview);
		hrCheckedImageView=(ImageView) findViewById(R.id.hr_checked_imageview);
		
		valueProgressLayout=(LinearLayout) findViewById(R.id.value_progress_layout);
		minValueTextView=(CustomFontTextView) findViewById(R.id.min_value_textview);
		valueTypeTextView=(CustomFontTextView) findViewById(R.id.value_type_textview);
		maxValueTextView=(CustomFontTextView) findViewById(R.id.max_value_textview);
		
		item_1_ImageView=(ImageView) findViewById(R.id.item_1_imageview);
		item_2_ImageView=(ImageView) findViewById(R.id.item_2_imageview);
		item_3_ImageView=(ImageView) findViewById(R.id.item_3_imageview);
		
		// One shared listener is attached here and in initListener, and it dispatches on view id.
		locImageView.setOnClickListener(listener);
		item_1_ImageView.setOnClickListener(listener);
		item_2_ImageView.setOnClickListener(listener);
		item_3_ImageView.setOnClickListener(listener);
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> idList=new ArrayList<Integer>();
		idList.add(R.id.pace_select_layout);
		idList.add(R.id.hr_select_layout);
		for(Integer id : idList){
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	OnClickListener listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loc_imageview:
				onLocImageClick();
				break;
			case R.id.item_1_imageview:
				onItem1ImageClick();
				break;
			case R.id.item_2_imageview:
				onItem2ImageClick();
				break;
			case R.id.item_3_imageview:
				onItem3ImageClick();
				break;
			case R.id.pace_select_layout:
				onPaceSelectClick();
				break;
			case R.id.hr_select_layout:
				onHrSelectClick();
				break;
			default:
				break;
			}
		}
	};

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
		// The refresh runs 300 ms later, not right away, so the fields keep their empty state
		// until then.
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	private void freshDataViews(){
		// If no SportInfo is found for this id, the header and legend keep whatever text they
		// already had.
		sportInfo=SportInfo.getSportInfo(this.sport_id);
		if(null!=sportInfo){
			int day_sport=sportInfo.getDay_sport();
			String city=sportInfo.getCity();
			// sport_id itself is passed to the date formatter as the timestamp for the header
			// date.
			String text="运动第"+day_sport+"天, "+DateUtil.timestampFormat(sport_id, "yyyy年MM月dd日 HH:mm")+" "+city;
			infoTextView.setText(text);
			showPaceText();
		}
	}
	
	private void onLocImageClick(){
		if(null!=bigMapCoverListener){
			bigMapCoverListener.onReloc();
		}
	}
	
	private void onItem1ImageClick(){
		item_1_click_count++;
		// Odd counts show the close icon and even counts show the open icon. The new count is
		// passed to the listener, which uses the same parity.
		if(1==item_1_click_count%2){
			item_1_ImageView.setImageResource(R.drawable.close_map_icon);
		}else{
			item_1_ImageView.setImageResource(R.drawable.open_map_icon);
		}
		if(null!=bigMapCoverListener){
			bigMapCoverListener.onItem1Click(item_1_click_count);
		}
	}
	
	private void onItem2ImageClick(){
		item_2_click_count++;
		if(1==item_2_click_count%2){
			item_2_ImageView.setImageResource(R.drawable.close_km_map_icon);
		}else{
			item_2_ImageView.setImageResource(R.drawable.show_km_map_icon);
		}
		if(null!=bigMapCoverListener){
			bigMapCoverListener.onItem2Click(item_2_click_count);
		}
	}
	
	private void onItem3ImageClick(){
		// This button does nothing until SportInfo has loaded and reports a non-zero average heart
		// rate.
		if(null!=sportInfo){
			int avg_hr=sportInfo.getAvg_hr();
			if(0!=avg_hr){
				item_3_click_count++;
				// An odd count opens the chooser: the locate button and legend are hidden and the
				// background shrinks to 56 dp. An even count restores the 98 dp legend view.
				if(1==item_3_click_count%2){
					locImageView.setVisibility(View.GONE);
					valueProgressLayout.setVisibility(View.GONE);
					selectLayout.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params=bgImageView.getLayoutParams();
					params.height=DeviceInfo.dip2px(context, 56.0f);
					bgImageView.setLayoutParams(params);
				}else{
					locImageView.setVisibility(View.VISIBLE);
					selectLayout.setVisibility(View.GONE);
					valueProgressLayout.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams params=bgImageView.getLayoutParams();
					params.height=DeviceInfo.dip2px(context, 98.0f);
					bgImageView.setLayoutParams(params);
				}
				
			}
		}
	}
	
	private void onPaceSelectClick(){
		// Choosing an option also increments item_3_click_count, so the panel counts as closed.
		// For example, count 1 (opened) becomes 2, and the next item-3 click makes it 3, which
		// opens the chooser again.
		item_3_click_count++;
		locImageView.setVisibility(View.VISIBLE);
		hrCheckedImageView.setVisibility(View.GONE);
		paceCheckedImageView.setVisibility(View.VISIBLE);
		selectLayout.setVisibility(View.GONE);
		valueProgressLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params=bgImageView.getLayoutParams();
		params.height=DeviceInfo.dip2px(context, 98.0f);
		bgImageView.setLayoutParams(params);
		item_3_ImageView.setImageResource(R.drawable.map_pace_icon);
		showPaceText();
	}
	
	/**
	 * The label is set even when SportInfo is null; only the min/max values need it. The slowest
	 * pace goes on the min side and the fastest on the max side.
	 */
	private void showPaceText(){
		valueTypeTextView.setText("配速");
		if(null!=sportInfo){
			int min_pace=sportInfo.getLowest_pace();
			int max_pace=sportInfo.getFastest_pace();
			minValueTextView.setText("最慢 "+DateUtil.seconds2PaceText(min_pace));
			maxValueTextView.setText("最快"+DateUtil.seconds2PaceText(max_pace));
		}
	}
	
	private void onHrSelectClick(){
		// Same panel reset as onPaceSelectClick, including the counter increment, but it shows the
		// heart-rate check mark and icon.
		item_3_click_count++;
		locImageView.setVisibility(View.VISIBLE);
		paceCheckedImageView.setVisibility(View.GONE);
		hrCheckedImageView.setVisibility(View.VISIBLE);
		selectLayout.setVisibility(View.GONE);
		valueProgressLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params=bgImageView.getLayoutParams();
		params.height=DeviceInfo.dip2px(context, 98.0f);
		bgImageView.setLayoutParams(params);
		item_3_ImageView.setImageResource(R.drawable.map_hr_icon);
		
		valueTypeTextView.setText("心率");
		if(null!=sportInfo){
			int min_hr=sportInfo.getMin_hr();
			int max_hr=sportInfo.getMax_hr();
			minValueTextView.setText("最小 "+min_hr+" 次/分钟");
			maxValueTextView.setText("最大 "+max_hr+" 次/分钟");
		}
	}
	
	/**
	 * A concrete class with empty methods, so a caller overrides only the callbacks it needs.
	 */
	public static class BigMapCoverListener{
		public void onItem1Click(int item_1_click_count){};
		
		public void onItem2Click(int item_2_click_count){};
		
		public void onReloc(){};
	}
	
	private BigMapCoverListener bigMapCoverListener=null;

	public void setBigMapCoverListener(BigMapCoverListener bigMapCoverListener) {
		this.bigMapCoverListener = bigMapCoverListener;
	}
}
