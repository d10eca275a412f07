/*
 * Lays out a workout summary card and fills it from a SportInfo record and an optional map image.
 * initData sets each text view, and shows the heart-rate and heart-rate-mode views only when the
 * record has that data. Each figure is built as one styled string of value, unit and label, with a
 * colour and size per part. getCacheBitmap renders the top part of the card into a bitmap for
 * sharing and keeps it for later calls.
 */
package com.smart.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.newsportdata.SportInfo;
import com.smart.sport.HrMode;
import com.smart.util.BmpUtil;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.smart.util.SpannableUtil;
import com.utils.lib.ss.common.MathUtil;

public class SportShareView extends BaseRelativeLayout {

	private LinearLayout top_linerLayout = null;
	/**
	 * Key 1 holds the bitmap kept by getCacheBitmap; it is never cleared here, so later calls
	 * reuse it instead of drawing the view again.
	 */
	private SparseArray<Bitmap> bmp_array = new SparseArray<Bitmap>();

	public SportShareView(Context context) {
		super(context);
		init();
	}

	public SportShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportShareView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.sport_share_new_layout_view, this);
		top_linerLayout = (LinearLayout)findViewById(R.id.top_layout);
	}
	
	public void initData(SportInfo sportInfo,Bitmap mapBitmap){
		ImageView map_imImageView = (ImageView)findViewById(R.id.map_imageview);
		CustomFontTextView info_textview = (CustomFontTextView)findViewById(R.id.info_textview);
		CustomFontTextView tip_textview = (CustomFontTextView)findViewById(R.id.tip_textview);
		CustomFontDigitTextView distance_textView = (CustomFontDigitTextView)findViewById(R.id.distance_textview);
		CustomFontDigitTextView duration_textView = (CustomFontDigitTextView)findViewById(R.id.duration_textview);
		CustomFontTextView lowest_pace_textView = (CustomFontTextView)findViewById(R.id.lowest_pace_textview);
		CustomFontTextView fast_pace_textView = (CustomFontTextView)findViewById(R.id.fast_pace_textview);
		CustomFontDigitTextView kcal_textView = (CustomFontDigitTextView)findViewById(R.id.kcal_textview);
		CustomFontDigitTextView speed_textView = (CustomFontDigitTextView)findViewById(R.id.speed_textview);
		CustomFontDigitTextView pace_textView = (CustomFontDigitTextView)findViewById(R.id.pace_textview);
		CustomFontDigitTextView avg_hr_textView = (CustomFontDigitTextView)findViewById(R.id.avg_hr_textview);
		// Heart-rate and mode views start hidden and are shown further down only when their values
		// are non-zero.
		avg_hr_textView.setVisibility(View.GONE);
		CustomFontDigitTextView avg_pitch_textView = (CustomFontDigitTextView)findViewById(R.id.avg_pitch_textview);
		CustomFontDigitTextView abf_textView = (CustomFontDigitTextView)findViewById(R.id.abf_textview);
		abf_textView.setVisibility(View.GONE);
		
		
		// With a map, the image is stretched to fill the view and the hint is hidden. Without one,
		// the hint is shown and the image view keeps whatever it showed before.
		if(mapBitmap != null){
			map_imImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			map_imImageView.setImageBitmap(mapBitmap);
			tip_textview.setVisibility(View.GONE);
		}else{
			tip_textview.setVisibility(View.VISIBLE);
		}
		int day_sport = sportInfo.getDay_sport();
		String city = sportInfo.getCity();
		// For a day_sport of 12 the text starts "运动第12天, ", followed by the start time in the
		// given pattern and the city.
		String text = "运动第"+day_sport+"天, "+DateUtil.timestampFormat(sportInfo.getStart_time(), "yyyy年MM月dd日 HH:mm")+" "+city;
		info_textview.setText(text);
		
		double distance = sportInfo.getDistance();
		int duration = sportInfo.getDuration();
		int lowest_pace = sportInfo.getLowest_pace();
		int fast_pace = sportInfo.getFastest_pace();
		// Distance comes in meters and is converted to kilometres before formatting.
		distance_textView.setText(Number2Text.double2Text(MathUtil.meter2Km(distance)));
		duration_textView.setText(DateUtil.secondConvert2Hour(duration));
		lowest_pace_textView.setText("最慢 "+DateUtil.seconds2RunningPace(lowest_pace));
		fast_pace_textView.setText("最快 "+DateUtil.seconds2RunningPace(fast_pace));
		
		double kcal = sportInfo.getKcal();
		double speed = sportInfo.getSpeed();
		int pace = sportInfo.getAvg_pace();
		int avg_hr = sportInfo.getAvg_hr();
		int avg_pitch = sportInfo.getAvg_pitch();
		int target_achieved_hr = sportInfo.getTarget_achieved_hr();
		
		int color_c14 = this.getResources().getColor(R.color.c14);
		int color_c10 = this.getResources().getColor(R.color.c10);
		// The three colours and sizes apply in order to the value, unit and label parts: for
		// example the value is drawn at size 18 in c14, the unit at 10 in c10 and the label at 12
		// in c14.
		int[] colors = new int[]{color_c14,color_c10,color_c14};
		int[] txt_sizes = new int[]{18,10,12};
		
		String kcal_new_txt = Number2Text.double2Text(kcal);
		String kcal_txt = kcal_new_txt+"大卡\n消耗";
		SpannableStringBuilder kcal_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(kcal_txt, 
				new String[]{kcal_new_txt,"大卡","消耗"}, 
				colors,txt_sizes);
		kcal_textView.setText(kcal_stringBuilder);
		
		
		// Unlike kcal, speed is appended as a raw double, so 12.5 gives "12.5公里/小时\n平均速度" with no
		// Number2Text formatting.
		String speed_txt = new StringBuilder().append(speed).append("公里/小时\n平均速度").toString();
		// The value part is built from speed in the same way as the full text, so it matches the
		// start of speed_txt exactly.
		SpannableStringBuilder speed_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(speed_txt,
				new String[]{new StringBuilder().append(speed).toString(),"公里/小时","平均速度"}, 
				colors, txt_sizes);
		speed_textView.setText(speed_stringBuilder);
		
		
		String pace_new_txt = DateUtil.seconds2RunningPace(pace);
		String pace_txt = pace_new_txt+"分钟/公里\n平均配速";
		SpannableStringBuilder pace_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(pace_txt, 
				new String[]{pace_new_txt+"","分钟/公里","平均配速"},colors, txt_sizes);
		pace_textView.setText(pace_stringBuilder);
		
		
		// An average heart rate of 0 is treated as no data, and the view stays hidden.
		if(avg_hr != 0){
			String avg_hr_txt = new StringBuilder().append(String.valueOf(avg_hr)).append("次/分钟\n平均心率").toString();
			SpannableStringBuilder avg_hr_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(avg_hr_txt, 
					new String[]{String.valueOf(avg_hr),"次/分钟","平均心率"}, colors, txt_sizes);
			avg_hr_textView.setVisibility(View.VISIBLE);
			avg_hr_textView.setText(avg_hr_stringBuilder);
		}

		// Step frequency is always shown, even when it is 0.
		String avg_pitch_txt = new StringBuilder().append(String.valueOf(avg_pitch)).append("步/分钟\n平均步频").toString();
		SpannableStringBuilder avg_pitch_stringBuilder = SpannableUtil.getInstance().getSpannableStrings(avg_pitch_txt, 
				new String[]{new StringBuilder().append(avg_pitch).toString(),"步/分钟","平均步频"}, colors, txt_sizes);
		avg_pitch_textView.setText(avg_pitch_stringBuilder);
		
		String hr_mode_text = null;
		int sport_hr_type = sportInfo.getSport_hr_type();
		// 0 表示没有心率模式
		if(sport_hr_type == 0){
			abf_textView.setVisibility(View.GONE);
		}else{
			// hr_mode_text is set only in this branch. The block below checks the same non-zero
			// condition, so it never reads a null label.
			String hr_type_name = HrMode.getSimpleModeText(sport_hr_type);
			hr_mode_text = new StringBuilder().append(hr_type_name).append("达成").toString();
		}
		if(sport_hr_type != 0){
			// For a target_achieved_hr of 80 the text is "80%\n" followed by the mode name and
			// "达成". It has only two parts, drawn at sizes 18 and 12 in c14.
			String abf_new_txt = new StringBuilder().append(target_achieved_hr).append("%").toString();
			String abf_txt = new StringBuilder().append(abf_new_txt).append("\n").append(hr_mode_text).toString();
			SpannableStringBuilder abf_stringBuilder = SpannableUtil.getInstance()
					.getSpannableStrings(abf_txt, new String[]{new StringBuilder().append(abf_new_txt).toString(),hr_mode_text},
							new int[]{color_c14,color_c14}, new int[]{18,12});
			abf_textView.setVisibility(View.VISIBLE);
			abf_textView.setText(abf_stringBuilder);
		}
		
	}
	
	
	/**
	 * The first call draws top_linerLayout into a bitmap, stores a zoomBitmap copy of it and
	 * returns the unzoomed drawing. Later calls return the stored bitmap and then replace it with
	 * a new zoomBitmap copy. zoomBitmap is always given the bitmap's own width and height. Data
	 * set by initData after the first call does not show in the returned image.
	 */
	public Bitmap getCacheBitmap(){
		Bitmap cache_bmp = null;
		if(bmp_array.get(1) == null){
			cache_bmp = BmpUtil.convertView2Bitmap(top_linerLayout);
			Bitmap bitmap = BmpUtil.zoomBitmap(cache_bmp, cache_bmp.getWidth(), cache_bmp.getHeight()); 
			bmp_array.put(1, bitmap);
		}else{
			cache_bmp = bmp_array.get(1);
			Bitmap bitmap = BmpUtil.zoomBitmap(cache_bmp, cache_bmp.getWidth(), cache_bmp.getHeight()); 
			bmp_array.put(1, bitmap);
		}
		return cache_bmp;
	}
}
