/*
 * Heart-rate panel on a sport result page for one session. The first onFresh stores the session id
 * and posts a main-thread message 500 ms later, and the handler then runs freshDataViews.
 * freshDataViews fills the max and average readouts, the zone background chart and the heart-rate
 * curve, or shows the no-data tip. The zone control view reports back through
 * HrControlClickListener: onValueChged rebuilds the ring chart, and onHrSelected updates the
 * centre label and highlights the curve. A detail-updated broadcast posts the same delayed
 * refresh, so data saved after the first load still reaches the views.
 */
package com.smart.newsportresult;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.ResultHr;
import com.smart.newsportdata.SportInfo;
import com.smart.sport.HrMode;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.PieData;

public class ResultHrLayoutView extends BaseResultView {
	
	private ResultHrCircleCharLayoutView hrCircleCharView = null;  //圆环心率等级视图
	
	private CustomFontTextView rseult_TextView = null;
	private CustomFontTextView maxHrTextView = null;
	private CustomFontTextView avgHrTextView = null;
	
	private HrLineBgCharView hrLineBgCharView = null; //背景图
	private ResultHrCurvedLineCharLayoutView hrCurvedLineCharView = null; //心率曲线圆滑视图
	
	//心率等级切换控制视图
	private ResultHrControlLayoutView hrControlView = null;
	
	/**
	 * Shown when the session is missing or has no average heart rate, and hidden once data is
	 * filled.
	 */
	private ResultNoHrDataTipView resultNoHrDataTipView = null;

	/**
	 * Lets only the first onFresh schedule a load. Later calls only replace sport_id, which the
	 * next refresh reads.
	 */
	private boolean data_freshed = false;
	
	/**
	 * Session read by every refresh. It stays 0 until onFresh runs.
	 */
	private long sport_id = 0;
	
	public ResultHrLayoutView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Does not load at once: the 500 ms delayed message makes freshDataViews run later on the main
	 * looper.
	 */
	@Override
	public void onFresh(long sport_id) {
		this.sport_id = sport_id;
		
		if(! data_freshed){
			data_freshed = true;
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}
	
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.result_hr_layout_view, this);
		
		hrCircleCharView = (ResultHrCircleCharLayoutView) findViewById(R.id.hr_circle_char_view);
		
		rseult_TextView = (CustomFontTextView) findViewById(R.id.result_textview);
		maxHrTextView = (CustomFontTextView) findViewById(R.id.max_hr_textview);
		avgHrTextView = (CustomFontTextView) findViewById(R.id.avg_hr_textview);
		
		hrLineBgCharView = (HrLineBgCharView) findViewById(R.id.hr_bg_color_charview);
		hrCurvedLineCharView = (ResultHrCurvedLineCharLayoutView) findViewById(R.id.hr_curved_char_view);
		
		hrControlView = (ResultHrControlLayoutView) findViewById(R.id.hr_control_view);
		hrControlView.setHrControlListener(new HrControlClickListener());
		
