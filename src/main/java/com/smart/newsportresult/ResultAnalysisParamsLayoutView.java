/*
 * Shows average pace, pitch and heart rate as three selectable tiles above a horizontally
 * scrolling chart. freshViews stores the SportInfo, fills the tiles, sizes the chart by the
 * kilometre count, gives it the kilometre data, then selects the pace tile after 400 ms. Selecting
 * a tile highlights it, resets the other two, and loads that metric's samples with its average
 * into the chart. setSelectPoint marks one kilometre on the chart and, when there are more than 8,
 * scrolls toward it.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.MinPace;
import com.smart.newsportdata.PitchInfo;
import com.smart.newsportdata.SportInfo;
import com.smart.util.DateUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.List;

public class ResultAnalysisParamsLayoutView extends BaseRelativeLayout{

	private LinearLayout avg_pace_layout = null;
	private CustomFontTextView avg_pace_textView = null;
	private LinearLayout avg_pitch_layout = null;
	private CustomFontTextView avg_pitch_textView = null;
	private LinearLayout avg_hr_layout = null;
	private CustomFontTextView avg_hr_textView = null;
	private HorizontalScrollView horizontalScrollView = null;
	private ResultAnalysisParamsCharLayoutView analysisParamsCharLayoutView = null;
	/**
	 * Kept from the last freshViews so tile taps can load data; before any data, a tap only
	 * changes tile colors.
	 */
	private SportInfo sportInfo = null;
	public ResultAnalysisParamsLayoutView(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ResultAnalysisParamsLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultAnalysisParamsLayoutView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.result_analysis_params_layout_view, this);
		avg_pace_layout = (LinearLayout) findViewById(R.id.avg_pace_layout);
		avg_pace_textView = (CustomFontTextView) findViewById(R.id.avg_pace_textview);
		avg_pitch_layout = (LinearLayout) findViewById(R.id.avg_pitch_layout);
		avg_pitch_textView = (CustomFontTextView) findViewById(R.id.avg_pitch_textview);
		avg_hr_layout = (LinearLayout) findViewById(R.id.avg_hr_layout);
		avg_hr_textView = (CustomFontTextView) findViewById(R.id.avg_hr_textview);
		
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		horizontalScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		analysisParamsCharLayoutView = (ResultAnalysisParamsCharLayoutView) findViewById(R.id.analysis_param_char_layout);

		// Starting width before any data: screen width minus 30 dp, later reset by
		// culateDrawViewWidth.
		int draw_view_width = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 30);
		ViewGroup.LayoutParams params = analysisParamsCharLayoutView.getLayoutParams();
		params.width=draw_view_width;
		analysisParamsCharLayoutView.setLayoutParams(params);
	}
	
	public void freshViews(SportInfo sportInfo) {
		if (sportInfo != null) {
			this.sportInfo = sportInfo;
			int avg_pace = sportInfo.getAvg_pace();
			int avg_pitch = sportInfo.getAvg_pitch();
			int avg_hr = sportInfo.getAvg_hr();
			avg_pace_textView.setText(DateUtil.seconds2RunningPace(avg_pace));
			avg_pitch_textView.setText(avg_pitch+""); 
			avg_hr_textView.setText(avg_hr+"");
			
			// The kilometre count sets the chart width before the same list and the duration are
			// handed to the chart.
			List<KmInfo> kmInfos = KmInfo.getKmInfos(sportInfo.getSport_id());
			int duration = sportInfo.getDuration();
			culateDrawViewWidth(duration,kmInfos.size());
			analysisParamsCharLayoutView.setKmInfoData(duration, kmInfos);
			// After 400 ms the pace tile is selected, so the chart first shows the pace line with
			// that tile highlighted.
			handler.sendEmptyMessageDelayed(0, 400);
		}
	}

	private void culateDrawViewWidth(int duration,int km_size) {
		int sreen_width = DeviceInfo.getScreenWith(context);
		int draw_view_width = 0;
		// Up to 8 kilometres fit on one screen less a 30 dp margin; more get an eighth of the
		// screen each, e.g. 12 on a 1080 px screen give 135 × 12 = 1620 px to scroll through.
		if (km_size <= 8) {
			//一屏幕显示完全
			draw_view_width = sreen_width - DeviceInfo.dip2px(context, 30);
		}else{
			double item_width = MathUtil.divide(sreen_width, 8.0);
			double need_width = MathUtil.multiply(item_width, km_size);
			draw_view_width = MathUtil.double2Integer(need_width);
		}
		
		ViewGroup.LayoutParams params = analysisParamsCharLayoutView.getLayoutParams();
		// The width is capped at 5700 px, so on a 1080 px screen anything past 42 kilometres (43 ×
		// 135 = 5805) is held at the cap.
		if (draw_view_width >= 5700) {
			draw_view_width = 5700;
		}
		params.width=draw_view_width;
		analysisParamsCharLayoutView.setLayoutParams(params);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				onAvgPaceLayoutClick();
				break;

			default:
				break;
			}
			
		};
	};
	
	
	
	@Override
	protected void initListener() {
		avg_pace_layout.setOnClickListener(listener);
		avg_pitch_layout.setOnClickListener(listener);
		avg_hr_layout.setOnClickListener(listener);
	}
	
	/**
	 * Dispatches by view id to the handler of the tapped tile.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.avg_pace_layout:
				onAvgPaceLayoutClick();
				break;
			case R.id.avg_pitch_layout:
				onAvgPitchLayoutClick();
				break;
			case R.id.avg_hr_layout:
				onAvgHrLayoutClick();
				break;

			default:
				break;
			}
		}
	};
	
	private void onAvgPaceLayoutClick() {
		// The chosen tile gets the solid c12 color while the other two go back to the list_item_bg
		// drawable; the other two handlers follow the same pattern.
		avg_pace_layout.setBackgroundColor(getResources().getColor(R.color.c12));
		avg_pitch_layout.setBackgroundResource(R.drawable.list_item_bg);
		avg_hr_layout.setBackgroundResource(R.drawable.list_item_bg);
		
		showAvgPaceLine();
	}
	
	private void onAvgPitchLayoutClick() {
		avg_pitch_layout.setBackgroundColor(getResources().getColor(R.color.c12));
		avg_pace_layout.setBackgroundResource(R.drawable.list_item_bg);
		avg_hr_layout.setBackgroundResource(R.drawable.list_item_bg);
		
		showAvgPitchLine();
	}

	private void onAvgHrLayoutClick() {
		avg_hr_layout.setBackgroundColor(getResources().getColor(R.color.c12));
		avg_pace_layout.setBackgroundResource(R.drawable.list_item_bg);
		avg_pitch_layout.setBackgroundResource(R.drawable.list_item_bg);
		
		showAvgHrLine();
	}


	/**
	 * Loads the MinPace rows for this sport and passes them with the duration, after the average
	 * pace, to the chart.
	 */
	private void showAvgPaceLine() {
		if (sportInfo != null) {
			List<MinPace> minPaces = MinPace.getMinPaces(sportInfo.getSport_id());
			analysisParamsCharLayoutView.setAvg_value(sportInfo.getAvg_pace());
			analysisParamsCharLayoutView.setMinPaceData(sportInfo.getDuration(),minPaces);
		}
	}
	
	/**
	 * Same flow with PitchInfo rows and the average pitch.
	 */
	private void showAvgPitchLine() {
		if (sportInfo != null) {
			List<PitchInfo> pitchInfos = PitchInfo.getPitchInfos(sportInfo.getSport_id());
			analysisParamsCharLayoutView.setAvg_value(sportInfo.getAvg_pitch());
			analysisParamsCharLayoutView.setPitchInfoData(sportInfo.getDuration(),pitchInfos);
		}
	}

	/**
	 * Same flow with HrInfo rows and the average heart rate.
	 */
	private void showAvgHrLine() {
		if (sportInfo != null) {
			List<HrInfo> hrInfos = HrInfo.getHrInfos(sportInfo.getSport_id());
			analysisParamsCharLayoutView.setAvg_value(sportInfo.getAvg_hr());
			analysisParamsCharLayoutView.setHrInfoData( sportInfo.getDuration(),hrInfos);
		}
	}
	
	/**
	 * The selection is always forwarded to the chart, but scrolling only happens above 8 items,
	 * where culateDrawViewWidth made the chart wider than the screen.
	 */
	public void setSelectPoint(int total_size,int select_point) {
		analysisParamsCharLayoutView.setSelct_point(select_point);
		if (total_size > 8) {
			List<float[]> line_data = analysisParamsCharLayoutView.get_vertical_line_data();
			int size = line_data.size();
			// Without a line position for this index, a point past the middle scrolls right by
			// 1000 dp, otherwise back to the start.
			if (size == 0 || select_point >= size) {
				int center = total_size/2;
				if (center < select_point) {
					horizontalScrollView.smoothScrollTo(DeviceInfo.dip2px(context, 1000), 0);
				}else{
					horizontalScrollView.smoothScrollTo(0, 0);
				}
			}else{
				if (select_point <= 6) {
					horizontalScrollView.smoothScrollTo(0, 0);
				}else {
					int new_index = select_point - 1;
					new_index = new_index > 0 ? new_index : select_point;
					float[] data = line_data.get(new_index);
					float startX = data[0];
					horizontalScrollView.smoothScrollTo((int)startX, 0);
					ILog.e("---smoothScrollTo--: "+startX);
				}
			}
		}
	}
}
