/*
 * Offers the same firmware upgrade as a full-screen dialog. The caller constructs it, calls
 * initDfuParams, then show. Tapping upgrade starts the DfuActivity helper straight away with those
 * values, with no DFU-mode command and no broadcast step. Listener callbacks update the progress
 * bar and texts, and completion goes through handler message 0 to the success view while the
 * dialog stays open. show resumes the helper and dismiss pauses it, so every close, including
 * error and abort, stops it.
 */
package com.smart.dfu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonDialog;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

/**
 * <p> Description: Dfu升级界面类Dialog</p>
 */
public class DfuUpgradeDialog extends BaseDialog {
	
	public DfuUpgradeDialog(Context context) {
		super(context, R.style.photo_dialog);
		// Instance field initializers, dfuListener among them, run before this body, so the
		// listener passed here is already set.
		dfuActivity = new DfuActivity(context);
		dfuActivity.setDfuListener(dfuListener);
	}
	
	private TextView statusTipTextview = null;
	private DfuUpgradeProgressBar progressBar = null;
	private TextView progressTextview = null;
	private TextView noticeTextview = null;
	private TextView upgradeTextview = null;
	
	/**
	 * Set on completion, error or disconnect; while it is false, back shows the confirmation
	 * dialog.
	 */
	private boolean canBeExitDirect = false;
	private DfuActivity dfuActivity = null;
	private String deviceAddress = null;
	private String deviceName = null;
	private String dfuFilePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dfu_upgrade_dialog_view);
		initViews();
		initListeners();
	}

	@Override
	protected void initViews() {
		statusTipTextview = (TextView)findViewById(R.id.status_tip_textview);
		progressBar = (DfuUpgradeProgressBar)findViewById(R.id.round_progressbar);
		// A max of 100 lets the percent from onProgressChanged be set as-is.
		progressBar.setMax(100);
		progressTextview = (TextView)findViewById(R.id.progress_textview);
		noticeTextview = (TextView)findViewById(R.id.notice_textview);
		upgradeTextview = (TextView)findViewById(R.id.upgrade_textview);
	}

	@Override
	protected void initListeners() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.close_imageview);
		idList.add(R.id.upgrade_textview);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	/**
	 * <p> Title: initDfuParams</p>
	 * <p> Description: 初始化DFU参数</p>
	 * @param deviceAddress MAC地址
	 * @param deviceName DFU模式下的设备名称
	 * @param dfuFilePath DFU升级的固件路径
	 */
	public void initDfuParams(String deviceAddress, String deviceName, String dfuFilePath) {
		// These must be set before the upgrade button is tapped, because freshViewOnUpgrade passes
		// them to the helper unchanged.
		this.deviceAddress = deviceAddress;
		this.deviceName = deviceName;
		this.dfuFilePath = dfuFilePath;
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.close_imageview:
				onBackPressed();
				break;
			case R.id.upgrade_textview:
				// Starts the transfer directly, without first sending a DFU-mode command.
				freshViewOnUpgrade();
				break;
			default:
				break;
			}
		}
	};
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				canBeExitDirect = true;
				progressBar.setProgress(100);
				statusTipTextview.setVisibility(View.INVISIBLE);
				// The battery label is looked up by id because this class keeps no field for it.
				findViewById(R.id.battery_textview).setVisibility(View.INVISIBLE);
				progressTextview.setVisibility(View.INVISIBLE);
				noticeTextview.setVisibility(View.INVISIBLE);
				upgradeTextview.setVisibility(View.INVISIBLE);
				findViewById(R.id.upgrade_right_imageview).setVisibility(View.VISIBLE);
				// The dialog stays open after success; closing it later takes the direct path
				// because the flag is set.
				break;

			default:
				break;
			}
		};
	};
	
	DfuActivity.DFUListener dfuListener = new DfuActivity.DFUListener() {
		
		@Override
		public void onProgressChanged(String deviceAddress, int percent,
				float speed, float avgSpeed, int currentPart, int partsTotal) {
			progressBar.setProgress(percent);
			progressTextview.setText("已完成"+percent+"%");
		}
		
		@Override
		public void onFirmwareValidating(String deviceAddress) {
		}
		
		@Override
		public void onError(String deviceAddress, int error, int errorType,
				String message) {
			canBeExitDirect = true;
			ToastHelper.makeText(context, "固件升级出现异常，退出升级");
			dismiss();
		}
		
		@Override
		public void onEnablingDfuMode(String deviceAddress) {
		}
		
		@Override
		public void onDfuProcessStarting(String deviceAddress) {
			progressTextview.setText("准备升级...");
		}
		
		@Override
		public void onDfuProcessStarted(String deviceAddress) {
			progressTextview.setText("开始升级...");
		}
		
		@Override
		public void onDfuCompleted(String deviceAddress) {
			canBeExitDirect = true;
			// Posted to the main-looper handler, which swaps the views to the success state.
			handler.sendEmptyMessage(0);
		}
		
		@Override
		public void onDfuAborted(String deviceAddress) {
			ToastHelper.makeText(context, "固件升级出现异常，退出升级");
			// An abort closes the dialog too, which pauses the helper through dismiss.
			dismiss();
		}
		
		@Override
		public void onDeviceDisconnecting(String deviceAddress) {
		}
		
		@Override
		public void onDeviceDisconnected(String deviceAddress) {
			canBeExitDirect = true;
		}
		
		@Override
		public void onDeviceConnecting(String deviceAddress) {
		}
		
		@Override
		public void onDeviceConnected(String deviceAddress) {
		}
	};
	
	private void freshViewOnUpgrade() {
		statusTipTextview.setText("固件升级中");
		upgradeTextview.setVisibility(View.GONE);
		progressBar.setProgress(0);
		dfuActivity.setDeviceAddress(deviceAddress);
		dfuActivity.setDeviceName(deviceName);
		dfuActivity.setmFilePath(dfuFilePath);
		dfuActivity.startDfuSteps();
	}
	
	/**
	 * <p> Title: showAlertDialog</p>
	 * <p> Description: 显示警告对话框</p>
	 */
	private void showAlertDialog() {
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("退出升级将断开连接，为了更好\n的使用产品请进行升级");
		dialog.setLeftBtnText("进行升级");
		dialog.setRightBtnText("继续退出");
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes both this confirmation and the upgrade dialog.
				dialog.dismiss();
				dismiss();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		if (canBeExitDirect) {
			super.onBackPressed();
		}else {
			showAlertDialog();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Every close, including error, abort and the confirmation's exit button, pauses the DFU
		// helper here.
		dfuActivity.onPause();
	}
	
	@Override
	public void show() {
		Window window = getWindow();
		// Gravity and animation are set before super.show, and the size after it.
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 1080x1920 display gives a 1080x1920 window that covers the screen.
		lp.width = dm.widthPixels;
		lp.height = dm.heightPixels;
		window.setAttributes(lp);
		// Resumed on each show, matching the onPause in dismiss.
		dfuActivity.onResume();
	}
	
}
