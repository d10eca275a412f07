/*
 * Heart-rate zone bar with six tappable cells: an "other" cell and five zones. setSport_id
 * schedules a 300 ms refresh that loads the ResultHr rows, writes each zone's percentage into its
 * cell and derives "other" as 100 minus the zone sum. The refresh passes a copy of the rows to
 * HrControlListener.onValueChged, then schedules a second message that selects the aerobic cell by
 * default. A tap enlarges the chosen cell, shrinks the rest and reports the zone index with its
 * ResultHr through onHrSelected. Cells are found through a SparseArray keyed by view id, and zone
 * rows through a SparseArray keyed by zone type.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.ResultHr;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称:ResultHrControlLayoutView<br/>
 * 类描述: 心率控制区view<br/>
 */

public class ResultHrControlLayoutView extends BaseRelativeLayout{
	private CustomFontTextView hr_lower_textView=null;
	private CustomFontTextView hr_qs_textView=null;
	private CustomFontTextView hr_yy_textView=null;
	private CustomFontTextView hr_nl_textView=null;
	private CustomFontTextView hr_wy_textView=null;
	private CustomFontTextView hr_jx_textView=null;
	/**
	 * ResultHr rows keyed by zone type (0 to 5). Entries are overwritten by type on each refresh
	 * but are never removed.
	 */
	private SparseArray<ResultHr> result_array=new SparseArray<ResultHr>();
	
	/**
	 * Id of the cell currently enlarged, or 0 for none. It lets a second tap on the same cell
	 * shrink it.
	 */
	private int last_view_id=0;
	/**运动id**/
	public long sport_id=0;
	
	/**
	 * Maps each cell's view id to its text view, so selection and refresh can loop over the cells
	 * by key.
	 */
	private SparseArray<CustomFontTextView> array=new SparseArray<CustomFontTextView>();
	
	OnClickListener listener=new OnClickListener() {

		@Override
		public void onClick(View view) {
			int viewId=view.getId();
			onViewControlClick(viewId);
		}
	};
	
	Handler handler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				freshDataViews();
				break;
				
			// Runs 300 ms after a refresh. Clearing last_view_id first makes the aerobic cell
			// enlarge even if it was the last one selected.
			case 1:
				last_view_id=0;
				onViewControlClick(R.id.hr_yy_textview);
				break;

