/*
 * Runs one workout session screen. Timer ticks are posted to a main-looper handler, which advances
 * the elapsed-second counter and feeds it to SportCalculateHelper and the cover view. Map fixes
 * arrive through LatlngChgListener and bluetooth readings arrive through broadcasts; both update
 * distance and the calculator, and fixes also drive auto-pause and auto-resume. Cover-view events
 * (pause, continue, complete) run through runOnUiThread and share the flags onPause, is_auto_pause
 * and is_paused_by_hand, plus latlng_unchg_count. Finishing runs in a fixed order: the target
 * check, then the validity check, then either the result screen or a dialog.
 */
package com.smart.newsportting;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.aimer.sport.R;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CustomFontTextView;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.newsportresult.SportResultActivity;
import com.smart.sport.DataMonitor;
import com.smart.sport.ScheduleRun;
import com.smart.system.VoiceTipValue;
import com.smart.util.ILog;
import com.smart.util.MemoryUtil;
import com.smart.util.Number2Text;
import com.smart.util.ScreenGuardHelper;
import com.smart.voice.SportVoiceHelper;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

public class SportActivity extends BaseActivitiy {

	/** 地图管理 */
	private SportMapHelper mapHelper = null;
	/** 覆盖层 */
	private SportCoverLayoutView sportCoverLayoutView = null;
	/** 计算helper */
	private SportCalculateHelper sportCalculateHelper = null;

	private CustomFontTextView dataShowTextView = null;
	/**
	 * 定时器
	 */
	private ScheduleRun scheduleRun = null;
	/** 记录了从开始到现在的运动时间 */
	private int time_counter = 0;

	/** 运动时是否暂停 */
	private boolean onPause = false;

	/** 是否手动暂停 */
	private boolean is_paused_by_hand = false;

	/** 是否是自动暂停 */
	private boolean is_auto_pause = false;
	/** 屏幕是否是亮着的状态 */
	private boolean is_screen_show_on = true;

	/** 记录位置没变化的点累计 */
	private int latlng_unchg_count = 0;
	/** 坐标不变化的次数达到此值时自动暂停 */
	private static final int MAX_LATLNG_UNCHG_COUNT = 8;
	/**
	 * Read in initViews for the keep-screen-on settings and in LatlngChgListener to see whether
	 * auto-pause is switched on, so it must be set before any location callback arrives.
	 */
	private VoiceTipValue voiceTipValue = null;
	/** 任务唯一标示 */
	private long sport_id = 0;

	// ----------------------------------------------------------------------
	/**
	 * 界面刷新用得
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		// Because the handler uses the main looper, onTimeFlip and all it touches run on the UI
		// thread; only what == 0 is handled, and only ScheduleListener sends it.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				onTimeFlip();
				break;

			}

		}
	};
	int count = 0;

	// ----------------------------------------------------------------------
	// platform activity life start
	// ---------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and mapHelper are prepared before super.onCreate, because initViews calls
		// findViewById and mapHelper.setMapView and both must already exist whenever the base
		// class runs it.
		setContentView(R.layout.sport_activity_view);
		mapHelper = new SportMapHelper(SportActivity.this);
		super.onCreate(savedInstanceState);

		// Ticks dereference sportCalculateHelper and sportCoverLayoutView, which initViews
		// creates, so the timer is set up only after super.onCreate.
		startTimer();
	}

	@Override
	protected void initViews() {
		// 运动界面显示布局
		MapView mapView = (MapView) findViewById(R.id.mapview);
		mapHelper.setMapView(mapView);

		mapHelper.setMapLatlngChgListener(new LatlngChgListener());

		sportCoverLayoutView = (SportCoverLayoutView) findViewById(R.id.sport_cover_layout_view);

		sportCoverLayoutView.setSportCoverListener(new CoverListener());

		// The id is whole seconds since the epoch, e.g. 12345678 ms becomes 12345. The same id
		// goes to the map helper, the calculator, the result intent, the server upload and
		// SportInfo.delete, so two sessions started within one second would share it.
		sport_id = System.currentTimeMillis() / 1000;
		mapHelper.setSport_id(sport_id);
		sportCalculateHelper = new SportCalculateHelper(sport_id);
		sportCalculateHelper.setSportCalculateListener(new CalculateListener());

		// The heart-rate ranges come from the calculator, so the cover view colours readings with
		// the same bounds the calculator uses.
		sportCoverLayoutView.setHrRanges(sportCalculateHelper.getHrRanges());

		dataShowTextView = (CustomFontTextView) findViewById(R.id.data_show_textview);

		voiceTipValue = VoiceTipValue.getVoiceTipValue();
		// 是否保持常亮
		if (SportParam.SPORT_MODE == 2) {// 室内
			int is_screen_one_in = voiceTipValue.getIs_screen_always_on_in();
			if (is_screen_one_in == 0) {// 0-亮，1-灭
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} else {// 室外
			int is_screen_one_out = voiceTipValue.getIs_screen_always_on_out();
			if (1 == is_screen_one_out) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	// ---------------------------------------------------------------------
	// platform activity life end
	// ---------------------------------------------------------------------

	// ---------------------------------------------------------------------
	// sport business logic methods
	// ---------------------------------------------------------------------

	/** 开启定时器 */
	private void startTimer() {
		// Ticks go through ScheduleListener, which drops them while onPause is set, so
		// time_counter counts only running time.
		scheduleRun = new ScheduleRun(1);
		scheduleRun.setScheduleRunListener(new ScheduleListener());
	}

