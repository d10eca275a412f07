/*
 * Lets the user bind or change a phone number by requesting a verify code and then submitting the
 * phone and code. Edits in either field re-validate both fields and switch the bind button and
 * error line on or off. Taps go through one shared click listener. Network replies come back
 * through the main-looper handler, which sends them to the matching parser by message code. A
 * single lazily created countdown timer locks the code button after a request and is reset on
 * failure or when the dialog stops.
 */
package com.smart.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.start.ITextChangedListener;
import com.smart.user.UserNetHelper;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class BindPhoneDialog extends BaseDialog {

	/**
	 * Cooldown in milliseconds: 1 * 60 * 1000 = 60000, so the code button stays locked for 60
	 * seconds and ticks once per second.
	 */
	private static final int MAX_TIME = 1 * 60 * 1000;
	/**
	 * Kept from the constructor and used for resources, inflating the layout and showing toasts.
	 */
	private Context context = null;
	private CommonTitleView commonTitleView = null;
	/* 电话号码 */
	private CustomFontEditText telEditText = null;
	/* 获取验证码按钮 */
	private CustomFontTextView getVcodeTextView = null;
	private CustomFontEditText vCodeEditText = null;
	/* 绑定按钮 */
	private CustomFontTextView bindTextView = null;
	/* 错误信息 */
	private CustomFontTextView errorTextView = null;
	/**
	 * Built on the first startCountTimer call and reused after that; it stays null until then,
	 * which reInitCountTimer checks.
	 */
	private CountDownTimer countDownTimer = null;

	/**
	 * Both buttons share this listener through initListeners, and the clicked view's id picks the
	 * action.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_verify_code_textview:
				getVerifyCode();
				break;
			case R.id.complete_textview:
				bindPhone();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Runs on the main thread; what 0 and what 1 match the codes passed to sendRequest in
	 * getVerifyCode and bindPhone, and msg.obj is turned into a string before parsing.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String json = null;
			String updateJson = null;
			switch (msg.what) {
			case 0:
				json = String.valueOf(msg.obj);
				parseGetVerifyCode(json);
				break;
			case 1:
				updateJson = String.valueOf(msg.obj);
				paseBindResult(updateJson);
				ILog.e(updateJson);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Fires on every edit of the phone field, so validation runs per keystroke.
	 */
	ITextChangedListener phoneChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTelChg(s.toString());
		}

	};
	ITextChangedListener vCodeChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onVcodeChg(s.toString());
		}

	};
	private BindListener bindListener = null;

	public BindPhoneDialog(Context context) {
		super(context, R.style.photo_dialog);
		this.context = context;
	}

	public BindPhoneDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public BindPhoneDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sets the content width to the full screen width in pixels, overriding MATCH_PARENT.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.bind_phone_dialog_view, null);
		setContentView(view,params);
		// The views must be found in initViews before initListeners looks them up again by id to
		// attach the click listener.
		initTitle();
		initViews();
		initListeners();
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("绑定手机");
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
					@Override
					public void onLeftBtnClick() {
						onBackPressed();
					}
				});

	}

	@Override
	protected void initViews() {
		telEditText = (CustomFontEditText) findViewById(R.id.tel_edittext);
		getVcodeTextView = (CustomFontTextView) findViewById(R.id.get_verify_code_textview);
		vCodeEditText = (CustomFontEditText) findViewById(R.id.vcode_edittext);
		bindTextView = (CustomFontTextView) findViewById(R.id.complete_textview);
		errorTextView = (CustomFontTextView) findViewById(R.id.error_textview);

		telEditText.addTextChangedListener(phoneChgListener);
		vCodeEditText.addTextChangedListener(vCodeChgListener);
	}

	@Override
	protected void initListeners() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.get_verify_code_textview);
		viewIdList.add(R.id.complete_textview);
		for (Integer viewId : viewIdList) {
			View view = findViewById(viewId);
			view.setOnClickListener(listener);
		}
	}

	/**
	 * The bind button is enabled only when both fields pass. Each check shows its own error and
	 * stops at the first field that fails, so that field's message stays visible. The error line
	 * is cleared only when both fields are valid.
	 */
	private void onTelChg(String tel) {
		boolean isAllOk = false;
		boolean telOk = checkTel(tel);
		if (telOk) {
			boolean vCodeOk = checkVcode(vCodeEditText.getText().toString());
			if (vCodeOk) {
				isAllOk = true;
				showError(false, "");
			}
		}
		setLoginBtnEndabled(isAllOk);
	}

	/**
	 * Mirrors onTelChg with the order reversed: the code is checked first, then the phone.
	 */
	private void onVcodeChg(String vCode) {
		boolean isAllOk = false;
		boolean vCodeOk = checkVcode(vCode);
		if (vCodeOk) {
			boolean telOk = checkTel(telEditText.getText().toString());
			if (telOk) {
				isAllOk = true;
				showError(false, "");
			}
		}
		setLoginBtnEndabled(isAllOk);
	}

	/**
	 * The format rule lives in CheckHelper; on failure the invalid-phone string resource is shown
	 * as the error.
	 */
	private boolean checkTel(String tel) {
		boolean checkOk = CheckHelper.isRightFomatPhone(tel);
		if (!checkOk) {
			showError(true,
					context.getResources().getString(
							R.string.invalid_input_phone));
		}
		return checkOk;
	}

	/**
	 * Only presence and a minimum length are checked: "" shows the enter-code prompt, "123" shows
	 * the format error, and "1234" or longer passes without any digit check.
	 */
	private boolean checkVcode(String vCode) {
		boolean checkOk = false;
		if (TextUtils.isEmpty(vCode)) {
			showError(true, "请输入验证码");
		} else {
			if (vCode.length() < 4) {
				showError(true, "验证码格式不正确");
			} else {
				checkOk = true;
			}
		}
		return checkOk;
	}

	/**
	 * Besides toggling enabled, this swaps between a pressable drawable background and a flat c10
	 * colour.
	 */
	private void setLoginBtnEndabled(boolean enabled) {
		bindTextView.setEnabled(enabled);
		if (enabled) {
			bindTextView.setBackgroundResource(R.drawable.c1_c10_press_bg);
		} else {
			bindTextView.setBackgroundColor(context.getResources().getColor(
					R.color.c10));
		}
	}

	/**
	 * INVISIBLE keeps the row's space in the layout; when hiding, the old text is left in place
	 * and only the visibility changes.
	 */
	private void showError(boolean show, String resid) {
		errorTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		if (show) {
			errorTextView.setText(resid);
		}
	}

	/**
	 * The phone and code are read at tap time, and the request is sent with what 1 so the handler
	 * routes the reply to paseBindResult.
	 */
	private void bindPhone() {
		HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", PrefUtil.getUid());
		params.put("phone", telEditText.getText().toString());
		params.put("vcode", vCodeEditText.getText().toString());
		NetHelper.getInstance().sendRequest(context, params, handler, 1,
				Constant.UPDATE_USER_INFOS);
	}

	/**
	 * Any listed negative code or 0 shows the failure toast, 1 means success, and any other value
	 * shows nothing; a parse error also shows the failure toast.
	 */
	private void paseBindResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int result = jsonObject.getInt("result");
			switch (result) {
			case -30:
			case -20:
			case -18:
			case -15:
			case -12:
			case -10:
			case 0:
				ToastHelper.makeText(context, "操作失败");
				break;
			case 1:
				ToastHelper.makeText(context, "操作成功");
				// The dialog is dismissed before the callback runs, and the callback still reads
				// the phone from the field; the user info is then reloaded from the server.
				dismiss();
				if (bindListener != null) {
					bindListener.onSuccess(telEditText.getText().toString());
				}
				UserNetHelper.getUserInfo(context);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "操作失败");
		}
	}

	/** 获取验证码 */
	private void getVerifyCode() {
		// A missing or badly formatted phone only shows a toast and resets the timer, so the
		// button is unlocked if a countdown was running.
		String tel = telEditText.getText().toString();
		if (CheckHelper.isNullOrEmpty(tel)) {
			ToastHelper.makeText(context, "请输入手机号");
			reInitCountTimer();
		} else if (!CheckHelper.isRightFomatPhone(tel)) {
			ToastHelper.makeText(context, "请检查手机号格式是否正确");
			reInitCountTimer();
		} else {
			// The countdown starts before the request is sent, so the button stays locked while
			// waiting; a failed reply calls reInitCountTimer to unlock it.
			startCountTimer();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("telphone", tel);
			params.put("type", "3");
			NetHelper.getInstance().sendRequest(
					context,
					params,
					handler,
					0,
					new String[] { "http://api2.example/index.php/user/user/getVCode" });
		}
	}

	/**
	 * If "result" is absent or null, nothing happens and the countdown keeps running; only 1 keeps
	 * it running on purpose, and every other code or a parse error resets it.
	 */
	private void parseGetVerifyCode(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				switch (result) {
				case -30:
					ToastHelper.makeText(context, "该手机号未注册");
					reInitCountTimer();
					break;
				case -20:
					ToastHelper.makeText(context, "手机号格式不正确");
					reInitCountTimer();
					break;
				case 1:
					ToastHelper
							.makeText(
									context,
									"验证码已发送到你的手机，请注意查收！");
					break;
				default:
					reInitCountTimer();
					String toastStr = "获取验证码失败";
					ToastHelper.makeText(context, toastStr);
					break;
				}
			}
		} catch (Exception e) {
			reInitCountTimer();
			String toastStr = "获取验证码失败";
			ToastHelper.makeText(context, toastStr);
			e.printStackTrace();
		}
	}

	/**
	 * The button is disabled and restyled first; the existing timer is restarted rather than a new
	 * one being made.
	 */
	private void startCountTimer() {
		getVcodeTextView.setEnabled(false);
		getVcodeTextView.setTextColor(context.getResources().getColor(
				R.color.white));
		getVcodeTextView
				.setBackgroundResource(R.drawable.get_verifycode_bg_c10_selector);
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(MAX_TIME, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Shows whole seconds left, rounded down, e.g. 42500 ms left shows "42 s".
					getVcodeTextView.setText((millisUntilFinished / 1000) + " s");
				}

				@Override
				public void onFinish() {
					getVcodeTextView.setEnabled(true);
					getVcodeTextView.setBackgroundResource(R.drawable.get_verifycode_bg_selector);
					getVcodeTextView.setText(context.getResources().getString(
							R.string.get_verify_code));
					getVcodeTextView.setTextColor(context.getResources()
							.getColor(R.color.c1_c14_press_color));
				}
			};
		}
		countDownTimer.start();
	}

	private void reInitCountTimer() {
		if (countDownTimer != null) {
			// onFinish is called directly to restore the button's text, style and enabled state at
			// once, and cancel then stops further ticks from overwriting it.
			countDownTimer.onFinish();
			countDownTimer.cancel();
		}
	}

	@Override
	protected void onStop() {
		// Resets the button when the dialog stops so a running countdown does not keep updating
		// it.
		reInitCountTimer();
		super.onStop();
	}
	
	/**
	 * commonTitleView is only assigned in initTitle during onCreate, so this must be called after
	 * the dialog has been created; type 0 selects the bind title and any other value the change
	 * title.
	 */
	public void setType(int type) {
		commonTitleView.setCenterTitleText(type == 0 ? "绑定手机号" : "更换手机号");
	}

	public void setBindListener(BindListener bindListener) {
		this.bindListener = bindListener;
	}

	@Override
	public void show() {
		// Gravity and animation are set before super.show; the size is applied afterwards from the
		// window attributes, stretching the window to the full screen width and height.
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		// 添加动画
		window.setWindowAnimations(R.style.share_style);
		super.show();
		android.view.WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		layoutParams.width = metrics.widthPixels;
		layoutParams.height = metrics.heightPixels;
		window.setAttributes(layoutParams);
	}

	/**
	 * A plain class with an empty onSuccess, so callers subclass it and override only what they
	 * need.
	 */
	public static class BindListener {
		public void onSuccess(String tel) {

		}
	}
}
