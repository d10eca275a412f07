/*
 * Runs a firmware upgrade screen for a connected Bluetooth device. Tapping the upgrade button
 * writes a DFU-mode command; if it is accepted, BleService.actionDFU runs 8 seconds later. A later
 * found-DFU-device broadcast supplies the new address, and the DfuActivity helper then starts the
 * transfer. Its listener drives the progress bar and texts. On completion, handler message 0
 * broadcasts success, shows the done icon, speaks a message, reconnects when Bluetooth is on and
 * leaves. Battery broadcasts keep a label and a low-battery dialog current, and canBeExitDirect
 * decides whether back leaves at once or asks first.
 */
package com.smart.dfu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleNewHelper;
import com.smart.ble.BleService;
import com.smart.ble.BleStatusHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.voice.BaiduVoice;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * <p> Description: Dfu升级界面</p>
 */
public class DfuUpgradeActivity extends BaseActivitiy {

	private CustomFontTextView statusTipTextview = null;
	private DfuUpgradeProgressBar progressBar = null;
	private CustomFontTextView progressTextview = null;
	private CustomFontTextView noticeTextview = null;
	private CustomFontTextView upgradeTextview = null;
	private CustomFontTextView batteryTextview = null;
	
	/**
	 * Set once the upgrade completes, fails or the device disconnects. While it is false and the
	 * battery is not low, back shows a confirmation instead of leaving.
	 */
	private boolean canBeExitDirect = false;
	private DfuActivity dfuActivity = null;
	/**
	 * Starts as the intent's address. The found-DFU-device broadcast replaces it, and that address
	 * is the one handed to the DFU helper.
	 */
	private String deviceAddress = null;
	private String deviceName = null;
	private String dfuFilePath = null;
	private String describ = null;
	/**
	 * Recomputed on each battery-level broadcast. It also lets back leave without confirmation.
	 */
	private boolean isBatteryBelow50 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.dfu_upgrade_activity_view);
		super.onCreate(savedInstanceState);
		dfuActivity = new DfuActivity(context);
		dfuActivity.setDfuListener(dfuListener);
	}

	@Override
	protected void getIntentData() {
		deviceAddress = getIntent().getStringExtra("mac");
		deviceName = getIntent().getStringExtra("deviceName");
		dfuFilePath = getIntent().getStringExtra("dfuFilePath");
		describ = getIntent().getStringExtra("describ");
	}

	@Override
	protected void initViews() {
		statusTipTextview = (CustomFontTextView)findViewById(R.id.status_tip_textview);
		progressBar = (DfuUpgradeProgressBar)findViewById(R.id.round_progressbar);
		// A max of 100 lets the percent from onProgressChanged be set as-is.
		progressBar.setMax(100);
		progressTextview = (CustomFontTextView)findViewById(R.id.progress_textview);
		noticeTextview = (CustomFontTextView)findViewById(R.id.notice_textview);
		upgradeTextview = (CustomFontTextView)findViewById(R.id.upgrade_textview);
		batteryTextview = (CustomFontTextView)findViewById(R.id.battery_textview);
		noticeTextview.setText(describ);
		// No battery broadcast has arrived yet, so the flag is false and this only reaches
		// dissDialog, which finds no dialog.
		onBatteryLow();

		TextView statusBarTextView = (TextView) findViewById(R.id.status_bar_textview);
		int height = DeviceInfo.getStatusBarHeight(context);
		// A height of 0 keeps the layout's own height for the status-bar spacer.
		if (height != 0) {
			ViewGroup.LayoutParams lp = statusBarTextView.getLayoutParams();
			lp.height = height;
			statusBarTextView.setLayoutParams(lp);
		}
	}

	/**
	 * Shows one low-battery dialog while the level is below 50 and the upgrade has not ended.
	 * Closing it finishes the activity, except through dissDialog, which only closes it.
	 * The null check keeps repeated broadcasts from stacking dialogs.
	 */
	private void onBatteryLow() {
		if (isBatteryBelow50 && !canBeExitDirect) {
			if (dialog == null) {
				dialog = new CommonDialogWithTitle(context);
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setTitleText("温馨提示");
				dialog.setContent("您的智能硬件当前电量低于50%,请充电或退出当前升级");
				dialog.setSingleBtnText("退出升级");
				dialog.setSingleBtnOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						dialog = null;
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						finish();
					}
				});
			}
		}else {
			dissDialog();
		}
	}

	private void dissDialog() {
		// A dialog that is set but no longer showing stays in the field, and onBatteryLow then
		// opens no new one.
		if (dialog != null && dialog.isShowing()) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.close_imageview);
		idList.add(R.id.upgrade_textview);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.close_imageview:
				onBackPressed();
				break;
			case R.id.upgrade_textview:
				startToRunDeviceInDfuMode();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs on the main looper. onDfuCompleted posts message 0, and startToRunDeviceInDfuMode posts
	 * message 1 with an 8000 ms delay after the device accepts the DFU-mode command.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				BroadcastUtil.sendBroadcast("LD_AIMERdfuSuccess");//升级成功后发送广播
				canBeExitDirect = true;
				progressBar.setProgress(100);
				statusTipTextview.setVisibility(View.INVISIBLE);
				findViewById(R.id.battery_textview).setVisibility(View.INVISIBLE);
				progressTextview.setVisibility(View.INVISIBLE);
				noticeTextview.setVisibility(View.INVISIBLE);
				upgradeTextview.setVisibility(View.INVISIBLE);
				findViewById(R.id.upgrade_right_imageview).setVisibility(View.VISIBLE);
				BaiduVoice.getInstance().speak(true, "设备升级成功");
				// Reconnects to the stored address only when Bluetooth is on; the screen is left
				// either way.
				boolean isConnect = BleStatusHelper.getInstance().isBleEnabled(context);
				if (isConnect) {
					BleNewHelper.getInstance().startNewConnect(context, deviceAddress);
				}
				// canBeExitDirect is already true here, so this leaves at once instead of asking.
				onBackPressed();
				break;
			case 1:
				// onDestroy removes pending message 1, so leaving within the 8 seconds drops this
				// call.
				BleService.actionDFU(context);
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
			ToastHelper.makeText(context, "智能硬件升级出现异常，退出升级");
			finish();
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
			// The flag is set before posting, so a back press that comes before message 0 is
			// handled still leaves without confirmation.
			canBeExitDirect = true;
			handler.sendEmptyMessage(0);
		}
		
		@Override
		public void onDfuAborted(String deviceAddress) {
			ToastHelper.makeText(context, "智能硬件升级出现异常，退出升级");
		}
		
		@Override
		public void onDeviceDisconnecting(String deviceAddress) {
		}
		
		@Override
		public void onDeviceDisconnected(String deviceAddress) {
			// After a disconnect, back leaves without the confirmation dialog.
			canBeExitDirect = true;
		}
		
		@Override
		public void onDeviceConnecting(String deviceAddress) {
		}
		
		@Override
		public void onDeviceConnected(String deviceAddress) {
		}
	};
	
	private void startToRunDeviceInDfuMode() {
		// On false nothing changes and the upgrade button stays visible, so it can be tapped
		// again.
		boolean isInitialed = BleNewHelper.getInstance().writeDFUM();
		if (isInitialed) {
			statusTipTextview.setText("硬件升级中！");
			upgradeTextview.setVisibility(View.GONE);
			progressBar.setProgress(0);
			// The transfer itself starts later, when the found-DFU-device broadcast reaches
			// onBroadCastReceive.
			handler.sendEmptyMessageDelayed(1, 8000);
		}
	}
	
	private void freshViewOnUpgrade() {
		// Name and firmware path come from the intent; the address is the broadcast's, set just
		// before this call.
		dfuActivity.setDeviceAddress(deviceAddress);
		dfuActivity.setDeviceName(deviceName);
		dfuActivity.setmFilePath(dfuFilePath);
		dfuActivity.startDfuSteps();
		ILog.e("-------freshViewOnUpgrade--------:: "+deviceAddress+"  "+deviceName+"  :  "+dfuFilePath);
	}
	
	/**
	 * <p> Title: showAlertDialog</p>
	 * <p> Description: 显示警告对话框</p>
	 */
	private void showAlertDialog() {
		// A local dialog that shadows the low-battery dialog field. Its left button only closes
		// it; its right button also finishes the activity.
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText("温馨提示");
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
				dialog.dismiss();
				finish();
			}
		});
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		// Only these two actions reach onBroadCastReceive.
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERfoundDfuDevice");
		list.add("LD_AIMERbatteryLevel");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("LD_AIMERfoundDfuDevice")) {
			deviceAddress = intent.getStringExtra("value");
			ILog.e("---------------FOUND_DFU_DEVICE------------------------:: "+deviceAddress);
			freshViewOnUpgrade();
		}else if (action.equals("LD_AIMERbatteryLevel")) {
			// A missing extra reads as 0, which counts as low. Example: 49 sets the flag and shows
			// the dialog, while 50 clears it and closes any open one through dissDialog.
			int data = intent.getIntExtra("value", 0);
			batteryTextview.setText("设备电量" + data + "%");
			isBatteryBelow50 = data < 50;
			onBatteryLow();
		}
	}
	
	/**
	 * Holds the low-battery dialog; onBatteryLow reads null as none open.
	 */
	CommonDialogWithTitle dialog = null;

	@Override
	public void onBackPressed() {
		// A low battery also lets the user leave without the confirmation dialog.
		if (canBeExitDirect || isBatteryBelow50) {
			dissDialog();
			super.onBackPressed();
		}else {
			showAlertDialog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resumed on every start and paused in onDestroy.
		dfuActivity.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(1);
		dfuActivity.onPause();
	}
}
