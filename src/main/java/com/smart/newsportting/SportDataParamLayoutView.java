/*
 * Shows five running metrics, keyed 1 to 5 (time, distance, pace, cadence and heart rate), as one
 * top value plus four item slots, and lets the user swap any slot's metric into the top by tapping
 * it. mapping_Array records which metric each slot currently shows, and value_view_Array records
 * which text view currently shows each metric, so the public setters write to wherever a metric
 * has been moved. setSportType must be called before any tap, because it supplies the top text
 * views. The row held in HrParamLayout stays hidden, with a shorter background, until a heart-rate
 * value arrives or onDevConnected is called.
 */
package com.smart.newsportting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.util.DateUtil;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 运动指标参数界面
 *
 */
public class SportDataParamLayoutView extends BaseRelativeLayout{

	/**
	 * Key that stands for the top value slot in mapping_Array and unit_view_Array; the top text
	 * views are passed in by setSportType rather than found in this layout, so they have no slot
	 * R.id here.
	 */
	private static final int TOP_VIEW_ID = 1000*1000+891; 
	
	private ImageView bg_imageview = null;
	
	private ImageView item_1_imageView = null;
	private CustomFontTextView item_1_value_textView = null;
	private CustomFontTextView item_1_unit_textView = null;
	
	private ImageView item_2_imageView = null;
	private CustomFontTextView item_2_value_textView = null;
	private CustomFontTextView item_2_unit_textView = null;

	private LinearLayout HrParamLayout = null;
	private ImageView item_3_imageView = null;
	private CustomFontTextView item_3_value_textView = null;
	private CustomFontTextView item_3_unit_textView = null;

	private ImageView item_4_imageView = null;
	private CustomFontTextView item_4_value_textView = null;
	private CustomFontTextView item_4_unit_textView = null;

	private ImageView last_line_imageView = null;
	
	/**
	 * Metric currently shown in the top slot; it starts at 2 (distance), matching the TOP_VIEW_ID
	 * entry made in putViews.
	 */
	private int top_value_type = 2;
	/**
	 * Slot id of the most recent item tap, or 0 before any tap; a tap on the top value repeats
	 * this swap.
	 */
	private int last_click_view_id = 0; 
	
	/**
	 * image_view_Array and unit_view_Array are keyed by slot id, value_view_Array by metric, and
	 * vaule_unit_Array and type_icon_Array map a metric to its unit label and icon.
	 */
	private SparseArray<ImageView> image_view_Array = new SparseArray<ImageView>();
	private SparseArray<CustomFontTextView> value_view_Array = new SparseArray<CustomFontTextView>();
	private SparseArray<CustomFontTextView> unit_view_Array = new SparseArray<CustomFontTextView>();
	private SparseArray<String> vaule_unit_Array = new SparseArray<String>();
	private SparseIntArray type_icon_Array = new SparseIntArray();
	/**
	 * Slot id to the metric that slot currently shows; it is rewritten on every swap.
	 */
	private SparseIntArray mapping_Array = new SparseIntArray();
	