		resultNoHrDataTipView = (ResultNoHrDataTipView) findViewById(R.id.result_no_hr_data_tip_view);
	}

	/**
	 * Builds one slice per zone, coloured by its zone type and sized by its ratio percentage, then
	 * hands them to the ring view. An empty list returns early and leaves the ring and centre
	 * label as they were.
	 */
	private void onValueChg(final List<ResultHr> lstHrInfo) {
		final int size = lstHrInfo.size();
		if (size == 0)
			return;

		List<PieData> value_list = new ArrayList<PieData>();

		for (int i = 0; i < size; i++) {
			ResultHr resultHr = lstHrInfo.get(i);
			int mode = resultHr.getSport_type();
			int ratio = resultHr.getRatio();
			
			PieData pieData = new PieData();
			pieData.setKey("i");
			pieData.setSliceColor(getResources().getColor(HrMode.getHrLevelColor(mode)));
			pieData.setPercentage(ratio);
			value_list.add(pieData);
		}

		hrCircleCharView.initView(value_list);
		
		//中间
		rseult_TextView.setVisibility(View.VISIBLE);
		rseult_TextView.setText("60%\n有氧");
	}
	
	/**
	 * Runs on the main thread through the handler. Each call re-reads SportInfo, ResultHr and
	 * HrInfo for the current sport_id.
	 */
	private void freshDataViews(){
		SportInfo sportInfo = SportInfo.getSportInfo(sport_id);
		if(sportInfo == null){
			resultNoHrDataTipView.setVisibility(View.VISIBLE);			
			return;
		}
		
		int max_hr = sportInfo.getMax_hr();
		int avg_hr = sportInfo.getAvg_hr();
		
		// An average of 0 counts as no heart-rate data, even when max_hr is nonzero.
		if(avg_hr == 0){
			resultNoHrDataTipView.setVisibility(View.VISIBLE);
			return;
		}
		
		resultNoHrDataTipView.setVisibility(View.GONE);
		maxHrTextView.setText(new StringBuilder().append(max_hr).toString());
		avgHrTextView.setText(new StringBuilder().append(avg_hr).toString());
		
		// The control view gets the id before the charts are filled. Its callbacks in
		// HrControlClickListener then drive the ring and the centre label.
		hrControlView.setSport_id(sport_id);
		
		hrLineBgCharView.setResultHrList(ResultHr.getResultHrs(sport_id));
		
		List<HrInfo> hr_list = HrInfo.getHrInfos(sport_id);
		
		// The session duration goes with the samples so the curve can span the whole session.
		hrCurvedLineCharView.freshViews(hr_list, sportInfo.getDuration());
		
	}
	
	/**
	 * Receives the control view's callbacks. Both callbacks write to views that initViews has
	 * already looked up.
	 */
	class HrControlClickListener extends ResultHrControlLayoutView.HrControlListener{
		@Override
		public void onHrSelected(int item, ResultHr model) {
			if(model != null){
				int ratio = model.getRatio();
				String hr_mode_text = HrMode.getModeText(model.getSport_type());
				
				// Truncation runs first, so a label of four characters keeps only its first two.
				// The 无 check below then sees at most two characters, and only an exact 无 becomes
				// 其他.
				if(! TextUtils.isEmpty(hr_mode_text) && hr_mode_text.length() > 2){
					hr_mode_text = hr_mode_text.substring(0,2);
				}
				
				if(! TextUtils.isEmpty(hr_mode_text) && hr_mode_text.equals("无")){
					hr_mode_text = "其他";
				}
				
				//中间
				rseult_TextView.setText(new StringBuilder().append(ratio).append("%\n").append(hr_mode_text).toString());
				
				// Passes the zone's colour and its min and max heart rate so the curve can mark
				// the band of the selected zone.
				hrCurvedLineCharView.setHr_line_color(HrMode.getHrLevelColor(model.getSport_type()), model.getMin_hr(), model.getMax_hr());
			}
		}

		@Override
		public void onValueChged(List<ResultHr> lstHrInfo) {
			onValueChg(lstHrInfo);
		}
	}

	/**
	 * 用来处理数据
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Only what 0 is ever sent, from onFresh and from the broadcast. Messages are not
			// merged, so each posted one runs a full refresh.
			switch (msg.what) {
			case 0:
				freshDataViews();
				break;
			}
		}
	};
	
	/**
	 * The only broadcast action this view handles. addBroadCastAction passes it to the base class.
	 */
	private static final String AIMERsportDetailUpdated = "LD_AIMERsportDetailUpdated";
	
	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add(AIMERsportDetailUpdated);
		
		return actionList;
	}
	
	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		if(intent != null){
			String action = intent.getAction();
			// This does not check data_freshed, so every matching broadcast schedules another
			// refresh after the same 500 ms delay.
			if(! TextUtils.isEmpty(action) && AIMERsportDetailUpdated.equals(action)){
				handler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}
}
