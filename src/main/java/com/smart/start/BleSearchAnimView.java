/*
 * Runs a timed Bluetooth search screen with two pulsing rings, collecting reported straps into a
 * list. startAnim snapshots known devices, starts the scan through BleSearchHelper and BleService,
 * starts the animation and schedules a 10-second timeout. Scan results are filtered in
 * BleResultListener and posted to the main-thread handler, which appends them to the list. When
 * the timeout fires it stops the rings and, unless the page was closed, shows the not-found panel
 * if the list is empty. Back and onBackPressed stop the animation and set isPageFinished so the
 * pending timeout changes nothing.
 */
package com.smart.start;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleScanRecordParser;
import com.smart.ble.BleSearchHelper;
import com.smart.ble.BleSearchListener;
import com.smart.ble.BleService;
import com.smart.dev.DevInfo;
import com.smart.util.ILog;

import java.util.ArrayList;
import java.util.HashMap;

public class BleSearchAnimView extends BaseRelativeLayout {
	private CustomFontTextView anim1TextView = null, anim2TextView = null;
	private ObjectAnimator animator1 = null, animator2 = null;
	private CustomFontTextView centerCicleTextView = null;
	private CustomFontTextView tipTextView = null;
	
	/**
	 * Cleared by startAnim and set by both back paths; the 10-second timeout checks it before
	 * touching the views.
	 */
	private boolean isPageFinished = false;//搜索界面是否已经关闭
	
	/**
	 * MAC-to-stored-state snapshot from DevInfo, used to carry an existing device's state value
	 * onto each newly reported DevInfo.
	 */
	private HashMap<String, Integer> map = new HashMap<String, Integer>();
	/**
	 * Seeded with the stored devices on each search, so it is already non-empty whenever devices
	 * are saved.
	 */
	private ArrayList<DevInfo> list = new ArrayList<DevInfo>();

    public SearchViewListener searchViewListener = null;

	public BleSearchAnimView(Context context) {
		super(context);
		init();
	}
	