	/**
	 * While true, both click listeners ignore taps, so no swap can happen.
	 */
	private boolean is_sreen_locked = false;
	
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (is_sreen_locked) {
				return;
			}
			int view_id = v.getId();
			onItemClick(view_id);
		}
	};

	OnClickListener topValueLayoutListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (is_sreen_locked) {
				return;
			}
			onTopValueLayoutClick();
		}
	};
	
	public SportDataParamLayoutView(Context context) {
		super(context);
		init();
	}
	public SportDataParamLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public SportDataParamLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.sport_data_param_layout_view, this);
		
		bg_imageview = (ImageView)findViewById(R.id.bg_imageview);
		
		item_1_imageView = (ImageView)findViewById(R.id.item_1_imageview);
		item_1_value_textView = (CustomFontTextView)findViewById(R.id.item_1_value_textview);
		item_1_unit_textView = (CustomFontTextView)findViewById(R.id.item_1_unit_textview);
		
		item_2_imageView = (ImageView)findViewById(R.id.item_2_imageview);
		item_2_value_textView = (CustomFontTextView)findViewById(R.id.item_2_value_textview);
		item_2_unit_textView = (CustomFontTextView)findViewById(R.id.item_2_unit_textview);
		
		HrParamLayout = (LinearLayout) findViewById(R.id.hr_param_layout);
		item_3_imageView = (ImageView)findViewById(R.id.item_3_imageview);
		item_3_value_textView = (CustomFontTextView)findViewById(R.id.item_3_value_textview);
		item_3_unit_textView = (CustomFontTextView)findViewById(R.id.item_3_unit_textview);

		item_4_imageView = (ImageView)findViewById(R.id.item_4_imageview);
		item_4_value_textView = (CustomFontTextView)findViewById(R.id.item_4_value_textview);
		item_4_unit_textView = (CustomFontTextView)findViewById(R.id.item_4_unit_textview);

		last_line_imageView = (ImageView)findViewById(R.id.last_line_imageview);
		
		// Unit labels per metric: 1 time, 2 distance in km, 3 pace in min/km, 4 cadence in
		// steps/min, 5 heart rate in beats/min.
		vaule_unit_Array.put(2, "距离(公里)");
		vaule_unit_Array.put(1, "时长");
		vaule_unit_Array.put(3, "配速(分钟/公里)");
		vaule_unit_Array.put(4, "步频(步/分钟)");
		vaule_unit_Array.put(5, "心率(次/分钟)");
		
		type_icon_Array.put(2, R.drawable.ing_distance_icon);
		type_icon_Array.put(1, R.drawable.ing_time_icon);
		type_icon_Array.put(3, R.drawable.ing_pace_icon);
		type_icon_Array.put(4, R.drawable.ing_picth_icon);
		type_icon_Array.put(5, R.drawable.ing_hr_icon);
		
		
		// The layout starts collapsed, as if no device were connected; setHr or onDevConnected
		// expands it.
		putViews();
		onDevDisconnect();
	}
	
	/**
	 * Initial layout: the top shows metric 2, and item slots 1 to 4 show metrics 1, 3, 4 and 5.
	 * The text view for metric 2 and the top unit view are added later by setSportType.
	 */
	private void putViews(){
		mapping_Array.put(TOP_VIEW_ID, 2);
		mapping_Array.put(R.id.item_1_layout, 1);
		mapping_Array.put(R.id.item_2_layout, 3);
		mapping_Array.put(R.id.item_3_layout, 4);
		mapping_Array.put(R.id.item_4_layout, 5);
		
		value_view_Array.put(1, item_1_value_textView);
		value_view_Array.put(3, item_2_value_textView);
		value_view_Array.put(4, item_3_value_textView);
		value_view_Array.put(5, item_4_value_textView);
		
		unit_view_Array.put(R.id.item_1_layout, item_1_unit_textView);
		unit_view_Array.put(R.id.item_2_layout, item_2_unit_textView);
		unit_view_Array.put(R.id.item_3_layout, item_3_unit_textView);
		unit_view_Array.put(R.id.item_4_layout, item_4_unit_textView);
		
		image_view_Array.put(R.id.item_1_layout, item_1_imageView);
		image_view_Array.put(R.id.item_2_layout, item_2_imageView);
		image_view_Array.put(R.id.item_3_layout, item_3_imageView);
		image_view_Array.put(R.id.item_4_layout, item_4_imageView);
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.item_1_layout);
		idList.add(R.id.item_2_layout);
		idList.add(R.id.item_3_layout);
		idList.add(R.id.item_4_layout);
		for (int id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	
	/**
	 * Makes the top value's parent tappable and registers the top text views under metric 2 and
	 * TOP_VIEW_ID. The cast requires topValueTextView to sit directly in a LinearLayout. For
	 * sportType 3, it immediately swaps item 1's metric (time) into the top.
	 */
	public void setSportType(int sportType, CustomFontTextView topValueTextView, CustomFontTextView topUintTextView) {
		LinearLayout parent = (LinearLayout) topValueTextView.getParent();
		parent.setOnClickListener(topValueLayoutListener);
		value_view_Array.put(2, topValueTextView);
		unit_view_Array.put(TOP_VIEW_ID, topUintTextView);
		if (sportType == 3) {
			onItemClick(R.id.item_1_layout);
		}
	}

	/**
	 * Swaps the tapped slot's metric with the top metric. Example from the start state: tapping
	 * item 1 gives value_type 1 with top 2. Item 1 then gets the distance icon and unit, the top
	 * unit becomes the time label, and the two texts swap. value_view_Array then maps 1 to the top
	 * view and 2 to item 1's view, item 1 maps to 2, and the top becomes 1.
	 */
	private void onItemClick(int view_id) {
		last_click_view_id = view_id;
		int value_type = mapping_Array.get(view_id);
		// The slot's icon and unit are set before top_value_type changes, so they show the metric
		// moving down from the top.
		image_view_Array.get(view_id).setImageResource(type_icon_Array.get(top_value_type));
		unit_view_Array.get(view_id).setText(vaule_unit_Array.get(top_value_type));
		unit_view_Array.get(TOP_VIEW_ID).setText(vaule_unit_Array.get(value_type));
		
		CustomFontTextView topVaueTxtView = value_view_Array.get(top_value_type);
		CustomFontTextView currentVaueTxtView = value_view_Array.get(value_type);
		
		String text_1 = topVaueTxtView.getText().toString();
		String text_2 = currentVaueTxtView.getText().toString();
		topVaueTxtView.setText(text_2);
		currentVaueTxtView.setText(text_1);
		
		// Re-pointing the views keeps setters such as setTime writing to the view that now shows
		// that metric.
		value_view_Array.put(value_type, topVaueTxtView);
		value_view_Array.put(top_value_type, currentVaueTxtView);
		
		mapping_Array.put(view_id, top_value_type);
		top_value_type = value_type;
	}

	/**
	 * Hides the heart-rate row and its line and shrinks the background to 70dp; onDevConnected
	 * reverses this with 139dp.
	 */
	public void onDevDisconnect(){
		HrParamLayout.setVisibility(View.GONE);
		last_line_imageView.setVisibility(View.GONE);
		
		ViewGroup.LayoutParams params = bg_imageview.getLayoutParams();
		params.height = DeviceInfo.dip2px(context, 70);
		bg_imageview.setLayoutParams(params);
	}
	
	public void onDevConnected(){
		HrParamLayout.setVisibility(View.VISIBLE);
		last_line_imageView.setVisibility(View.VISIBLE);
		
		ViewGroup.LayoutParams params = bg_imageview.getLayoutParams();
		params.height = DeviceInfo.dip2px(context, 139);
		bg_imageview.setLayoutParams(params);
		
	}
	
	
	//点击右上角的参数
	private void onTopValueLayoutClick(){
		// With no earlier item tap, there is nothing to swap back.
		if (last_click_view_id == 0) {
			return;
		}
		// Repeating the last swap on the same slot returns its metric to that slot and the top
		// metric to the top; each further top tap toggles again.
		onItemClick(last_click_view_id);
	}
	
	//设置时长参数
	public void setTime(int totalSeconds){
		// Each setter looks its view up by metric, so the value lands in whichever slot currently
		// shows it.
		value_view_Array.get(1).setText(DateUtil.secondConvert2Hour(totalSeconds));
	}
	
	//设置距离
	public void setDistance(Double distance_meters){
		// Meters are converted to kilometers by MathUtil.meter2Km and turned into text by string
		// concatenation.
		value_view_Array.get(2).setText(MathUtil.meter2Km(distance_meters)+"");
	}
	
	//设置配速
	public void setPace(int pace_seconds){
		value_view_Array.get(3).setText(DateUtil.seconds2RunningPace(pace_seconds));
	}
	
	//设置步频
	public void setPitch(int pitch){
		value_view_Array.get(4).setText(pitch+"");
	}
	
	//设置心率
	public void setHr(int hr){
		value_view_Array.get(5).setText(hr+"");
		int hrParamLayout_visibility = HrParamLayout.getVisibility();
		// The first heart-rate value expands the panel if it is still collapsed.
		if(hrParamLayout_visibility != View.VISIBLE){
			onDevConnected();
		}
	}
	
	

	public void setIs_sreen_locked(boolean is_sreen_locked) {
		this.is_sreen_locked = is_sreen_locked;
	}
	
	
	
}