			default:
				break;
			}
		}
	};
	
	public ResultHrControlLayoutView(Context context) {
		super(context);
		init();
	}

	public ResultHrControlLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultHrControlLayoutView(Context context, AttributeSet attrs,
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
		LayoutInflater.from(context).inflate(R.layout.result_hr_control_layout_view, this);
		hr_lower_textView=(CustomFontTextView) findViewById(R.id.hr_lower_textview);
		hr_qs_textView=(CustomFontTextView) findViewById(R.id.hr_qs_textview);
		hr_yy_textView=(CustomFontTextView) findViewById(R.id.hr_yy_textview);
		hr_nl_textView=(CustomFontTextView) findViewById(R.id.hr_nl_textview);
		hr_wy_textView=(CustomFontTextView) findViewById(R.id.hr_wy_textview);
		hr_jx_textView=(CustomFontTextView) findViewById(R.id.hr_jx_textview);
		
		hr_lower_textView.setOnClickListener(listener);
		hr_qs_textView.setOnClickListener(listener);
		hr_yy_textView.setOnClickListener(listener);
		hr_nl_textView.setOnClickListener(listener);
		hr_wy_textView.setOnClickListener(listener);
		hr_jx_textView.setOnClickListener(listener);
		
		array.put(R.id.hr_lower_textview, hr_lower_textView);
		array.put(R.id.hr_qs_textview, hr_qs_textView);
		array.put(R.id.hr_yy_textview, hr_yy_textView);
		array.put(R.id.hr_nl_textview, hr_nl_textView);
		array.put(R.id.hr_wy_textview, hr_wy_textView);
		array.put(R.id.hr_jx_textview, hr_jx_textView);
	}
	
	private void freshDataViews(){
		// An empty result leaves every cell unchanged and skips the listener call and the default
		// selection.
		List<ResultHr> list=ResultHr.getResultHrs(sport_id);
		if(list.isEmpty()){return;}
		int total_ratio=0;
		for(ResultHr resultHr : list){
			int type=resultHr.getSport_type();
			int ratio=resultHr.getRatio();
			// Types 1 to 5 fill their zone cells and add to total_ratio. Any other type is only
			// stored in result_array.
			switch (type) {
			case 1:
				array.get(R.id.hr_qs_textview).setText(ratio+"%\n"+"轻松");
				total_ratio+=ratio;
				break;
			case 2:
				array.get(R.id.hr_yy_textview).setText(ratio+"%\n"+"有氧");
				total_ratio+=ratio;
				break;
			case 3:
				array.get(R.id.hr_nl_textview).setText(ratio+"%\n"+"耐力");
				total_ratio+=ratio;
				break;
			case 4:
				array.get(R.id.hr_wy_textview).setText(ratio+"%\n"+"无氧");
				total_ratio+=ratio;
				break;
			case 5:
				array.get(R.id.hr_jx_textview).setText(ratio+"%\n"+"极限");
				total_ratio+=ratio;
				break;

			default:
				break;
			}
			result_array.put(type, resultHr);
		}
		// The "other" cell shows the remainder; for example, zones of 10, 30, 25, 20 and 5 sum to
		// 90, giving 10%. Nothing clamps this value, so a sum above 100 shows a negative figure.
		int other_percent=100-total_ratio;
		array.get(R.id.hr_lower_textview).setText(other_percent+"%\n"+"其他");
		// A type-0 row gets the computed remainder only when the query returned one.
		ResultHr other_hr=result_array.get(0);
		if(null!=other_hr){
			other_hr.setRatio(other_percent);
			result_array.put(0, other_hr);
		}
		// The listener receives a new list holding the same ResultHr objects, not the list from
		// the query.
		List<ResultHr> result_list=new ArrayList<ResultHr>();
		result_list.addAll(list);
		if(null!=hrControlListener){
			hrControlListener.onValueChged(result_list);
		}
		handler.sendEmptyMessageDelayed(1, 300);
	}

	public void setSport_id(long sport_id) {
		this.sport_id = sport_id;
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	/**
	 * Resizing runs before notification, so the listener is called after the cells are resized.
	 */
	private void onViewControlClick(int viewId){
		onViewClicked(viewId);
		onControlClick(viewId);
	}
	
	private void onViewClicked(int viewId){
		int length=array.size();
		for(int i=0;i<length;i++){
			int key=array.keyAt(i);
			CustomFontTextView textView=array.get(key);
			if(key==viewId){
				// The first tap on a cell enlarges it. Tapping the enlarged cell again shrinks it,
				// but last_view_id keeps its value.
				if(last_view_id!=viewId){
					last_view_id=viewId;
					updateViewParams(textView);
				}else{
					restoreViewParams(textView);
				}
			}else{
				restoreViewParams(textView);
			}
		}
	}
	
	/**
	 * Maps each cell id to its zone index. result_array.get returns null for a zone missing from
	 * the data, and the listener then receives null.
	 */
	private void onControlClick(int viewId){
		switch (viewId) {
		case R.id.hr_lower_textview:
			onSelected(0, result_array.get(0));
			break;
		case R.id.hr_qs_textview:
			onSelected(1, result_array.get(1));
			break;
		case R.id.hr_yy_textview:
			onSelected(2, result_array.get(2));
			break;
		case R.id.hr_nl_textview:
			onSelected(3, result_array.get(3));
			break;
		case R.id.hr_wy_textview:
			onSelected(4, result_array.get(4));
			break;
		case R.id.hr_jx_textview:
			onSelected(5, result_array.get(5));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Selected height is 65 dp and unselected height is 50 dp; both set centre gravity.
	 */
	private void updateViewParams(CustomFontTextView textView){
		ViewGroup.LayoutParams params=textView.getLayoutParams();
		params.height=DeviceInfo.dip2px(context, 65.0f);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
	}
	
	private void restoreViewParams(CustomFontTextView textView){
		ViewGroup.LayoutParams params=textView.getLayoutParams();
		params.height=DeviceInfo.dip2px(context, 50.0f);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
	}
	
	private void onSelected(int item,ResultHr resultHr){
		if(null!=hrControlListener){
			hrControlListener.onHrSelected(item, resultHr);
		}
	}
	
	private HrControlListener hrControlListener=null;
	
	public static class HrControlListener{
		public void onValueChged(List<ResultHr> resultHrs){}
		
		public void onHrSelected(int item,ResultHr resultHr){}
	}

	public void setHrControlListener(HrControlListener hrControlListener) {
		this.hrControlListener = hrControlListener;
	}
}
