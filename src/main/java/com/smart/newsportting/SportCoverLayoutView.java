/*
 * Shows a workout's live data on a cover screen and can slide that cover down to a compact strip,
 * with the control bar underneath. Callers push time, distance, pace, cadence and heart rate
 * through the public setters, and each setter sends the value to the full data views or the
 * compact view depending on isCover_showing; nothing is updated while screen_is_showing is false.
 * Three broadcast actions drive the map-strip toggle, the return to the cover and the battery
 * text. Events from the control bar go through ControlListener to SportCoverListener, and the lock
 * events also set is_sreen_locked, which blocks map taps, back presses and cover broadcasts.
 * is_anim_updating keeps the cover animations from overlapping.
 */
package com.smart.newsportting;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.base.IAnimatorListener;
import com.smart.newsport.SportParam;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 运动封面界面view des1:点击map控件，需要进行收起封面动画
 */
public class SportCoverLayoutView extends BaseRelativeLayout {
	private GpsStatusLayoutView gpsStatusLayoutView = null;
	/* top区域 */
	private LinearLayout topLayout = null;
	/* up部分 */
	private LinearLayout upLayout = null;
	private CustomFontTextView batteryLevelTextView = null;// 设备电量textview
	private CustomFontTextView goalTextView = null;// 目标值textview
	private ImageView mapImageView = null;
	private CustomFontTextView goalLeftTextView = null;// 剩余目标值textview
	private CustomFontTextView valueTextView = null;// 对应运动类型值textview
	private CustomFontTextView valueUnitTextView = null;
	private SportHrLayoutView sportHrLayoutView = null;// 心率区域
	private SportDataParamLayoutView sportDataParamLayoutView = null;// 运动参数区域

	private ShrinkDataLayoutView shrinkDataLayoutView=null;//收缩后的数据区域
	/* bottom部分 */
	private SportControlLayoutView sportControlLayoutView = null;

	private int onMapClickCount = 0;// 点击次数
	/**
	 * Set to false as soon as the close animation starts and to true only when the show animation
	 * ends, so data goes to the compact view during both transitions.
	 */
	private boolean isCover_showing = true;// 数据是否为封面显示状态，内部使用
	private boolean screen_is_showing = true;// 界面是否显示，主程序要同步
	private boolean is_sreen_locked = false;// 锁屏标识，内部使用
	private boolean is_anim_updating = false;// 动画进行中标识，内部使用
	/**
	 * Only set when SPORT_TYPE is 2; target_duration below is only set for types other than 1 and
	 * 2.
	 */
	private double target_distance = 0;// 目标距离值
	private int target_duration = 0;// 目标时间值

	public SportCoverLayoutView(Context context) {
		super(context);
		init();
	}

