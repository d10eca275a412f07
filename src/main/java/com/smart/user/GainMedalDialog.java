/*
 * Shows a full-width, centred dialog that announces a medal. freshViews shows the dialog, fills
 * the picture and description from a Medal, then plays a pop-in scale animation. show has to come
 * before any view is touched, because Dialog runs onCreate on its first show, and onCreate
 * inflates the layout and looks up the view fields. Until then those fields are null. Tapping the
 * top-level layout dismisses the dialog.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aimer.sport.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.smart.third.UniversalImageLoadTool;

@SuppressLint("InflateParams")
public class GainMedalDialog extends Dialog {
	private Context context = null;
	private LinearLayout dialogLayout = null;
	private ImageView iconImageView = null;
	private TextView decribTextView = null;
	
	public GainMedalDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public GainMedalDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public GainMedalDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Replaces MATCH_PARENT with the display width in pixels, so the content is laid out at
		// the full screen width.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.gain_medal_dialog_view, null);
		setContentView(view, params);
		
		initViews();
		findViewById(R.id.top_level_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

	private void initViews() {
		iconImageView = (ImageView)findViewById(R.id.icon_imageview);
		decribTextView = (TextView)findViewById(R.id.describ_textview);
		dialogLayout = (LinearLayout)findViewById(R.id.dilog_layout);
	}
	
	
	public void freshViews(Medal medal) {
		show();
		UniversalImageLoadTool.disPlay(medal.getBig_image(), iconImageView, R.drawable.def_loading_circle_image);
		decribTextView.setText(medal.getPopup_explain());
		startAnimation();
	}
	
	private void startAnimation() {
		// Scales from 0 up to 1.4 and settles back to 1. The seven values are spread evenly over
		// 1000 ms, so each of the six steps takes about 167 ms. X and Y share the same keyframes
		// and duration, so when started together they keep the layout's proportions.
		ObjectAnimator animator_X = ObjectAnimator.ofFloat(dialogLayout, "scaleX",
				new float[] { 0, 0.2f, 0.4f, 1f, 1.2f, 1.4f, 1f });
		ObjectAnimator animator_Y = ObjectAnimator.ofFloat(dialogLayout, "scaleY",
				new float[] { 0, 0.2f, 0.4f, 1f, 1.2f, 1.4f, 1f });
		animator_X.setDuration(1000);
		animator_Y.setDuration(1000);
		animator_X.start();
		animator_Y.start();
	}
	
	@Override
	public void show() {
		// Gravity is set on the window before each base show, so the dialog is centred whichever
		// path opens it.
		getWindow().setGravity(Gravity.CENTER);
		super.show();
	}
	
}
