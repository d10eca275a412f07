/*
 * Bottom-anchored dialog with three toggles: voice prompts, auto pause and keep screen on. It
 * reads the current flags from the shared VoiceTipValue instance. Each toggle tap flips a local
 * 0/1 flag, stores it on that instance, persists that single key through VoiceTipValue.upate, and
 * then redraws every icon from the instance. The screen toggle works on the indoor or the outdoor
 * flag depending on SportParam.SPORT_MODE, where 2 means indoor.
 */
package com.smart.newsport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.system.VoiceTipValue;

import java.util.ArrayList;

/**
 * 运动设置对话框
 *
 */
@SuppressLint("InflateParams")
public class SportSettingDialog extends BaseDialog {
	
	// 语音开关
	private ImageView voiceIconImageView = null;
	// 自动暂停开关
	private ImageView autoPauseIconImageView = null;
	// 屏幕常亮开关
	private ImageView screenOnIconImageView = null;
	
	private int is_voice_open = 0; // 声音提示0关1开
	private int is_auto_pause = 0; // 是否自动暂停0否1是
	private int is_screen_always_on_in = 0; // 屏幕室内常亮0否1是
	private int is_screen_always_on_out = 0; // 屏幕室外常亮0否1是
	
	private VoiceTipValue voiceTipValue = null; // 声音数据
	
	public SportSettingDialog(Context context) {
		super(context, R.style.lable_del_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Width is forced to the screen width in pixels so the sheet spans the display, while
		// height wraps the layout.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.sport_setting_dialog_view, null);
		setContentView(view, layoutParams);
		
		init();
	}
	
	@Override
	protected void initViews() {
		voiceIconImageView = (ImageView) findViewById(R.id.voice_icon_imageview);
		autoPauseIconImageView = (ImageView) findViewById(R.id.auto_pause_imageview);
		screenOnIconImageView = (ImageView) findViewById(R.id.screen_on_imageview);
		
		// Must be assigned before freshDataViews, which reads every flag from it.
		voiceTipValue = VoiceTipValue.getVoiceTipValue();
		
		freshDataViews();
	}
	
	/**
	 * Reloads the four flags from voiceTipValue and picks each icon. For voice and auto pause, a 0
	 * flag shows the _p drawable. For the screen toggle, the indoor flag shows _p at 0 but the
	 * outdoor flag shows _p at 1.
	 */
	private void  freshDataViews() {
		is_voice_open = voiceTipValue.getSound_is_open();
		is_auto_pause = voiceTipValue.getIs_auto_pause();
		is_screen_always_on_in = voiceTipValue.getIs_screen_always_on_in();
		is_screen_always_on_out = voiceTipValue.getIs_screen_always_on_out();
		
		voiceIconImageView.setImageResource(0 == is_voice_open ? R.drawable.sport_voice_icon_p : R.drawable.sport_voice_icon_n);
		autoPauseIconImageView.setImageResource(0 == is_auto_pause ? R.drawable.sport_auto_pause_icon_p : R.drawable.sport_auto_pause_icon_n);
		if (SportParam.SPORT_MODE == 2) { // 室内
			screenOnIconImageView.setImageResource(0 == is_screen_always_on_in ? R.drawable.sport_screen_fite_p : R.drawable.sport_screen_fite_n);
		} else {
			screenOnIconImageView.setImageResource(1 == is_screen_always_on_out ? R.drawable.sport_screen_fite_p : R.drawable.sport_screen_fite_n);
		}
	}

	@Override
	protected void initListeners() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		
		idList.add(R.id.voice_layout);
		idList.add(R.id.auto_pause_layout);
		idList.add(R.id.screen_layout);
		idList.add(R.id.sure_textview);
		
		for (Integer id:idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.voice_layout:
				// Flips 0 to 1 and 1 to 0; any non-zero value, such as 2, also becomes 0.
				is_voice_open = 0 == is_voice_open ? 1 : 0;
				voiceTipValue.setSound_is_open(is_voice_open);
				// Persists only this key; the in-memory instance was already set on the line
				// above.
				update("sound_is_open", is_voice_open);
				break;
			case R.id.auto_pause_layout:
				is_auto_pause = 0 == is_auto_pause ? 1 : 0;
				voiceTipValue.setIs_auto_pause(is_auto_pause);
				update("is_auto_pause", is_auto_pause);
				break;
			case R.id.screen_layout:
				// Mode 2 is indoor, so indoor and outdoor keep separate screen-on flags and a tap
				// changes only the one for the current mode.
				if(SportParam.SPORT_MODE == 2){ // 室内
					is_screen_always_on_in = 0 == is_screen_always_on_in ? 1 : 0;
					voiceTipValue.setIs_screen_always_on_in(is_screen_always_on_in);
					update("is_screen_always_on_in", is_screen_always_on_in);
				}else{
					is_screen_always_on_out = 0 == is_screen_always_on_out ? 1 : 0;
					voiceTipValue.setIs_screen_always_on_out(is_screen_always_on_out);
					update("is_screen_always_on_out", is_screen_always_on_out);
				}
				break;
			case R.id.sure_textview:
				onSureClick();
				break;
			default:break;
			}
			// Runs after every click, including after the confirm button has dismissed the dialog,
			// so the icons match what is now held on voiceTipValue.
			freshDataViews();
		}
	};
	
	private void onSureClick() {
		dismiss();
	}
	
	// 更新修改
	private void update(String key, Object new_value){
		// Wraps the one key and value into the parallel arrays upate takes, where index 0 of each
		// belongs together.
		String[] keys = {key};
		Object[] new_values = {new_value};
		VoiceTipValue.upate(keys, new_values);
	}
	
	@Override
	public void show() {
		// Gravity and animation are set before super.show so the dialog appears at the bottom with
		// that style from the start.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
}
