/*
 * Adapter for the per-kilometre split list. Each row shows the split distance, its pace, the step
 * count and the average heart rate. It also draws a bar whose width is in proportion to the split
 * time, a rabbit or tortoise icon on the fastest or slowest split, and a highlight on the selected
 * row. notifyDataSetChanged works out the time extremes and the pixels-per-second scale before it
 * asks the list to redraw. Until it has run, width_interval is 0 and every bar is drawn with zero
 * width.
 */
package com.smart.newsportresult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.KmInfo;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ResultKmInfoAdapter extends BaseAdapter {
	
	private Context context = null;
	private ArrayList<KmInfo> list = null;
	
	private int max_sport_time = 0;
	/**
	 * A large start value so the first counted split becomes the minimum. Neither extreme is reset
	 * between notifyDataSetChanged calls, so both carry over from earlier data.
	 */
	private int min_sport_time = 999999;
	/**
	 * Room available for a bar: the screen width minus 10 dp.
	 */
	private int width = 0;
	/**
	 * Bar pixels per second of split time, set in notifyDataSetChanged.
	 */
	private double width_interval = 0;
	/**
	 * Row drawn with the selected background. It defaults to the first row.
	 */
	private int selected_position = 0;
	
	public ResultKmInfoAdapter(Context context, ArrayList<KmInfo> list) {
		super();
		this.context = context;
		this.list = list;
		this.width = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 10);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, not the KmInfo.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.result_km_info_adapter_view, null);
		}
		
		TextView bgTextView = ViewHolder.getView(convertView, R.id.bg_textview);
		TextView selectedBgTextView = ViewHolder.getView(convertView, R.id.selected_bg_textview);
		
		CustomFontTextView kmTextView = ViewHolder.getView(convertView, R.id.km_textview);
		ImageView animalImageView = ViewHolder.getView(convertView, R.id.animal_imageview);
		CustomFontTextView paceTextView = ViewHolder.getView(convertView, R.id.pace_textview);
		CustomFontTextView pitchTextView = ViewHolder.getView(convertView, R.id.pitch_textview);
		CustomFontTextView hrTextView = ViewHolder.getView(convertView, R.id.hr_textview);
		
		KmInfo info = list.get(position);
		double distance = info.getDistance();
		int sport_time = info.getSport_time();
		int step = info.getStep();
		int hr = info.getAvg_hr();
		
		kmTextView.setText(new StringBuilder().append(Number2Text.double2Text(distance)).append(" 公里").toString());
		paceTextView.setText(DateUtil.seconds2RunningPace(sport_time));
		pitchTextView.setText(new StringBuilder().append(step).toString());
		hrTextView.setText(new StringBuilder().append(hr).toString());
		
		// A time equal to the minimum gets the rabbit, even when it also equals the maximum, as
		// with a single split. Rows shorter than 1 km are left out of the extremes but can still
		// match one by value.
		if(sport_time == max_sport_time || sport_time == min_sport_time){
			animalImageView.setVisibility(View.VISIBLE);
			animalImageView.setImageResource(sport_time == min_sport_time ? R.drawable.rabbit_icon : R.drawable.tortoise_icon);
		}else{
			animalImageView.setVisibility(View.INVISIBLE);
		}
		
		ViewGroup.LayoutParams params = bgTextView.getLayoutParams();
		
		// Example: with a width of 1000 px and a max time of 400 s, the interval is 2.5, so a 320
		// s split gets an 800 px bar and the slowest split fills the whole width.
		params.width = MathUtil.double2Integer(width_interval * sport_time);
		bgTextView.setLayoutParams(params);
		
		selectedBgTextView.setVisibility(selected_position == position ? View.VISIBLE : View.GONE);
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		if(list != null){
			for (KmInfo bean : list) {
				int sport_time = bean.getSport_time();
				
				double distance = bean.getDistance();
				// Partial splits under 1 km are skipped, so a short final segment cannot set the
				// fastest or slowest time or the bar scale.
				if(distance < 1){
					continue;
				}
				
				if(max_sport_time < sport_time){
					max_sport_time = sport_time;
				}
				
				if(min_sport_time > sport_time){
					min_sport_time = sport_time;
				}
			}
			
			// A max of 0 is replaced by 1 so the division cannot be by zero.
			width_interval = MathUtil.divide(width, max_sport_time == 0 ? 1 : max_sport_time);
		}
		
		super.notifyDataSetChanged();
	}

	/**
	 * Only stores the index. The caller must call notifyDataSetChanged for the highlight to move.
	 */
	public void setSelected_position(int selected_position) {
		this.selected_position = selected_position;
	}
}
