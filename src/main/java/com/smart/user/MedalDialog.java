/*
 * Popup that shows one medal: its name, whether and when it was obtained, its condition, and an
 * image with text. onCreate inflates the layout at full screen width and binds the views.
 * freshViews uses those views, so it works only after the dialog has been created, for example
 * after the first show. The presentation switches between locked and obtained on status 2.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.DateUtil;

@SuppressLint("InflateParams")
public class MedalDialog extends Dialog {

	/**
	 * Used to inflate the layout and to read the display width.
	 */
	private Context context = null; // 本View的上下文
 

	private CustomFontTextView  nameTextView = null;
	private CustomFontTextView  statusTextView = null;
	private ImageView  imageView = null;
	private CustomFontTextView  conditionTextView = null;
	private CustomFontTextView  describTextView = null;
 
	public MedalDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public MedalDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MedalDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replaces MATCH_PARENT with an exact width equal to the full display width in pixels.
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.medal_dialog_view, null);
		setContentView(view, layoutParams);
		this.setCanceledOnTouchOutside(true); // 在界面外可以取消显示
		initViews();
	}
	
	private void initViews() {
		nameTextView = (CustomFontTextView) findViewById(R.id.name_textview);
		statusTextView = (CustomFontTextView) findViewById(R.id.status_textview);
		imageView = (ImageView) findViewById(R.id.imageview);
		conditionTextView = (CustomFontTextView) findViewById(R.id.condition_textview);
		describTextView = (CustomFontTextView) findViewById(R.id.describ_textview);
	}
	
	/**
	 * Status 2 shows the achieve time, the big image loaded with a default drawable, and the
	 * description. Any other status shows the locked icon and the popup_explain text. A null or
	 * empty condition hides its line.
	 */
	public void freshViews(Medal addedMedal){
		nameTextView.setText(addedMedal.getName());
		int status = addedMedal.getStatus();
		// For status 2, achieveTime is turned into a string before the date is formatted. Any
		// other status gets the fixed not-obtained text instead.
		statusTextView.setText( 2 !=  status? "未获得":DateUtil.strToDateshotYear(""+addedMedal.getAchieveTime())+" 获得");
		String conditions = addedMedal.getConditions();
		if (TextUtils.isEmpty(conditions)) {
			conditionTextView.setVisibility(View.GONE);
		} else {
			conditionTextView.setVisibility(View.VISIBLE);
			conditionTextView.setText(conditions);
		}
	 
		if ( 2 !=  status) {
			imageView.setImageResource(R.drawable.unlocked_medal_def_icon_big);
			describTextView.setText(addedMedal.getPopup_explain());
		} else {
			UniversalImageLoadTool.disPlay(addedMedal.getBig_image(), imageView, R.drawable.unlocked_medal_def_icon);
			describTextView.setText(addedMedal.getDescription());
		}
		
	}

	@Override
	public void show() {
		// Gravity and animation are set before super.show so the window opens centered with that
		// animation.
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

}
