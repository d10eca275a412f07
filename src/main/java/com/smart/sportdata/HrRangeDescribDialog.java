/*
 * Shows a dialog that explains one of five heart-rate training modes. Parallel arrays indexed 1 to
 * 5 hold the title, percentage band, description template, duration template and duration, and
 * index 0 of each is empty. freshView shows the dialog and gets the user's bpm range for the mode
 * from HeartRateCalculateHelper.getGoalHr(int). It then fills the templates with MessageFormat and
 * highlights the inserted values in colour c1.
 */
package com.smart.sportdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontTextView;
import com.smart.util.SpannableUtil;

import java.text.MessageFormat;

@SuppressLint("InflateParams")
public class HrRangeDescribDialog extends BaseDialog {
	
	private Context context = null;
	
	private CustomFontTextView titleTexttView = null;
	private CustomFontTextView hrTextView = null;
	private CustomFontTextView textView = null;
	private CustomFontTextView timeTextView = null;
	
	/** 高亮颜色 */
	private int C2_COLOR = 0;
	
	
	/**
	 * Each index matches the level passed to getGoalHr(int), and the percentages in hrs repeat
	 * that method's bands.
	 */
	private String[] titles = new String[] {//
			"",//
			"轻松慢跑模式",//
			"有氧燃脂模式",//
			"耐力锻炼模式",//
			"无氧训练模式",//
			"极限训练模式",//
	};
	
	private String[] hrs = new String[]{//
			"",//
			"50%~60%",//
			"60%~70%",//
			"70%~80%",//
			"80%~90%",//
			"90%~100%",//
	};
	
	
	/**
	 * The {0} in each text receives a bpm range string such as "130~150".
	 */
	String text1 = "此模式对应您的心率区间值为{0},主要用于改善健康、培养基础体力，属于恢复性训练区间，适合刚开始运动和伤愈复出的人，进行简单慢跑、步行。";
	String text2 = "该模式对应您的心率区间值为{0},主要用于心血管健康的基本训练、 速度恢复、 体重控制。此时有氧代谢功能的比例最大，燃脂减肥的效率最高。适合进行跑步减肥等。";
	String text3 = "该模式对应您的心率区间值为{0},最理想的心血管健康训练区间，可以提高心肺功能耐力，能量主要由碳水化合物提供，想在马拉松比赛中取得好成绩，可选择该区间进行锻炼。适合耐力训练、10公里跑。";
	String text4 = "该模式对应您的心率区间值为{0},主要用于提高无氧运动能力与极限，提高速度，在跑步训练中属于典型的速度训练， 可在该区间内进行冲刺训练，如400米往返冲刺跑。";
	String text5 = "该模式对应您的心率区间值为{0},又称运动员最大能力训练区间，主要用于培养竞技体能，让速度最大提高。进入该区间，说明身体已经趋近极限，心脏长时间在如此高的负荷下运转有可能对身体造成损伤。 适合进行冲刺训练，如100米短跑。";
	
	/**
	 * Built during instance initialisation from the text fields declared above, so those fields
	 * already hold their strings.
	 */
	private String[] items = new String[] {//
			"",//
			text1,//
			text2,//
			text3,//
			text4,//
			text5,//
	};
	
	
	/**
	 * timeTxts and times pair by index; index 5 yields "少于5分钟".
	 */
	private String[] timeTxts = new String[] {//
			"",//
			"{0}分钟",//
			"{0}分钟",//
			"{0}分钟",//
			"{0}分钟",//
			"少于{0}分钟",//
	};
	
	private String[] times = new String[] {//
			"",//
			"20~40",//
			"40~80",//
			"10~40",//
			"2~10",//
			"5"
		};
	
	public HrRangeDescribDialog(Context context) {
		super(context,R.style.CyDialog);
		this.context = context;
		
	}

	public HrRangeDescribDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}

	public HrRangeDescribDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The content is forced to the full screen width, whatever the layout file declares.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		
		View view = LayoutInflater.from(context).inflate(R.layout.hr_range_describ_dialog,null);
		
		setContentView(view, params);
		
		initViews();
		
		C2_COLOR = context.getResources().getColor(R.color.c1);
		
	}

	@Override
	protected void initViews() {
		
		titleTexttView = (CustomFontTextView) findViewById(R.id.title_textview);
		
		hrTextView = (CustomFontTextView) findViewById(R.id.hr_textview);
		
		textView = (CustomFontTextView) findViewById(R.id.textview);
		
		timeTextView = (CustomFontTextView) findViewById(R.id.time_textview);
		
	}

	
	public void freshView(int item) {


		// show() runs first because a Dialog's first show triggers onCreate, which finds the text
		// views and loads the highlight colour used below.
		show();
		
		// For a non-negative item this keeps the index within 0 to 5; for example, 7 maps to 1. At
		// 0 every text is empty, while getGoalHr(0) still returns the default range.
		int i = item%6;
		
		String title = titles[i];
		
		titleTexttView.setText(title);
		
		String hr = hrs[i];
		
		SpannableStringBuilder hrStringBuilder = SpannableUtil.getInstance().getSpannableString(hr, hr, C2_COLOR);
		
		hrTextView.setText(hrStringBuilder);
		
		String txt = items[i];
		
		int[] range = HeartRateCalculateHelper.getGoalHr(i);
		
		// Example: range {130, 150} becomes "130~150", which is inserted into the template and
		// highlighted.
		String hrRange = range[0] + "~" + range[1];
		
		String result = MessageFormat.format(txt, hrRange);
		
		SpannableStringBuilder textStringBuilder = SpannableUtil.getInstance().getSpannableString(result, hrRange, C2_COLOR);
		
		textView.setText(textStringBuilder);

		String timeTxt = timeTxts[i];
		
		String time = times[i];
		
		String timeShowTxt = MessageFormat.format(timeTxt, time);
		
		// Only the duration number is highlighted, not the surrounding unit text.
		SpannableStringBuilder stringBuilder = SpannableUtil.getInstance().getSpannableString(timeShowTxt, time, C2_COLOR);
		
		timeTextView.setText(stringBuilder);
		
	}
	
	
	@Override
	public void show() {
		
		Window window = getWindow();
		
		// The dialog is centred and given the share_style animation before the base show.
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	};
	
	
}
