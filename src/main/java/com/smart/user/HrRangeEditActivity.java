/*
 * Edits the user's resting and maximum heart rates, shows the five training zones derived from
 * them, and saves the result to the server and to the local UserInfo. A switch toggles custom
 * mode. With it off, resting is 70 and the maximum comes from HeartRateCalculateHelper.getMax.
 * With it on, the two rows open EditHrActivity, whose result replaces one value and recalculates
 * the zones. Toggles and the server reply both arrive on one main-looper handler, as what 0 and
 * what 1. Completing sends whatever the fields hold at that moment.
 */
package com.smart.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.sportdata.HeartRateCalculateHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.welreza.net.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HrRangeEditActivity extends BaseActivitiy {
	
	private ImageView hrSetImageView = null;
	private CustomFontTextView quietHrTextView = null, maxHrTextView = null;
	private CustomFontTextView hrLevel_1_TextView = null, hrLevel_2_TextView = null;
	private CustomFontTextView hrLevel_3_TextView = null, hrLevel_4_TextView = null;
	private CustomFontTextView hrLevel_5_TextView = null;
	
	
	/**
	 * is_custom_hr is 0 or 1 and decides the switch image, whether the rows are editable, and what
	 * is saved.
	 */
	private int quiet_hr = 0, max_hr = 0, is_custom_hr = 0;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hr_range_edit_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	protected void getIntentData() {
		super.getIntentData();
	}

	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setLeftBtnBackgroud(null);
		commonTitleView.setLeftBtnText("取消");
		commonTitleView.setCenterTitleText("心率区间");
		commonTitleView.setRightBtnText("完成");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
			@Override
			public void onRightBtnClick() {
				onComplete();
			}
		});
	}

	protected void initViews() {
		hrSetImageView = (ImageView)findViewById(R.id.hr_set_btn);
		quietHrTextView = (CustomFontTextView)findViewById(R.id.quiet_hr_textview);
		maxHrTextView = (CustomFontTextView)findViewById(R.id.max_hr_textview);
		
		hrLevel_1_TextView = (CustomFontTextView)findViewById(R.id.hr_level_1_textview);
		hrLevel_2_TextView = (CustomFontTextView)findViewById(R.id.hr_level_2_textview);
		hrLevel_3_TextView = (CustomFontTextView)findViewById(R.id.hr_level_3_textview);
		hrLevel_4_TextView = (CustomFontTextView)findViewById(R.id.hr_level_4_textview);
		hrLevel_5_TextView = (CustomFontTextView)findViewById(R.id.hr_level_5_textview);
		
		hrSetImageView.setOnClickListener(listener);
		
		UserInfo userInfo = UserInfo.getUserInfo();
		is_custom_hr = userInfo.getIs_custom_hr();
		// When not custom, resting defaults to 70 and the maximum is computed from the user's
		// profile. When custom, the stored values are used.
		if(0 == is_custom_hr) {
			quiet_hr = 70;
			max_hr = HeartRateCalculateHelper.getMax(userInfo);
		} else {
			quiet_hr = userInfo.getQuiet_hr();
			max_hr = userInfo.getMax_hr();
		}
		
		// A stored 0 counts as unset, so even in custom mode a missing resting rate becomes 70 and
		// a missing maximum is computed.
		quiet_hr = 0 == quiet_hr ? 70 : quiet_hr;
		if(0 == max_hr) {
			max_hr = HeartRateCalculateHelper.getMax(userInfo);
		}
		
		quietHrTextView.setText(new StringBuilder().append(quiet_hr).append(" 次/分钟").toString());
		maxHrTextView.setText(new StringBuilder().append(max_hr).append(" 次/分钟").toString());
		freshEditableViews();
		freshHrLevels();
	}
	
	private void freshHrLevels() {
		// Zone bounds are the getGoalHr targets at 50, 60, 70, 80 and 90 percent, using the
		// current maximum and resting rates, and the fifth zone ends at max_hr itself. Each zone's
		// upper bound is the next zone's lower bound, so the five rows run from 50 percent up to
		// the maximum without gaps.
		int p5_value = HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, 0.5);
		int p6_value =  HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, 0.6);
		int p7_value =  HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, 0.7);
		int p8_value =  HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, 0.8);
		int p9_value = HeartRateCalculateHelper.getGoalHr(max_hr, quiet_hr, 0.9);
		int p10_value = max_hr;
		
		hrLevel_1_TextView.setText(new StringBuilder().append(p5_value).append("~").append(p6_value).append(" 次/分钟").toString());
		hrLevel_2_TextView.setText(new StringBuilder().append(p6_value).append("~").append(p7_value).append(" 次/分钟").toString());
		hrLevel_3_TextView.setText(new StringBuilder().append(p7_value).append("~").append(p8_value).append(" 次/分钟").toString());
		hrLevel_4_TextView.setText(new StringBuilder().append(p8_value).append("~").append(p9_value).append(" 次/分钟").toString());
		hrLevel_5_TextView.setText(new StringBuilder().append(p9_value).append("~").append(p10_value).append(" 次/分钟").toString());
	}
	
	
	/**
	 * Only the two row layouts are wired here; the switch image gets the same listener in
	 * initViews.
	 */
	@Override
	protected void initListener() {
		ArrayList<Integer> isList = new ArrayList<Integer>();
		isList.add(R.id.quiet_hr_layout);
		isList.add(R.id.max_hr_layout);
		
		for(Integer id : isList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	private void onHrSetBtnOpen() {
		// Turning custom mode off toggles at once with no confirmation. Turning it on first shows
		// a warning dialog, and only that dialog's left button goes on to toggle.
		if(1 == is_custom_hr) {
			handler.sendEmptyMessage(0);
		} else {
			final CommonDialog dialog = new CommonDialog(context);
			dialog.show();
			dialog.setContent("为了您的健康，如非专业人士，心率范围请勿随意修改!");
			dialog.setLeftBtnText("继续");
			dialog.setRightBtnText("取消");
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					handler.sendEmptyMessage(0);
				}
			});
			
			dialog.setRightBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}
	
	private void onContinueEdit() {
		// Flips the flag. When it becomes 0, the values reset to the same defaults as in initViews
		// and the zones are redrawn. When it becomes 1, the current values are kept, so editing
		// starts from them.
		is_custom_hr = (is_custom_hr == 0 ? 1 : 0);
		if(0 == is_custom_hr) {
			quiet_hr = 70;
			max_hr = HeartRateCalculateHelper.getMax(UserInfo.getUserInfo());
			quietHrTextView.setText(new StringBuilder().append(quiet_hr).append(" 次/分钟").toString());
			maxHrTextView.setText(new StringBuilder().append(max_hr).append(" 次/分钟").toString());
			freshHrLevels();
		}
		freshEditableViews();
	}
	
	private void freshEditableViews() {
		hrSetImageView.setImageResource((0 == is_custom_hr ? 
				R.drawable.switch_off : R.drawable.switch_on));
		showCompoundDrawable(quietHrTextView, R.drawable.right_arrow_selector, 1 == is_custom_hr);
		showCompoundDrawable(maxHrTextView, R.drawable.right_arrow_selector, 1 == is_custom_hr);
	}
	
	/**
	 * setCompoundDrawables draws a drawable at its existing bounds, so the bounds are first set to
	 * its minimum size. Passing null clears the right-hand slot, which is how the arrow is hidden.
	 */
	private void showCompoundDrawable(CustomFontTextView textView, int resid, boolean showDrawable) {
		Drawable drawable = null;
		if(showDrawable) {
			drawable = getResources().getDrawable(resid);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		textView.setCompoundDrawables(null, null, drawable, null);
	}
	
	
	private void editQuietHr() {
		// The rows do nothing outside custom mode. The code 1 asks EditHrActivity for the resting
		// rate.
		if(0 != is_custom_hr) {
			toEditHrPage(1, quiet_hr);
		}
	}
	
	private void editMaxHr() {
		if(0 != is_custom_hr) {
			// 2 opens the maximum-rate mode, since EditHrActivity treats any value other than 1
			// that way.
			toEditHrPage(2, max_hr);
		}
	}
	
	
	private void toEditHrPage(int isMinHr, int hr) {
		Intent intent = new Intent(context, EditHrActivity.class);
		intent.putExtra("isMinHr", isMinHr);
		intent.putExtra("hr", hr);
		startActivityForResult(intent, 100);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code. EditHrActivity sets 100 on save.
		// Leaving it with back gives the default cancelled result, which falls to default and
		// leaves the values unchanged.
		switch (resultCode) {
			case 100:
				if(null != data) {
					int isMinHr = data.getIntExtra("isMinHr", 0);
					int hr = data.getIntExtra("hr", 0);
					// isMinHr 1 updates the resting rate. Any other value, including the 0 default
					// when the extra is missing, updates the maximum.
					if(1 == isMinHr) {
						quiet_hr = hr;
						quietHrTextView.setText(new StringBuilder().append(quiet_hr).append(" 次/分钟").toString());
					} else {
						max_hr = hr;
						maxHrTextView.setText(new StringBuilder().append(max_hr).append(" 次/分钟").toString());
					}
					freshHrLevels();
				}
				break;
			default:
				break;
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.hr_set_btn:
					onHrSetBtnOpen();
					break;
				case R.id.quiet_hr_layout:
					editQuietHr();
					break;
				case R.id.max_hr_layout:
					editMaxHr();
					break;
				default:
					break;
			}
		}
	};
	
		
	private void onComplete() {
		// Sends the flag and both rates as strings. The reply reaches handler as what 1, or as
		// 9999998 on a network error.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("is_custom_hr", String.valueOf(is_custom_hr));
		params.put("quiet_hr", String.valueOf(quiet_hr));
		params.put("max_hr", String.valueOf(max_hr));
		NetHelper2.getInstance().sendRequest(context, params, handler, 1, Constant.UPDATE_USER_INFOS);
	}
	
	private void parseUpdateUserInfoResult(String updateUserInfoResult) {
		try {
			JSONObject jsonObject = new JSONObject(updateUserInfoResult);
			int resposeCode = jsonObject.getInt("responseCode");
			// A responseCode other than 200 fails before result is read. A result of 0 or 1 counts
			// as success: the same three values are written into UserInfo and the page closes. -50
			// broadcasts a token-expired event and keeps the page open. Any other result, or a
			// JSON error such as a missing key, shows the failure toast.
			if (200 != resposeCode) {
				ToastHelper.makeText(context, "保存数据失败");
				return;
			}
			int result = jsonObject.getInt("result");
			switch (result) {
				case 0:
				case 1:
					ToastHelper.makeText(context, "保存数据成功");
					UserInfo.update(new String[] {
						"is_custom_hr", "quiet_hr", "max_hr"
					}, new Object[] {
						is_custom_hr, quiet_hr, max_hr
					});
					onBackPressed();
					break;
				case -50: // token expired
					BroadcastUtil.sendBroadcast("LD_AIMERtokenExpired");
					break;
				default:
					ToastHelper.makeText(context, "保存数据失败");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "保存数据失败");
		}
	}
	
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					onContinueEdit();
					break;
				case 1: // update user infos
					// String.valueOf turns a null obj into the text "null", which then fails to
					// parse in parseUpdateUserInfoResult and shows the failure toast instead of
					// throwing here.
					String updateUserInfoResult = String.valueOf(msg.obj);
					ILog.e("--updateUserInfoResult--: " + updateUserInfoResult);
					parseUpdateUserInfoResult(updateUserInfoResult);
					break;
				case 9999998: // network error
					ToastHelper.makeText(context, getResources().getString(R.string.net_error));
					break;
				default:
					break;
			}
		};
		
	};
}