	public SportCoverLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SportCoverLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.sport_cover_layout_view, this);

		gpsStatusLayoutView = (GpsStatusLayoutView) findViewById(R.id.gps_status_layoutview);

		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		upLayout = (LinearLayout) findViewById(R.id.up_layout);
		batteryLevelTextView = (CustomFontTextView) findViewById(R.id.battery_level_textview);
		goalTextView = (CustomFontTextView) findViewById(R.id.goal_textview);
		mapImageView = (ImageView) findViewById(R.id.map_imageview);
		goalLeftTextView = (CustomFontTextView) findViewById(R.id.goal_left_textview);
		valueTextView = (CustomFontTextView) findViewById(R.id.value_textview);
		valueUnitTextView = (CustomFontTextView) findViewById(R.id.value_unit_textview);
		sportHrLayoutView = (SportHrLayoutView) findViewById(R.id.sport_hr_layoutview);
		sportDataParamLayoutView = (SportDataParamLayoutView) findViewById(R.id.sport_data_param_view);
		shrinkDataLayoutView=(ShrinkDataLayoutView) findViewById(R.id.shrink_data_view);

		sportControlLayoutView = (SportControlLayoutView) findViewById(R.id.control_layoutview);
		sportControlLayoutView.setSportControlListener(new ControlListener());

		initSportViews();
		// Every new view starts in the disconnected state until onDevConnected is called.
		onDevErrorState();
	}

	/**
	 * 根据运动类型显示label banner 以及 目标值
	 */
	private void initSportViews() {
		// 显示运动类型值
		if (SportParam.SPORT_TYPE == 1) {
			goalTextView.setVisibility(View.INVISIBLE);
			goalLeftTextView.setVisibility(View.INVISIBLE);
		} else {
			goalTextView.setVisibility(View.VISIBLE);
			goalLeftTextView.setVisibility(View.VISIBLE);
			// Type 2 reads the target in meters and shows it in kilometers; any other type that is
			// not 1 reads the target as seconds and shows whole minutes. For example, a
			// TARGET_TIME of 1800 gives 30, and 90 gives 1 because the division truncates.
			if (SportParam.SPORT_TYPE == 2) {
				target_distance = SportParam.TARGET_DISTANCE;
				String text_1 = Number2Text.double2Text(MathUtil.meter2Km(target_distance));
				goalTextView.setText("目标" + text_1 + "公里");
				goalLeftTextView.setText("还剩" + text_1 + "公里");
			} else {
				target_duration = SportParam.TARGET_TIME;
				int min = target_duration / 60;
				goalTextView.setText("目标" + min + "分钟");
				goalLeftTextView.setText("还剩" + min + "分钟");
			}
		}

		// 是否可以查看地图
		if (SportParam.SPORT_MODE == 2) {
			mapImageView.setVisibility(View.GONE);
		}

		setSportType(SportParam.SPORT_TYPE);
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.map_imageview);
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// While locked, taps on the map icon are ignored.
			if (!is_sreen_locked) {
				switch (v.getId()) {
				case R.id.map_imageview:
					showAnim();
					break;
				default:
					break;
				}
			}

		}
	};

	/* 根据运动类型显示label banner */
	public void setSportType(int sportType) {
		sportDataParamLayoutView.setSportType(sportType, valueTextView, valueUnitTextView);
	}

	public void setTime(int totalSeconds) {
		// When the screen is not showing, values are dropped and not cached, so the next call
		// after setScreen_is_showing(true) is the first one shown.
		if (screen_is_showing) {
			if (isCover_showing) {
				sportDataParamLayoutView.setTime(totalSeconds);
				// 如果是定时，更新剩余时间显示
				if (SportParam.SPORT_TYPE == 3)
					freshLefeGoalText(totalSeconds, 0.0);
			}else{
				shrinkDataLayoutView.setTime(totalSeconds);
			}
		}
	}

	public void setDistance(Double distance_meters) {
		if (screen_is_showing) {
			if (isCover_showing){
				sportDataParamLayoutView.setDistance(distance_meters);
				// 如果是定距，更新剩余距离显示
				if (SportParam.SPORT_TYPE == 2)
					freshLefeGoalText(0, distance_meters);
			}else{
				shrinkDataLayoutView.setDistance(distance_meters);
			}
		}
	}

	public void setPace(int pace_seconds) {
		if (screen_is_showing){
			if(isCover_showing){
				sportDataParamLayoutView.setPace(pace_seconds);
			}else{
				shrinkDataLayoutView.setPace(pace_seconds);
			}
		}
	}

	public void setPitch(int pitch) {
		if (screen_is_showing){
			if(isCover_showing){
				sportDataParamLayoutView.setPitch(pitch);
			}else{
				shrinkDataLayoutView.setPitch(pitch);
			}
		}
	}

	public void setHr(int hr) {
		if (screen_is_showing){
			if(isCover_showing){
				sportHrLayoutView.setCurrentHr(hr);
				sportDataParamLayoutView.setHr(hr);
			}else{
				// In compact mode only the compact view gets the heart rate; the full views keep
				// their last value until the cover is shown again and a new value arrives.
				shrinkDataLayoutView.setCurrentHr(hr);
			}
		}
	}

	private void freshLefeGoalText(int totalSeconds, Double distance_meters) {
		// The inner if/else is the whole body of this if, so type 1 does nothing. Any type other
		// than 1 or 2 takes the time branch.
		if (screen_is_showing && SportParam.SPORT_TYPE != 1)
			if (SportParam.SPORT_TYPE == 2) {
				// 剩余的里程
				double left_distance = MathUtil.subtract(target_distance, distance_meters);
				// For example, a 5000 m target at 4200 m gives 800 m, shown through meter2Km; at
				// 5000 m or more the goal reads as done.
				if (left_distance <= 0) {
					goalLeftTextView.setText("目标已完成");
				} else {
					goalLeftTextView.setText("还剩 " + Number2Text.double2Text(MathUtil.meter2Km(left_distance)) + " 公里");
				}
			} else {
				// 剩余的时间
				int left_time = target_duration - totalSeconds;
				if (left_time <= 0) {
					goalLeftTextView.setText("目标已完成");
				} else {
					goalLeftTextView.setText("还剩 " + DateUtil.seconds2MinTxt(left_time));
				}
			}
	}

	/**
	 * 设置心率区域
	 */
	public void setHrRanges(int[] hrRanges) {
		sportHrLayoutView.setHrRanges(hrRanges);
		shrinkDataLayoutView.setHrRanges(hrRanges);
	}

	/* 以下是局部动画区域 */

	
	// 运动数据封面关闭
	private ObjectAnimator close_cover_animator = null;
	private ObjectAnimator show_shrink_animator = null;
	private ObjectAnimator close_shrink_animator = null;
	ObjectAnimator show_cover_animator=null;
	private void showAnim() {
		if(!is_anim_updating){
			// Cleared before the animation runs, so data setters switch to the compact view at
			// once.
			isCover_showing=false;
			is_anim_updating=true;
			topLayout.setBackgroundColor(getResources().getColor(R.color.c7));
			gpsStatusLayoutView.setVisibility(View.VISIBLE);
			
			// Built once, with its end listener, and reused; the end listener is what clears
			// is_anim_updating.
			if (null == close_cover_animator) {
				// Moves topLayout down by the screen height minus 134dp.
				close_cover_animator = ObjectAnimator.ofFloat(topLayout, View.TRANSLATION_Y, DeviceInfo.getScreenHeight(context) - DeviceInfo.dip2px(context, 134));
				close_cover_animator.setDuration(400);
				close_cover_animator.setInterpolator(new AccelerateInterpolator());
				close_cover_animator.addListener(new IAnimatorListener(){
					@Override
					public void onAnimationEnd(Animator animation) {
						topLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
						upLayout.setVisibility(View.GONE);
						shrinkDataLayoutView.setVisibility(View.VISIBLE);
						// Status 0 tells the listener the cover is closed; showCoverView reports
						// 1.
						onCoverLayoutchged(0);
						is_anim_updating=false;
					}
				});
			}
			close_cover_animator.start();
		}


	}

	// 收缩后数据显示Y座标
	private void onMapClick() {
		if (!is_anim_updating) {
			onMapClickCount++;
			// Odd counts slide the layout to the screen height minus 266dp and even counts to the
			// screen height minus 140dp, so taps alternate. For example, the first tap gives count
			// 1 and takes the 266dp position. The count is reset in showCoverView.
			if (1 == onMapClickCount % 2) {
				// 下滑显示
				if (show_shrink_animator == null) {
					int value = DeviceInfo.getScreenHeight(context) - DeviceInfo.dip2px(context, 126 + 140);
					show_shrink_animator = ObjectAnimator.ofFloat(topLayout, View.TRANSLATION_Y, value);
					show_shrink_animator.setDuration(200);
					show_shrink_animator.setInterpolator(new AccelerateInterpolator());
				}
				show_shrink_animator.start();
			} else {
				// 收回隐藏
				if (close_shrink_animator == null) {
					int value = DeviceInfo.getScreenHeight(context) - DeviceInfo.dip2px(context, 140);
					close_shrink_animator = ObjectAnimator.ofFloat(topLayout, View.TRANSLATION_Y, value);
					close_shrink_animator.setDuration(200);
					close_shrink_animator.setInterpolator(new AccelerateInterpolator());
				}
				close_shrink_animator.start();
			}
		}

	}

	// 运动数据封面出现
	private void showCoverView() {
		// Has no is_anim_updating check of its own; each caller checks it first.
		is_anim_updating=true;
		if (show_cover_animator == null) {
			show_cover_animator = ObjectAnimator.ofFloat(topLayout, View.TRANSLATION_Y,0);
			show_cover_animator.setDuration(400);
			show_cover_animator.setInterpolator(new AccelerateInterpolator());
			show_cover_animator.addListener(new IAnimatorListener(){
				@Override
				public void onAnimationStart(Animator animation) {
					// The views are swapped when the slide begins, so the full data views are
					// visible while the layout moves back to 0.
					shrinkDataLayoutView.setVisibility(View.GONE);
					upLayout.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					gpsStatusLayoutView.setVisibility(View.GONE);
					isCover_showing=true;
					onCoverLayoutchged(1);
					is_anim_updating=false;
				}
			});
		}
		show_cover_animator.start();
		// Resetting the count makes the next map tap after returning to the cover an odd one
		// again.
		onMapClickCount=0;
	}

	/** *******数据显示封面区*** */
	/* 电池电量变化 */
	private void onBatteryChg(int batteryLevel) {
		batteryLevelTextView.setText("设备电量 " + batteryLevel + "%");
	}

	/**
	 * 设备连接异常
	 */
	public void onDevErrorState() {
		// Marks all three data views as disconnected: the heart-rate view here, the other two
		// through onDevDisconnect.
		sportHrLayoutView.onDevDisconnect();
		onDevDisconnect();
	}

	/**
	 * 设备连接正常
	 */
	public void onDevConnected() {
		sportHrLayoutView.onDevConnect();
		sportDataParamLayoutView.onDevConnected();
		shrinkDataLayoutView.onDevConnect();
	}

	/**
	 * 设备断开连接
	 */
	public void onDevDisconnect() {
		sportDataParamLayoutView.onDevDisconnect();
		shrinkDataLayoutView.onDevDisconnect();
	}

	/**
	 * 点击继续按钮
	 */
	public void click2Continue() {
		sportControlLayoutView.click2Continue();
	}

	/**
	 * 点击暂停按钮
	 */
	public void click2Pause() {
		sportControlLayoutView.click2Pause();
	}

	/**
	 *设备数据
	 */
	public void onDevDataReceived(int[] data) {
		int type=data.length;
		// Only arrays of length 2 are handled, with the heart rate in element 0; arrays of any
		// other length are ignored.
		if(2==type){
			//设备实时HR
			int current_hr=data[0];
			setHr(current_hr);
		}
	}

	/**
	 * 响应返回键
	 */
	public void onBackPressed() {
		if(!is_sreen_locked){
			// Back does nothing while locked, while the cover is already shown, or during an
			// animation.
			if(!isCover_showing&&!is_anim_updating){
				//显示数据封面
				showCoverView();
			}
		}
	}

	public boolean isCover_showing() {
		return isCover_showing;
	}

	private void onCoverLayoutchged(int status) {
		if(null!=sportCoverListener){
			sportCoverListener.onCoverLayoutchg(status);
		}
	}

	public void setScreen_is_showing(boolean screen_is_showing) {
		this.screen_is_showing = screen_is_showing;
	}

	/**
	 * 添加广播接受的地址
	 * 
	 * @return
	 */
	@Override
	protected ArrayList<String> addBroadCastAction() {
		// The actions that onBroadCastReceive matches, compared as exact strings.
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERonMapClick");
		list.add("LD_AIMERshowCoverView");
		list.add("LD_AIMERbatteryLevel");
		return list;
	}

	/**
	 * 处理接受到的广播
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("LD_AIMERonMapClick".equals(action)) {
			// Broadcasts for the map toggle and the cover are ignored while locked, but battery
			// updates are always applied.
			if (!is_sreen_locked) {
				onMapClick();
			}
		} else if ("LD_AIMERshowCoverView".equals(action)) {
			if (!is_sreen_locked&&!is_anim_updating){
				showCoverView();
			}
		} else if ("LD_AIMERbatteryLevel".equals(action)) {
			// A missing extra shows as 0%.
			int batteryLevel = intent.getIntExtra("value", 0);
			onBatteryChg(batteryLevel);
		}
	}

	/**
	 * Forwards each control-bar event to sportCoverListener. On lock and unlock it also records
	 * the lock state here and in the data-parameter view, after notifying the listener.
	 */
	class ControlListener extends SportControlLayoutView.SportControlListener {
		@Override
		public void onUserLayoutClick() {
			if (null != sportCoverListener) {
				sportCoverListener.onUserLayoutClick();
			}
		}

		@Override
		public void onPause() {
			if (null != sportCoverListener) {
				sportCoverListener.onPause();
			}
		}

		@Override
		public void onContinue() {
			if (null != sportCoverListener) {
				sportCoverListener.onContinue();
			}
		}

		@Override
		public void onLock() {
			if (null != sportCoverListener) {
				sportCoverListener.onLock();
			}
			is_sreen_locked = true;
			sportDataParamLayoutView.setIs_sreen_locked(true);
		}

		@Override
		public void onUnLock() {
			if (null != sportCoverListener) {
				sportCoverListener.onUnLock();
			}
			is_sreen_locked = false;
			sportDataParamLayoutView.setIs_sreen_locked(false);
		}

		@Override
		public void onCompelete() {
			if (null != sportCoverListener) {
				sportCoverListener.onCompelete();
			}
		}
	}

	/** **************接口引入区***** */
	private SportCoverListener sportCoverListener = null;

	public void setSportCoverListener(SportCoverListener sportCoverListener) {
		this.sportCoverListener = sportCoverListener;
	}

	/**
	 * A concrete class with empty defaults so that callers override only what they need;
	 * onCoverLayoutchg receives 0 when the cover closes and 1 when it is shown again.
	 */
	public static class SportCoverListener {
		public void onUserLayoutClick() {
		}

		public void onPause() {
		}

		public void onContinue() {
		}

		public void onLock() {
		}

		public void onUnLock() {
		}

		public void onCompelete() {
		}

		public void onCoverLayoutchg(int status) {
		}

	}

}