	/** 结束定时器 */
	private void stopTimer() {
		// The null check and reset let this be called more than once; onDestroy relies on it to
		// stop the ticks.
		if (scheduleRun != null) {
			scheduleRun.stop();
			scheduleRun = null;
		}
	}

	/**
	 * Called only from handler message 0. The counter is raised before the calculator and the
	 * cover see it, so both get the same new second; e.g. the third running tick passes 3 to both.
	 */
	private void onTimeFlip() {
		// 时间增加
		time_counter++;
		// 计算收集数据到达一个时间点，给予提示和判断
		// 此处的计算部分不需要开启线程，这个是每秒都会调用的，所有判断都是在主线程
		// 这样调整此处的内容，不可以包含太多的耗时操作
		sportCalculateHelper.onTimeFlip(time_counter);
		sportCoverLayoutView.setTime(time_counter);
		DataMonitor.simlateHrAndSteps();

	}

	/**
	 * 地图定位功能
	 */
	public void onParentViewClick(View view) {
		
	}
	
	/**
	 * 重新定位
	 */
	public void onRelocation(View view){
		
	}

	/**
	 * Wrapped in runOnUiThread so the view is touched on the UI thread whatever thread the
	 * calculator calls back from.
	 */
	private void onPaceChged(final int pace) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sportCoverLayoutView.setPace(pace);
			}
		});
	}

	private void onPicthChged(final int pitch) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sportCoverLayoutView.setPitch(pitch);
			}
		});
	}

	/**
	 * Updates that arrive while paused are dropped, not queued. The calculator is given the map
	 * helper's latest point and location together with the indoor distance.
	 */
	private void onIndoor_mode_distance_chged(final double indoor_total_distance) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!onPause) {
					sportCoverLayoutView.setDistance(indoor_total_distance);
					sportCalculateHelper.onDistanceChanged(indoor_total_distance, mapHelper.getCurrent_LatLng(), mapHelper.getCurrent_location());
				}

			}
		});
	}

	// ---------------------------------------------------------------------
	// sport business click callback
	// ---------------------------------------------------------------------

	/**
	 * 点击第一层的用户布局
	 */
	private void onUserLayoutClicked() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * is_auto_pause is set before the pause is triggered because onPauseClick reads it to decide
	 * is_paused_by_hand; this keeps an automatic pause from counting as a manual one, which would
	 * stop location-based auto-resume.
	 */
	private void onAutoPause() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 点击下一层的暂停按钮
				is_auto_pause = true;
				sportCoverLayoutView.click2Pause();
			}
		});
	}

	/**
	 * Leaves the flags alone; onContinueClick is the place where is_auto_pause, is_paused_by_hand
	 * and the unchanged-fix counter are cleared.
	 */
	private void onAutoContinue() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 点击下一层的继续按钮
				sportCoverLayoutView.click2Continue();
			}
		});
	}

	/**
	 * 点击暂停按钮
	 */
	private void onPauseClick() {
		// A pause counts as manual exactly when is_auto_pause is false. While it is manual,
		// LatlngChgListener returns at once, so only an explicit continue can resume.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onPause = true;
				is_paused_by_hand = !is_auto_pause;
				mapHelper.setOnPause(onPause, is_paused_by_hand);
				if (latlng_unchg_count >= MAX_LATLNG_UNCHG_COUNT) {
					SportVoiceHelper.speak("运动已暂停");
				} else {
					SportVoiceHelper.speak("运动已暂停");
				}

			}
		});
	}

	/**
	 * 点击继续按钮
	 */
	private void onContinueClick() {
		// Resetting the counter to 0 means a new auto-pause needs MAX_LATLNG_UNCHG_COUNT (8) fresh
		// unchanged fixes.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onPause = false;
				is_auto_pause = false;
				is_paused_by_hand = false;
				latlng_unchg_count = 0;
				mapHelper.setOnPause(onPause, is_paused_by_hand);
				SportVoiceHelper.speak("运动已恢复");
			}
		});
	}

	/**
	 * 点击加锁界面
	 */
	private void onLockClick() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 点击解锁按钮
	 */
	private void onUnLockClick() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 点击完成结束按钮
	 */
	private void onCompeleteClick() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onClick2FinishSport();
			}
		});
	}

	/**
	 * 界面被翻页
	 */
	private void onCoverLayoutchged(final int status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateValueImmediately();
			}
		});
	}

	/**
	 * Pulls totals straight from the calculator rather than waiting for the next callback. It is
	 * used after a cover page flip and in onResume, and the null guard covers calls made before
	 * initViews has set the fields.
	 */
	private void updateValueImmediately() {
		if (sportCoverLayoutView != null && sportCalculateHelper != null) {
			sportCoverLayoutView.setDistance(sportCalculateHelper.getTotal_distance());
			sportCoverLayoutView.setPace(sportCalculateHelper.getCurrent_pace());
			sportCoverLayoutView.setPitch(sportCalculateHelper.getAvgPitch());
		}
	}

	/**
	 * 尝试完成本次运动
	 */
	private void onClick2FinishSport() {
		// When the target is missed, isTargetAchived has already shown a dialog and this returns.
		// Giving up in that dialog calls checkSportDataIsValide directly, skipping the target
		// check.
		boolean isTargetAchived = isTargetAchived();
		if (isTargetAchived) {
			checkSportDataIsValide();
		}
	}

	private void checkSportDataIsValide() {
		boolean isValide_data = isValideData();
		if (isValide_data) {
			onCompleteSport();
		} else {
			sportData_inValide();
		}
	}

	/**
	 * The calculator finalizes the session before the result screen opens and the upload for the
	 * same sport_id starts. The activity then finishes, so the session cannot be resumed.
	 */
	private void onCompleteSport() {

		sportCalculateHelper.onSportComplete();

		Intent intent = new Intent(context, SportResultActivity.class);
		intent.putExtra("sport_id", sport_id);
		intent.putExtra("point", 1);
		context.startActivity(intent);
		SportDataNetHelper.getInstance().sendSportData2Server(sport_id);

		finish();

	}

	/**
	 * 运动数据过短，算是无效运动数据
	 */
	private void sportData_inValide() {
		// "End" deletes all stored data for this sport_id and closes without a result screen;
		// "continue" resumes through the cover view's continue path.
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();

		dialog.setTitleText("温馨提示");
		dialog.setContent("您的运动量太少了，无法进行成绩分析，是否继续运动？");

		dialog.setLeftBtnText("结束");
		dialog.setRightBtnText("继续运动");

		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 删除本次运动所有数据
				SportInfo.delete(sport_id);
				finish();
			}
		});

		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 继续本次运动
				sportCoverLayoutView.click2Continue();
			}
		});
	}

	/**
	 * 时间过短，距离过短，认定是无效运动
	 * 
	 * @return true 标示是有效运动
	 */
	private boolean isValideData() {
		// 时间要求3分钟以上
		int total_time = sportCalculateHelper.getTotal_time();
		// 距离要求要超过500米
		double total_distance = sportCalculateHelper.getTotal_distance();

		// Data is invalid when it is both under 180 s and under 500 m, or under 100 m at any
		// duration. For example, 200 s with 300 m is valid, 100 s with 600 m is valid, and 1000 s
		// with 80 m is invalid.
		if (total_time < 180 && total_distance < 500) {
			return false;
		}

		if (total_distance < 100) {
			return false;
		}

		return true;

	}

	/**
	 * 判断是否达成目标，自由运动不进行目标判断
	 */
	private boolean isTargetAchived() {
		// Per the comments, 1 is free, 2 is distance and 3 is time. Any other SPORT_TYPE returns
		// false with no dialog, so pressing complete does nothing.
		if (1 == SportParam.SPORT_TYPE) {
			// 自由运动无目标可言
			return true;
		} else {
			// 判断是否达成目标
			if (2 == SportParam.SPORT_TYPE) {// 距离目标
				double total_distance = sportCalculateHelper.getTotal_distance();
				if (total_distance >= SportParam.TARGET_DISTANCE) {
					// 达成目标
					return true;
				} else {
					// 未达成目标
					double left_meters = MathUtil.subtract(SportParam.TARGET_DISTANCE, total_distance);
					// left_meters is positive here because total_distance is below the target.
					showTagetDistanceUnAchivedDialog(left_meters);
					return false;
				}
			} else if (3 == SportParam.SPORT_TYPE) {// 时间目标
				int total_time = sportCalculateHelper.getTotal_time();
				if (total_time >= SportParam.TARGET_TIME) {
					// 达成目标
					return true;
				} else {
					// 未达成目标
					int left_time = SportParam.TARGET_TIME - total_time;
					// left_time is positive here because total_time is below TARGET_TIME.
					showTagetTimeUnAchivedDialog(left_time);

					return false;
				}
			}
			return false;
		}
	}

	/**
	 * 未按照距离目标运动达成时提醒框
	 * 
	 * @param left_meters 剩余米数
	 */
	private void showTagetDistanceUnAchivedDialog(double left_meters) {
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();

		dialog.setTitleText("温馨提示");

		String content;
		// Under 100 m the raw meter value is shown; otherwise it is converted to kilometres and
		// formatted by Number2Text.
		if (left_meters < 100) {
			content = "再坚持" + left_meters + "米就可以达成本次目标，确定要现在放弃？";
		} else {
			double left_km = MathUtil.meter2Km(left_meters);
			content = "您的本次目标还剩" + Number2Text.double2Text(left_km) + "公里，确定要放弃？";
		}
		dialog.setContent(content);

		dialog.setLeftBtnText("放弃");
		dialog.setRightBtnText("继续运动");

		// 采用放弃后保存运动记录
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 直接判断是否是有效运动数据
				checkSportDataIsValide();
			}
		});

		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 继续本次运动
				sportCoverLayoutView.click2Continue();
			}
		});
	}

	/**
	 * 未按照时间目标运动达成时提醒框
	 * 
	 * @param left_time 剩余秒数
	 */
	private void showTagetTimeUnAchivedDialog(int left_time) {
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();

		dialog.setTitleText("温馨提示");

		String content;
		// Up to 60 s is shown in seconds; above that it is shown as fractional minutes, e.g. 90 s
		// gives 90 / 60.0 = 1.5 minutes.
		if (left_time <= 60) {
			content = "再坚持" + left_time + "秒就可以达成本次目标，确定要现在放弃？";
		} else {
			// 秒转分钟
			double left_minutes = left_time / 60.0;
			content = "您的本次目标还剩" + Number2Text.double2Text(left_minutes) + "分钟，确定要放弃？";
		}
		dialog.setContent(content);

		dialog.setLeftBtnText("放弃");
		dialog.setRightBtnText("继续运动");

		// 采用放弃后保存运动记录
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				checkSportDataIsValide();
			}
		});

		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 继续本次运动
				sportCoverLayoutView.click2Continue();
			}
		});
	}

	// ---------------------------------------------------------------------
	// sport device data received method
	// ---------------------------------------------------------------------

	/**
	 * 收到设备数据的方法
	 */
	public void onDevDataReceived(int[] data) {
		// 只处理长度为2的数据
		if (!onPause && data.length == 2) {
			// Readings are ignored while paused or when the array is not exactly two values;
			// data[0] and data[1] go to the calculator after the cover view displays them.
			sportCoverLayoutView.onDevDataReceived(data);
			sportCalculateHelper.onReceiveDevData(data[0], data[1]);
		}
	}

	// -------------------------------------------------------------------
	// sport activity mutily call backs
	// -------------------------------------------------------------------
	/** 报方法不是返回键最终休眠，而是进行一定的处理 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back never closes the screen directly. It shows
		// a toast while the cover is showing and otherwise hands the press to the cover view.
		if (sportCoverLayoutView != null) {
			if (sportCoverLayoutView.isCover_showing()) {
				ToastHelper.makeText(context, "请先点击暂停按钮，结束运动");
			} else {
				sportCoverLayoutView.onBackPressed();
			}
		} else {
			ToastHelper.makeText(context, "请先点击暂停按钮，结束运动");
		}
	}

	// ----------------------------------------------------------------------
	// platform activity life start
	// ---------------------------------------------------------------------
	@Override
	protected ArrayList<String> addBroadCastAction() {
		// These action strings must match the comparisons in onBroadCastReceive; an action missing
		// from either place is ignored.
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERbleClosed");
		list.add("LD_AIMERbleStateDisconnected");
		list.add("LD_AIMERbleStateConnected");
		list.add("LD_AIMERbleDataReceived");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("LD_AIMERbleClosed".equals(action)) {
			sportCoverLayoutView.onDevErrorState();
		} else if ("LD_AIMERbleStateDisconnected".equals(action)) {
			sportCoverLayoutView.onDevErrorState();
		} else if ("LD_AIMERbleStateConnected".equals(action)) {
			sportCoverLayoutView.onDevConnected();
		} else if ("LD_AIMERbleDataReceived".equals(action)) {
			// The readings come from the "value" int-array extra and pass through the same pause
			// and length checks as any other device data.
			int[] data = intent.getIntArrayExtra("value");
			onDevDataReceived(data);
		}
	}

	@Override
	protected void onResume() {
		// The cover view is told it is visible and refreshed at once, so values that changed while
		// the screen was hidden appear right away.
		mapHelper.onResume();
		if (sportCoverLayoutView != null) {
			sportCoverLayoutView.setScreen_is_showing(true);
			// 立刻刷新主界面
			updateValueImmediately();
		}
		is_screen_show_on = true;

		super.onResume();
	}

	@Override
	protected void onPause() {
		mapHelper.onPause();
		if (sportCoverLayoutView != null) {
			sportCoverLayoutView.setScreen_is_showing(false);
		}
		is_screen_show_on = false;
		super.onPause();
	}

	/**
	 * Marks a sport as running and enables the lock pattern through ScreenGuardHelper; onDestroy
	 * clears the flag and disables the lock pattern again.
	 */
	@Override
	protected void onStart() {
		// 标记当前处于运动界面
		SportState.is_sport_now = true;
		super.onStart();
		ScreenGuardHelper.setLockPatternEnabled(this, true);
	}

	@Override
	protected void onDestroy() {
		// The timer stops first so no new ticks are posted while the map helper is being torn
		// down.
		stopTimer();
		mapHelper.onDestory();
		SportState.is_sport_now = false;
		ScreenGuardHelper.setLockPatternEnabled(this, false);
		super.onDestroy();
	}

	// ---------------------------------------------------------------------
	// platform activity life end
	// ---------------------------------------------------------------------

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only TRIM_MEMORY_RUNNING_CRITICAL does more than log: it also calls
		// MemoryUtil.clearSystemMemory.
		switch (level) {
		case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
			ILog.e("---------------onTrimMemory-------TRIM_MEMORY_BACKGROUND---0-----:: " + level);
			break;
		case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
			ILog.e("---------------onTrimMemory-------TRIM_MEMORY_COMPLETE-----1---:: " + level);
			break;
		case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
			ILog.e("---------------onTrimMemory-------TRIM_MEMORY_MODERATE-----2---:: " + level);
			break;
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
			ILog.e("---------------onTrimMemory-------TRIM_MEMORY_RUNNING_CRITICAL--3------:: " + level);
			MemoryUtil.clearSystemMemory(context);
			break;
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
			ILog.e("---------------onTrimMemory-------TRIM_MEMORY_RUNNING_LOW----4----:: " + level);
			break;
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
			ILog.e("---------------onTrimMemory-------TRIM_MEMORY_RUNNING_MODERATE----5----:: " + level);
			break;
		case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
			ILog.e("---------------onTrimMemory-------TRIM_MEMORY_UI_HIDDEN-----6---:: " + level);
			break;

		default:
			ILog.e("---------------onTrimMemory-------7--------:: " + level);
			break;
		}
	}

	@Override
	public void onLowMemory() {
		ILog.e("---------------onLowMemory---------------:: ");
		super.onLowMemory();
	}

	// --------------------------------------------------------------------
	// sport business logic block
	// -----------------------------------------------------------------
	/** 定时器 */
	class ScheduleListener extends ScheduleRun.ScheduleRunListener {
		/**
		 * While paused, no message is posted, so neither time_counter nor the calculator advances
		 * during a pause.
		 */
		public void onTimeFlip() {
			if (!onPause) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	// -----------------------------------------------------------------------
	// map and cover layout listener to sportCalculateHelper
	// -----------------------------------------------------------------------
	class CoverListener extends SportCoverLayoutView.SportCoverListener {

		/**
		 * Each cover event maps to one activity method, and those methods switch to the UI thread
		 * themselves.
		 */
		@Override
		public void onUserLayoutClick() {
			onUserLayoutClicked();
		}

		@Override
		public void onPause() {
			onPauseClick();
		}

		@Override
		public void onContinue() {
			onContinueClick();
		}

		@Override
		public void onLock() {
			onLockClick();
		}

		@Override
		public void onUnLock() {
			onUnLockClick();
		}

		@Override
		public void onCompelete() {
			onCompeleteClick();
		}

		@Override
		public void onCoverLayoutchg(int status) {
			onCoverLayoutchged(status);
		}

	}

	/**
	 * Forwards calculator results to methods that marshal them onto the UI thread before touching
	 * the cover view.
	 */
	class CalculateListener extends SportCalculateHelper.SportCalculateListener {

		@Override
		public void onPaceChg(int pace) {
			onPaceChged(pace);
		}

		@Override
		public void onPicthChg(int pitch) {
			onPicthChged(pitch);
		}

		@Override
		public void onIndoor_mode_distance_chg(double indoor_total_distance) {
			onIndoor_mode_distance_chged(indoor_total_distance);
		}
	}

	private class LatlngChgListener extends SportMapHelper.MapLatlngChgListener {
		@Override
		public void onLatlngChg(int latlng_state, final LatLng latLng, final double total_distance, double distance_per_latlng, final BDLocation location) {

			ILog.e(latlng_state + "  :  " + total_distance + "  :  " + distance_per_latlng);
			/**
			 * 如果当前状态是手动暂停了运动，则不进行其他的判断
			 */
			if (is_paused_by_hand) {
				return;
			}
			// Auto-pause state machine. With auto-pause on, eight consecutive state-1 fixes
			// trigger onAutoPause. A state-3 fix before then resets the count, e.g. 7 unchanged
			// fixes and then a move gives 0 with no pause. Once auto-paused, state 1 stops
			// counting, so the count stays at 8 until a state-2 or state-3 fix resumes and zeroes
			// it.
			switch (latlng_state) {
			case 1:// 位置未变化
				// A value of 0 means auto-pause is enabled. The count grows only while running.
				// Movement below the threshold resets it while running; continuing or an
				// auto-resume below also clears it.
				if (voiceTipValue.getIs_auto_pause() == 0 && !onPause) {
					latlng_unchg_count++;
					if (latlng_unchg_count >= MAX_LATLNG_UNCHG_COUNT) {
						// 自动暂停
						onAutoPause();
					}
				}

				break;
			// Acts only during an auto pause: it resumes if the threshold was reached and always
			// zeroes the count.
			case 2:
				if (is_auto_pause) {
					if (latlng_unchg_count >= MAX_LATLNG_UNCHG_COUNT) {
						// 恢复
						onAutoContinue();
					}
					latlng_unchg_count = 0;
				}
				break;

			case 3:// 位置变化中

				// When the count is at or over the threshold but the pause is not automatic, the
				// count is kept as it is; only a count below 8 is reset.
				if (is_auto_pause && latlng_unchg_count >= MAX_LATLNG_UNCHG_COUNT) {
					// 恢复
					onAutoContinue();
					latlng_unchg_count = 0;
				} else if (latlng_unchg_count < MAX_LATLNG_UNCHG_COUNT) {
					latlng_unchg_count = 0;
				}
				// 界面更新
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// onPause is checked again when the runnable runs, because a pause may
						// land between posting and running; total_distance is the map helper's
						// running total.
						if (!onPause) {
							sportCoverLayoutView.setDistance(total_distance);
							sportCalculateHelper.onDistanceChanged(total_distance, latLng, location);
						}

					}
				});

				break;

			default:
				break;
			}
		}
	}

}
