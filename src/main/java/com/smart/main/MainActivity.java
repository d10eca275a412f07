/*
 * The home screen: a one-row grid menu switches a ViewFlipper between three pages, and each page
 * is built the first time it is shown and then reused. It starts GPS on create and stops it on
 * destroy. While it runs, a phone-state listener pauses voice output during calls. It reacts to
 * app broadcasts for logout, relogin, device freeze, starting a sport, firmware checks and exit,
 * and to headset unplug. Pressing back twice within two seconds exits, and so does finding that
 * the running version matches a configured denied version.
 */
package com.smart.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.cosmetologe.CosmetologyView;
import com.smart.data.AppInit;
import com.smart.data.SysConfig;
import com.smart.menu.MenuAdapter;
import com.smart.menu.MenuInfo;
import com.smart.music.MusicVoiceHelper;
import com.smart.newsport.SportMainNewView;
import com.smart.start.LoginActivity;
import com.smart.step.LocalGpsHelp;
import com.smart.third.SinaWebShare;
import com.smart.user.NewUseMainView;
import com.smart.user.UserNetHelper;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.smart.util.ViewFlipperHelper;
import com.smart.voice.BaiduVoice;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

public class MainActivity extends BaseActivitiy {

	private static final String AIR_ACTION = "android.intent.action.HEADSET_PLUG";

	/**
	 * Longest gap, in milliseconds, between two back presses for the second one to exit.
	 */
	private static final long INTERNAL_TIME = 2 * 1000;

	private ViewFlipper viewFlipper = null;

	private CosmetologyView cosmetologyView = null;
	private NewUseMainView newUseMainView = null;
	private SportMainNewView sportMainNewView = null;

	private ItemClickListener itemClickListener = null;

	private MainActivityHelper mainActivityHelper = null;

	Handler handler = new Handler(Looper.getMainLooper());

	private long pressTime = 0;

