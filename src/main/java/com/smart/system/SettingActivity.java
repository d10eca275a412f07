/*
 * Hosts the settings menu, where one click listener maps each row id registered in initListener to
 * a screen, dialog or action. The FAQ row opens a web dialog with the channel id filled into a URL
 * template, and the version row runs an update check. The logout row asks for confirmation before
 * resetting the stored uid, starting an entry screen, clearing the activity stack and stopping the
 * Bluetooth service. A broadcast redisplays the version line.
 */
package com.smart.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleService;
import com.smart.start.ReStartAppActivity;
import com.smart.start.StartAppActivity;
import com.smart.start.WebDialog;
import com.smart.update.AppUpdate;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ActivityStack;

import java.text.MessageFormat;
import java.util.ArrayList;

public class SettingActivity extends BaseActivitiy {
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.account_set_layout:
				startActivity(new Intent(context, AccountSetActivity.class));
				break;
			case R.id.msg_set_layout:
				startActivity(new Intent(context, MsgSettingActivity.class));
				break;
			case R.id.voice_set_layout:
				startActivity(new Intent(context, VoiceTipSetActivity.class));
				break;
			case R.id.suggestion_layout:
				startActivity(new Intent(context, SuggestionActivity.class));
				break;
			case R.id.common_question_layout: {
				// The dialog is shown first and its title and URL are set afterwards, the same
				// show-then-configure order loginOut uses.
				WebDialog webDialog = new WebDialog(context);
				webDialog.show();
				webDialog.setWebTitle("常见问题");
				// MessageFormat replaces {0} with the channel id; the template must stay free of
				// single quotes, which MessageFormat treats as quoting characters.
				String url = "http://api.sportapp.example/index.php/system/faq/faqList?appId={0}&platform=2";
				String channnelId = PrefUtil.getChannelId();
				url = MessageFormat.format(url, channnelId);
				webDialog.setWebUrl(url);
				break;
			}
			case R.id.about_us_layout:
				new AboutUsDialog(context).show();
				break;
			case R.id.app_version_layout:
				new AppUpdate(context).checkUpdate(true);
				break;
			case R.id.logout_textview:
				loginOut();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_activity_view);
		super.onCreate(savedInstanceState);
		// Registered under key 1, the same key whenLogout later passes to clear.
		ActivityStack.getInstance().add(1, this);
	}

	@Override
	protected void initViews() {
		initUserInfo();
	}

	private void initUserInfo() {
		CustomFontTextView versionTextView = (CustomFontTextView) findViewById(R.id.app_version_textview);
		// Only the version line is filled here; the broadcast handler calls this again to refresh
		// it.
		versionTextView.setText("当前版本 " + PrefUtil.getVersionName());
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.setting);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> lstIds = new ArrayList<Integer>();
		lstIds.add(R.id.account_set_layout);
		lstIds.add(R.id.msg_set_layout);
		lstIds.add(R.id.voice_set_layout);
		lstIds.add(R.id.suggestion_layout);
		lstIds.add(R.id.app_version_layout);
		lstIds.add(R.id.common_question_layout);
		lstIds.add(R.id.about_us_layout);
		lstIds.add(R.id.logout_textview);

		for (int nId : lstIds) {
			findViewById(nId).setOnClickListener(listener);
		}
	}

	private void loginOut() {
		// Shown before its text and buttons are set; the left button confirms logout, and the
		// right one only closes the dialog.
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent(getString(R.string.login_out_tip));
		dialog.setLeftBtnText(getString(R.string.login_out));
		dialog.setRightBtnText(getString(R.string.cancel));

		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				whenLogout();
			}
		});

		dialog.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void whenLogout() {
		// Logout stores 0 as the uid; login type defaults to 4 when unset, and 4 picks
		// StartAppActivity while any other value picks ReStartAppActivity.
		PrefUtil.instance().setPref("uid", "0");
		int loginType = PrefUtil.instance().getIntPref("loginType", 4);
		startActivity(new Intent(context,
				4 == loginType ? StartAppActivity.class
						: ReStartAppActivity.class));

		// The stack is cleared only after the next screen has been started, and BleService.stop
		// then ends the Bluetooth connection.
		ActivityStack.getInstance().clear(1);
		// 关闭蓝牙连接
		BleService.stop(context);
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("LD_AIMERrefreshUserInfo");
		return arrayList;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String bcAction = intent.getAction();
		if ("LD_AIMERrefreshUserInfo".equals(bcAction)) {
			initUserInfo();
		}
	}
}
