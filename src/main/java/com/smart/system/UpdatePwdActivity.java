/*
 * Lets a signed-in user change their password. Both fields are checked on every keystroke: each
 * listener validates its own field first and then the other one. The finish button is enabled only
 * when both passwords are at least six characters and differ. Tapping it sends uid, old and new
 * password through NetHelper with message code 0. The reply returns on the main-thread handler,
 * and parseJson turns its result code into a toast, closing the screen on success.
 */
package com.smart.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.start.ITextChangedListener;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改密码
 * 
 * */
public class UpdatePwdActivity extends BaseActivitiy {

	/** 旧密码 */
	private CustomFontEditText oldPwdEditText = null;
	/** 新密码 */
	private CustomFontEditText newPwdEditText = null;
	/** 错误信息 */
	private CustomFontTextView errorTextView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.update_pwd_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		oldPwdEditText = (CustomFontEditText) findViewById(R.id.old_pwd_edittext);
		newPwdEditText = (CustomFontEditText) findViewById(R.id.new_pwd_edittext);
		errorTextView = (CustomFontTextView) findViewById(R.id.error_textview);

		// Listeners are attached only after all fields are found, because each callback also reads
		// the other field.
		oldPwdEditText.addTextChangedListener(oldPwdTextChangedListener);
		newPwdEditText.addTextChangedListener(newPwdTextChangedListener);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.update_pwd);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}

		});
	}

	@Override
	protected void initListener() {
		// Every id added to this list gets the shared click listener; it now holds only the finish
		// button.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.finish_textview);
		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.finish_textview:
				// Sends whatever the fields hold now; the input checks are not repeated here.
				updatePwd();
				break;

			default:
				break;
			}
		}
	};

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Code 0 matches the one passed to NetHelper in updatePwd. A null obj becomes the
				// text null, which is not a JSON object, so parseJson shows the failure toast.
				String json = String.valueOf(msg.obj);
				parseJson(json);
				break;

			default:
				break;
			}
		};
	};

	ITextChangedListener oldPwdTextChangedListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onOldPwdChg(s.toString());
		}
	};

	ITextChangedListener newPwdTextChangedListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onNewPwdChg(s.toString());
		}
	};

	/**
	 * Checks the old password, then the new one, and stops at the first failure so that error
	 * stays shown. Example: old abc123 and new abc123 both pass the length check but match, so the
	 * same-password error shows and the button stays disabled.
	 */
	private void onOldPwdChg(String oldPwd) {
		boolean isAllOk = false;

		boolean oldOk = checkOldPwd(oldPwd);
		if (oldOk) {
			// 获取新密码字符串
			String newPwd = newPwdEditText.getText().toString();
			boolean newOk = checkNewPwd(newPwd);

			if (newOk) {

				// 判断新旧密码是否相同
				if (oldPwd.equals(newPwd)) {
					showError(true, "新密码和旧密码不能一样，请重新输入");

				} else {
					isAllOk = true;
					showError(false, "");
				}
			}

		}

		setFinishBtnEnabled(isAllOk);
	}

	/**
	 * Same as onOldPwdChg with the order swapped, so when both fields are bad the error shown is
	 * for the field being edited.
	 */
	private void onNewPwdChg(String newPwd) {
		boolean isAllOk = false;

		boolean newOk = checkNewPwd(newPwd);
		if (newOk) {
			// 获取旧密码字符串
			String oldPwd = oldPwdEditText.getText().toString();
			boolean oldOk = checkOldPwd(oldPwd);
			if (oldOk) {

				// 判断新旧密码是否相同
				if (oldPwd.equals(newPwd)) {
					showError(true, "新密码和旧密码不能一样，请重新输入");

				} else {
					isAllOk = true;
					showError(false, "");
				}
			}

		}
		setFinishBtnEnabled(isAllOk);
	}

	/** 检查旧密码是否合法 */
	private boolean checkOldPwd(String oldPwd) {
		boolean isOk = false;

		// Empty and short input get different messages. A passing value does not hide the error;
		// only the callers do that, once every check passes.
		if (TextUtils.isEmpty(oldPwd)) {
			showError(true, "请输入旧密码");

		} else {
			if (oldPwd.length() < 6) {
				showError(true, "旧密码格式不正确");

			} else {
				isOk = true;
			}
		}

		return isOk;
	}

	/** 检查新密码是否合法 */
	private boolean checkNewPwd(String newPwd) {
		boolean isOk = false;

		// 判断新密码是否为空和合法
		if (TextUtils.isEmpty(newPwd)) {
			showError(true, "请输入新密码");

		} else {
			// Length is the only rule: 12345 fails and 123456 passes, whatever the characters.
			if (newPwd.length() < 6) {
				showError(true, "新密码格式不正确");

			} else {
				isOk = true;
			}

		}

		return isOk;
	}

	/** 设置完成按钮是否可点击 */
	private void setFinishBtnEnabled(boolean enabled) {
		CustomFontTextView finishTextView = (CustomFontTextView) findViewById(R.id.finish_textview);
		finishTextView.setEnabled(enabled);

		// Enabled shows a pressed-state drawable, disabled a flat c10 colour.
		if (enabled) {
			finishTextView.setBackgroundResource(R.drawable.c1_c10_press_bg);
		} else {
			finishTextView.setBackgroundColor(getResources().getColor(R.color.c10));
		}
	}

	private void updatePwd() {
		String oldPwd = oldPwdEditText.getText().toString();
		String newPwd = newPwdEditText.getText().toString();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("old_pwd", oldPwd);
		params.put("new_pwd", newPwd);

		NetHelper.getInstance().sendRequest(context, params, handler, 0,
				new String[] { "https://api.example/index.php/user/user/resetPwd" });
	}

	private void showError(final boolean show, final String errorMsg) {
		// Runs on the UI thread so it can be called from any thread. Hiding uses INVISIBLE so the
		// layout does not shift, and the old text is kept.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				errorTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
				if (show) {
					errorTextView.setText(errorMsg);
				}
			}
		});
	}

	private void parseJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int result = jsonObject.getInt("result");

			// 1 closes the screen and -1 refocuses the old-password field. The listed error codes
			// give a generic failure toast, and any other code does nothing.
			switch (result) {
			case 1:
				ToastHelper.makeText(context, "修改密码成功");
				finish();
				break;

			case -1:
				ToastHelper.makeText(context, "旧密码不对，请重新输入旧密码");
				oldPwdEditText.requestFocus();
				break;

			case -2:
				ToastHelper.makeText(context, "当前用户不存在");
				break;

			case -18:
			case -15:
			case -12:
			case -10:
			case 0:
				ToastHelper.makeText(context, "修改密码失败");
				break;

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "修改密码失败");
		}
	}
}
