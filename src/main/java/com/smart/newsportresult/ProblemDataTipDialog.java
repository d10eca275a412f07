/*
 * Shows a tip dialog that closes from its close text or a tap outside it. Its width is the screen
 * width minus 50 dp, capped at 850 px, and its height wraps the content.
 */
package com.smart.newsportresult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.utils.lib.ss.info.DeviceInfo;

@SuppressLint("InflateParams")
public class ProblemDataTipDialog extends BaseDialog {

	public ProblemDataTipDialog(Context context) {
		super(context,R.style.CyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		int width = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 50);
		// For example a 1080 px screen at density 3 gives 1080 − 150 = 930, which the cap lowers
		// to 850.
		if (width > 850) {
			width = 850;
		}
		params.width = width;
		View view = LayoutInflater.from(context).inflate(R.layout.problem_data_tip_dialog_view, null);
		setContentView(view, params);
		setCanceledOnTouchOutside(true);
		// Runs after setContentView, since findViewById in initViews only finds close_textview
		// once the layout is set.
		init();
	}
	
	@Override
	protected void initViews() {
		findViewById(R.id.close_textview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProblemDataTipDialog.this.dismiss();
			}
		});
	}
	
	@Override
	public void show() {
		super.show();
		
	}
}