	public BleSearchAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public BleSearchAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.ble_search_anim_view, this);
		anim1TextView = (CustomFontTextView)findViewById(R.id.anim1_textview);
		anim2TextView = (CustomFontTextView)findViewById(R.id.anim2_textview);
		centerCicleTextView = (CustomFontTextView)findViewById(R.id.center_circle_textview);
		tipTextView = (CustomFontTextView)findViewById(R.id.tip_textview);
	}
	
	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.back_textview);
		idList.add(R.id.re_search_textview);
		idList.add(R.id.lijishiyong_layout);
		
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lijishiyong_layout:
					new LiJiShiYongWebDialog(context).freshView();
					break;
					
				case R.id.re_search_textview:
					startAnim();
					break;
				
				case R.id.back_textview:
					stopAnim();
					isPageFinished=true;
					((Activity)context).finish();
					break;
			}
		}
	};
	
	/**
	 * Order matters: the snapshot and listener are set up before the scan service starts, and
	 * isPageFinished is reset so the new timeout can update the UI.
	 */
	public void startAnim() {
		onSearch();
		BleService.startSearchBle(context);
		isPageFinished = false;
		centerCicleTextView.setText("正在搜索...");
		tipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		tipTextView.setText("这可能需要花费您一点点时间，期间\n请不要脱下运动内衣哦");
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		propertyValuesHolder(anim1TextView, anim2TextView);
		// The timeout is not cancelled on back, which is why onFoundBleDevice checks
		// isPageFinished.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopAnim();
				onFoundBleDevice();
			}
		}, 10000);
	}
	
	private void onSearch() {
		// Both collections are cleared and refilled from DevInfo, so results from an earlier
		// search do not carry over.
		map.clear();
		map.putAll(DevInfo.getStateMap());
		ArrayList<DevInfo> overList = DevInfo.getDevInfos();
		list.clear();
		list.addAll(overList);
		BleSearchHelper.getInstance().setBleSearchListener(new BleResultListener());
		BleSearchHelper.getInstance().startSearch();
	}
	
	class BleResultListener extends BleSearchListener {
	    @Override
        public void onSearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            String mac = device.getAddress();
            // Only devices with both a name and an address, whose name contains "LD Smart", have
            // their scan record parsed and are posted to the handler as message 0. Parse errors are
            // logged and the scan continues.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mac)) {
                if (name.contains("LD Smart")) {
                    int oldRssi = 0;
                    // A MAC with no stored entry gets state 0.
                    if (map.containsKey(mac)) {
                        oldRssi = map.get(mac);
                    }

                    try {
                        BleScanRecordParser.ScanRecordResult result = BleScanRecordParser.getInstance().parseRecord(scanRecord);
                        DevInfo devInfo = new DevInfo();
                        devInfo.setDevice_mac(mac);
                        devInfo.setDevice_sn(result.getSn());
                        devInfo.setAlias(name);
                        devInfo.setState(oldRssi);
                        // Handing the DevInfo to the main-looper handler means the list is only
                        // changed on the main thread, the same thread that reads it in the
                        // timeout.
                        handler.obtainMessage(0, devInfo).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
	}
	
	public void propertyValuesHolder(View view1, View view2) {
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0.1f);
		// Each ring fades from full to 10% opacity while growing to four times its size over 1.5
		// s, then restarts.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 2.5f, 3f, 4f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 2.5f, 3f, 4f);
		animator1 = ObjectAnimator.ofPropertyValuesHolder(view1, pvhX, pvhY, pvhZ).setDuration(1500);
		animator1.setRepeatMode(ObjectAnimator.RESTART);
		animator1.setRepeatCount(ObjectAnimator.INFINITE);
		animator1.start();
		
		// The second ring reuses the same value holders but starts 600 ms later, so the two pulses
		// alternate rather than overlap.
		animator2 = ObjectAnimator.ofPropertyValuesHolder(view2, pvhX, pvhY, pvhZ).setDuration(1500);
		animator2.setRepeatMode(ObjectAnimator.RESTART);
		animator2.setRepeatCount(ObjectAnimator.INFINITE);
		animator2.setStartDelay(600);
		animator2.start();
	}
	
	/**
	 * Bound to the main looper so scan results posted from the listener update the list on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
				case 0:
					DevInfo smartDevice = (DevInfo) msg.obj;
					// contains() uses DevInfo.equals, which is Object's, so each report of a strap is a
					// new entry; only whether the list is empty is read.
					if (!list.contains(smartDevice)) {
						list.add(smartDevice);
					}
					break;
			}
		};
	};

	private void stopAnim() {
		// The animators are nulled after cancel so a second stop is a no-op; startAnim builds
		// fresh ones each time.
		if (animator1 != null) {
			animator1.cancel();
			animator1 = null;
		}
		
		if (animator2 != null) {
			animator2.cancel();
			animator2 = null;
		}
	}
	
	private void onFoundBleDevice(){
		if(!isPageFinished){
			int size = list.size();
			// Because the list is seeded with stored devices, this panel only appears when none
			// are saved and the scan reported no matching strap.
			if(size==0){
				centerCicleTextView.setText("未发现设备");
				tipTextView.setGravity(Gravity.FILL_HORIZONTAL);
				tipTextView.setText(context.getResources().getString(R.string.device_not_found_tip));
				findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
			} else{
				ILog.e("----------收到广播--------------:: "+list.size());
			}
		}
	}
	
    public void setSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

	/**
	 * For the host activity's back handling; it does the same as the back button except finishing
	 * the activity.
	 */
	public void onBackPressed(){
		stopAnim();
		isPageFinished = true;
	}
	
	@Override
	protected ArrayList<String> addBroadCastAction() {
		// Broadcast actions this view subscribes to; the same action is checked in
		// onActivityResult.
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERfoundBleDevice");
        return list;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A matching action is only logged; device results reach the list through the handler, not
		// through this callback.
		String action = data.getAction();
		if ("LD_AIMERfoundBleDevice".equals(action)) {
			ILog.e("----------收到广播--------------");
		}
	}

    public static class SearchViewListener {
        public void onBleDeviceSelected() {}
    };
}
