/*
 * Shows per-kilometre analysis for one sport: a chart panel above a list of KmInfo rows. onFresh
 * stores the id and schedules a single delayed load; the handler's message 0 refills the panel and
 * the list, and message 1 only redraws the rows. Tapping a row marks it selected in the adapter
 * and tells the panel which point to highlight and scroll to.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.aimer.sport.R;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.SportInfo;

import java.util.ArrayList;
import java.util.List;

public class ResultAnalysisLayoutView extends BaseResultView{
	private ResultAnalysisParamsLayoutView analysisParamsLayoutView = null;
	
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<KmInfo> list = new ArrayList<KmInfo>();
	private ResultKmInfoAdapter adapter = null;
	private boolean data_freshed = false;
    private long sport_id = 0;
	public ResultAnalysisLayoutView(Context context) {
		super(context);
		init();
	}

	@Override
	public void onFresh(long sport_id) {
		this.sport_id = sport_id;
		 if (!data_freshed) {
			data_freshed = true;
			handler.sendEmptyMessageDelayed(0 ,500);
		}
	}
	
	@Override
	protected void init() {
		super.init();
		
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.result_analysis_layout_view, this);
		
		analysisParamsLayoutView = (ResultAnalysisParamsLayoutView) findViewById(R.id.analysis_param_view);
		
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ResultKmInfoAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int size = list.size();
				// An empty list ignores the tap; otherwise the position is clamped into 0 to size
				// − 1.
				if (size == 0) {
					return;
				}
				if (position >= size) {
					position = size -1;
				}
				if (position < 0) {
					position = 0;
				}
				adapter.setSelected_position(position);
				// The row count lets the panel decide whether scrolling is needed, which it only
				// does above 8 rows.
				analysisParamsLayoutView.setSelectPoint(size, position);
				// Redraws the rows so the new selection shows.
				handler.sendEmptyMessage(1);
			}
		});
	}


	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				freshDataViews();
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			
		};
	};

	private void freshDataViews() {
		SportInfo sportInfo =  SportInfo.getSportInfo(sport_id);
		// With no record for sport_id nothing is refreshed and the list keeps its rows.
		if (sportInfo == null) {
			return;
		}
		analysisParamsLayoutView.freshViews(sportInfo);
		
		// The list is cleared only after the record is found, so a missing record never empties
		// it.
		List<KmInfo> infos = KmInfo.getKmInfos(sport_id);
		list.clear();
		list.addAll(infos);
		adapter.notifyDataSetChanged();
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
			if (!TextUtils.isEmpty(action) && "LD_AIMERsportDetailUpdated".equals(action)) {
				// Reloads after 500 ms whatever data_freshed holds.
				handler.sendEmptyMessageDelayed(0, 500);
			}
		}
	}
}
