/*
 * Shows a full-screen dialog titled "BLE Action" that lists device actions. onCreate inflates the
 * layout first, then sets up the title bar, whose left button dismisses the dialog, and then
 * attaches one shared click listener to eight action views. show() centres the window, applies the
 * share_style animation and stretches the window to the display size.
 */
package com.smart.ble;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;

import java.util.ArrayList;

public class BleActionDialog extends BaseDialog {
	
	public BleActionDialog(Context context) {
		// Uses the photo_dialog style when no theme is given.
		super(context, R.style.photo_dialog);
	}
	public BleActionDialog(Context context, int theme) {
		super(context, theme);
	}
	public BleActionDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {        	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_action_dialog_view);
		// Both init steps look views up by id, so they must run after setContentView; before it,
		// findViewById finds nothing.
		initTitle();
		initListeners();
	}
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("BLE Action");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				BleActionDialog.this.dismiss();
			}
		});
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};		
	@Override
	protected void initListeners() {	
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.battery_textview);
		idList.add(R.id.firmware_version_textview);
		idList.add(R.id.brust_textview);
		idList.add(R.id.vibrate_textview);
		idList.add(R.id.dfu_textview);
		idList.add(R.id.dfu_upgrade_textview);
		idList.add(R.id.reset_system_textview);
		idList.add(R.id.set_exercise_textview);
		// Every id in the list must exist in ble_action_dialog_view, or findViewById returns null
		// and setOnClickListener throws.
		for (Integer id : idList) {
			this.findViewById(id).setOnClickListener(listener);
		}
	}
	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		// The size is set after super.show(), from the display's pixel width and height, so the
		// dialog covers the whole screen.
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		window.setAttributes(lp);
	}
}