	private MPhoneStateListener phoneStateListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.main);

		super.onCreate(savedInstanceState);

		mainActivityHelper = new MainActivityHelper(context);

		LocalGpsHelp.getInstance().startGps(context);

		// 注册清理
		ActivityStack.getInstance().clear(0);
		ActivityStack.getInstance().add(1, this);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 1000);

		// Runs last, so a denied version exits only after GPS has started and this activity has
		// been added to the stack.
		checkDenyVersion();
	}

	@Override
	protected void initViews() {

		viewFlipper = ((ViewFlipper) findViewById(R.id.main_viewflipper));

		GridView gridView = ((GridView) findViewById(R.id.main_gridview));
		ArrayList<MenuInfo> menuList = MenuInfo.getMenus(5);

		int num = menuList.size();
		// One column per menu entry keeps every entry in a single row.
		gridView.setNumColumns(num);
		MenuAdapter adapter = new MenuAdapter(context, menuList);
		gridView.setAdapter(adapter);

		itemClickListener = new ItemClickListener(menuList, adapter);
		gridView.setOnItemClickListener(itemClickListener);

		// Shows the sport page directly, without going through the listener, so the menu's
		// selected flags stay as getMenus set them.
		onClicked(5);
	}

	/**
	 * Menu ids other than 3, 4 and 5 change nothing.
	 */
	private void onClicked(int menuId) {

		switch (menuId) {
		case 3:
			showCosmetologyView();
			break;
		case 4:
			showUserView();
			break;
		case 5:
			showSportMainNewView();
			break;

		}
	}

	private void showCosmetologyView() {
		if (cosmetologyView == null) {
			cosmetologyView = new CosmetologyView(context);
			cosmetologyView.setId(111);
		}
		// Each page keeps its instance after the first call, so its state survives switching away
		// and back.
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, cosmetologyView);
	}

	private void showUserView() {
		if (newUseMainView == null) {
			newUseMainView = new NewUseMainView(context);
			newUseMainView.setId(333);
		}
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, newUseMainView);
	}

	private void showSportMainNewView() {
		if (sportMainNewView == null) {
			sportMainNewView = new SportMainNewView(context);
			sportMainNewView.setId(555);
		}
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, sportMainNewView);
	}

	private void checkDenyVersion() {
		String denyVersion = SysConfig.getSysConfig().getDenyAppVersion();
		// Exits only if the configured value is non-empty and exactly equals the current version
		// name.
		if (!TextUtils.isEmpty(denyVersion)) {
			if (denyVersion.equals(PrefUtil.getVersionName())) {
				exitApp();
			}
		}
	}

	private void startSportNow() {
		if (itemClickListener != null) {
			// Selects the menu entry at index 1, clamped to the list, and does nothing if that
			// entry is already selected.
			itemClickListener.performItemClick(1);
		}
	}

	private boolean exit() {

		// Example: pressTime is 0 and a press comes at 10000, a gap over 2000, so the time is
		// stored, a toast shows and false is returned. A press at 11500 is 1500 later, so it
		// exits. A press at 12600 instead would be 2600 later and would start a new window.
		long nowTime = System.currentTimeMillis();

		if (nowTime - pressTime > INTERNAL_TIME) {
			pressTime = nowTime;
			ToastHelper.makeText(context, "再按一次退出");
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// The back key is always consumed, so the activity never finishes through the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exit()) {
				exitApp();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void exitApp() {
		ActivityStack.getInstance().clearAll();
		AppInit.onExit(context);
	}

	@Override
	protected boolean needScrollToFinish() {

		return false;
	}

	private void registerPhoneListen() {

		if (phoneStateListener == null) {
			// The null check ensures only one listener is registered, however many times this
			// runs.
			TelephonyManager tm = ((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE));
			phoneStateListener = new MPhoneStateListener();
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	protected void onDestroy() {
		if (phoneStateListener != null) {
			TelephonyManager tm = ((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE));
			// LISTEN_NONE unregisters the listener, so no call-state callbacks reach it after
			// destroy.
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			phoneStateListener = null;
		}
		LocalGpsHelp.getInstance().stopGps();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes results on to the share helper so its sign-in flow can finish.
		SinaWebShare.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> array = new ArrayList<String>();
		array.add("LD_AIMERloginOut");
		array.add("LD_AIMERreLogin");
		array.add("LD_AIMERuploadThirdInfo");
		array.add("LD_AIMERfreezeDevice");
		array.add("LD_AIMERstartSportNow");
		array.add("LD_AIMERcheckDfuUpdate");
		array.add("LD_AIMERappExit");
		array.add(AIR_ACTION);

		// Registers the call-state listener as a side effect of setting up the broadcast actions.
		registerPhoneListen();

		return array;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("LD_AIMERloginOut")) {
			PrefUtil.initUid();
			exitApp();
		} else if (action.equals("LD_AIMERreLogin")) {
			PrefUtil.initUid();
			ActivityStack.getInstance().clearAll();

			Intent intent2 = new Intent(context, LoginActivity.class);
			startActivity(intent2);

		} else if (action.equals("LD_AIMERuploadThirdInfo")) {
			UserNetHelper.updateThirdSdkUserInfo();
		} else if (action.equals("LD_AIMERfreezeDevice")) {
			exitApp();

			PrefUtil.initUid();
		} else if (action.equals("LD_AIMERstartSportNow")) {
			startSportNow();
		} else if (action.equals("LD_AIMERcheckDfuUpdate")) {
			String mac = intent.getStringExtra("value");
			mainActivityHelper.checkDfuUpdate(mac);
		} else if (action.equals("LD_AIMERappExit")) {
			exitApp();
		} else if (AIR_ACTION.equals(action)) {
			// The log text treats state 0 as unplugged; only that state changes anything here.
			if (intent.hasExtra("state")) {
				int state = intent.getIntExtra("state", 0);
				ILog.e("--AIR_ACTION-- : " + state + "   " + (state == 0 ? "耳机已断开" : "耳机已连接"));
				if (state == 0) {
					MusicVoiceHelper.getInstance().onWiredHeadsetOff();
				}
			}
		}
	}

	/**
	 * Shares the grid's menu list and adapter, so changing selected flags here and notifying the
	 * adapter redraws the grid.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		private ArrayList<MenuInfo> menuList = null;
		private MenuAdapter adapter = null;

		public ItemClickListener(ArrayList<MenuInfo> menuList, MenuAdapter adapter) {
			this.menuList = menuList;
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int groupPosition, long childPosition) {
			performItemClick(groupPosition);
		}

		public void performItemClick(int groupPosition) {

			int num = menuList.size();
			if (num == 0) {
				return;
			}

			// Clamps the position into range. Example: with 3 entries, 5 becomes 2 and -1 becomes
			// 0.
			groupPosition = groupPosition >= num ? (num - 1) : groupPosition;
			groupPosition = groupPosition < 0 ? 0 : groupPosition;

			MenuInfo info = menuList.get(groupPosition);
			// Clicking the entry that is already selected does nothing, so its page is not shown
			// again.
			if (!info.isSelected()) {
				for (MenuInfo i : menuList) {
					i.setSelected(false);
				}

				info.setSelected(true);
				adapter.notifyDataSetChanged();
				int menuId = info.getId();
				onClicked(menuId);
			}

		}

	}

	class MPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// Voice resumes when no call is active, and pauses while the phone rings or a call is
			// connected.
			case TelephonyManager.CALL_STATE_IDLE:
				BaiduVoice.getInstance().resume();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				BaiduVoice.getInstance().pause();
				break;

			}
		}
	}

}
