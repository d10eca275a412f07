/*
 * Runs the phone-and-password login screen. initViews fills the phone field from the "tel" extra
 * or from the last logged-in user, and text watchers re-check both fields on every change so the
 * login button is enabled only when both pass. login() hands the typed values to LoginHelper,
 * whose callbacks post codes 0, 1 or 2 to a main-looper Handler; that handler dismisses the
 * progress dialog and opens MainActivity on success. showLstLoginInfo compares input against the
 * stored last-login phone to decide whether the head icon is shown. The forgot-password screen is
 * started with request code 100, and its returned "tel" refills the phone field.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.main.MainActivity;
import com.smart.third.UniversalImageLoadTool;
import com.smart.user.UserInfo;
import com.smart.util.CommonUtil;
import com.smart.util.LoginHelper;
import com.smart.util.PageEnter;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

public class LoginActivity extends BaseActivitiy {

	private ImageView headIconImageView = null;
	private CustomFontEditText telEditText = null;
	private CustomFontEditText pwdEditText = null;
	private ImageView telCheckImageView = null;
	private ImageView pwdCheckImageView = null;

	/**
	 * Phone and image of the last logged-in user, read once in initViews and compared against
	 * typed input by showLstLoginInfo.
	 */
	private String lstLoginTel = null;
	private String lstLoginImage = null;
	/**
	 * Phone from the "tel" intent extra; it stays null when the extra is absent.
	 */
	private String tel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_activity_view);
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().add(0, this);
	}

	@Override
	protected void getIntentData() {
		tel = getIntent().getStringExtra("tel");
	}

	@Override
	protected void initViews() {

		headIconImageView = (ImageView) findViewById(R.id.head_icon_imageview);

		telEditText = (CustomFontEditText) findViewById(R.id.tel_edittext);
		pwdEditText = (CustomFontEditText) findViewById(R.id.pwd_edittext);

		telCheckImageView = (ImageView) findViewById(R.id.tel_check_right_imageview);
		pwdCheckImageView = (ImageView) findViewById(R.id.pwd_check_right_imageview);

		// Listeners are attached before the prefill below, so setText on either field already runs
		// checkInput and updates the icons and the login button.
		telEditText.addTextChangedListener(phoneChgListener);
		pwdEditText.addTextChangedListener(pwdChgListener);

		// 处理传入参数
		if (!CheckHelper.isNullOrEmpty(tel)) {
			telEditText.setText(tel);
			pwdEditText.requestFocus();
		}

		// Runs after the tel prefill: with a non-empty tel, showLstLoginInfo only decides the head
		// icon; otherwise it may put the last login phone into the field.
		UserInfo userInfo = UserInfo.getLastLoginUserInfo();
		lstLoginTel = userInfo.getPhone();
		lstLoginImage = userInfo.getImage();
		showLstLoginInfo(tel);
	}

	/**
	 * Does nothing when no last-login phone is stored. Example with stored phone A and an image:
	 * inputTel empty fills the field with A and shows the image; inputTel equal to A shows the
	 * image; any other number hides the icon.
	 */
	private void showLstLoginInfo(String inputTel) {

		if (!TextUtils.isEmpty(lstLoginTel)) {
			// 如果手机号文本框没输入手机号, 并且本地有有存储的上次登录的信息, 那么显示上次登录的手机号和头像
			if (TextUtils.isEmpty(inputTel)) {
				telEditText.setText(lstLoginTel);
				pwdEditText.requestFocus();
				if (TextUtils.isEmpty(lstLoginImage)) {
					headIconImageView.setVisibility(View.GONE);
				} else {
					headIconImageView.setVisibility(View.VISIBLE);
					UniversalImageLoadTool.disPlay(lstLoginImage, headIconImageView, R.drawable.def_loading_circle_image, 360);
				}
			}
			// 如果本地有存储的上次登录的信息, 并且输入的手机号 == 上次登录的手机号, 那么显示上次登录的头像
			else if (inputTel.equals(lstLoginTel)) {
				if (TextUtils.isEmpty(lstLoginImage)) {
					headIconImageView.setVisibility(View.GONE);
				} else {
					headIconImageView.setVisibility(View.VISIBLE);
					UniversalImageLoadTool.disPlay(lstLoginImage, headIconImageView, R.drawable.def_loading_circle_image, 360);
				}
			} else {
				headIconImageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		// Left button closes this screen; right button opens RegisterActivity.
		commonTitleView.setLeftBtnBackgroud(R.drawable.title_close_selector);
		commonTitleView.setCenterTitleText(R.string.login);
		commonTitleView.setRightBtnText("注册");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onRightBtnClick() {
				startActivity(new Intent(context, RegisterActivity.class));
			}

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		// All four clickable views share one listener that dispatches on view id.
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.login_tv);
		viewIdList.add(R.id.froget_pwd_tv);
		viewIdList.add(R.id.tel_check_right_imageview);
		viewIdList.add(R.id.pwd_check_right_imageview);

		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 (the forgot-password screen) is handled, and the returned tel is used
		// only when it is non-empty and all digits.
		switch (requestCode) {
		case 100:
			if (null != data) {
				String tel = data.getStringExtra("tel");
				if (!TextUtils.isEmpty(tel) && TextUtils.isDigitsOnly(tel)) {
					// This local shadows the field of the same name, but both resolve to the same
					// view id.
					EditText telEditText = (EditText) this.findViewById(R.id.tel_edittext);
					telEditText.setText(tel);

					EditText pwdEditText = (EditText) this.findViewById(R.id.pwd_edittext);
					pwdEditText.requestFocus();
				}
			}
			break;
		}
	}

	// ========================= 监听 =========================
	// View点击监听
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_tv:
				login();
				break;
			case R.id.froget_pwd_tv:// 忘记密码
				startActivityForResult(new Intent(context, FindPwdActivity.class), 100);
				break;
			case R.id.tel_check_right_imageview:// 手机号右侧,对号和清除图标(号码正确显示对勾,否则显示清除图标)
				// The right icon doubles as a clear button: when the phone is invalid it shows
				// clear_selector and a tap empties the field; when valid, a tap does nothing.
				if (!checkPhone(telEditText.getText().toString())) {
					telEditText.setText("");
				}
				break;
			case R.id.pwd_check_right_imageview:// 密码右侧,对号和清除图标(密码正确显示对勾,否则显示清除图标)
				if (!checkPwd(pwdEditText.getText().toString())) {
					pwdEditText.setText("");
				}
				break;
			}
		}
	};

	// handler
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes come from nomalLoginListener: 0 success, 1 network error, 2 failure; every
			// branch dismisses the progress shown by login().
			switch (msg.what) {

			case 0:
				IwyProgress.getInstance().dismissProgress();
				((CustomFontTextView) findViewById(R.id.login_tv)).setText("登录...");
				// 登陆成功
				startActivity(new Intent(context, MainActivity.class));
				break;

			case 1:// 网络错误
				showError(true, R.string.net_error);
				IwyProgress.getInstance().dismissProgress();
				break;
			case 2:// 登陆失败
				IwyProgress.getInstance().dismissProgress();
				break;
			}
		}
	};

	// 普通登录回调
	LoginHelper.LoginListener nomalLoginListener = new LoginHelper.LoginListener() {

		@Override
		public void onSuccess() {
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onFailed() {
			handler.sendEmptyMessage(2);
		}

		@Override
		public void onNetError() {
			handler.sendEmptyMessage(1);
		}

		// Besides dismissing the progress through code 2, maps the result code to a message
		// through loginError.
		@Override
		public void onFailed(int resultCode) {
			handler.sendEmptyMessage(2);
			loginError(resultCode);
		}
	};

	// 手机号文本框内容改变, 监听器
	ITextChangedListener phoneChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Phone edits check the phone first; the password is checked only when the phone is
			// valid.
			checkInput(true, s.toString(), pwdEditText.getText().toString());
		}
	};

	// 密码框内容改变, 监听器
	ITextChangedListener pwdChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Password edits check the password first; the phone is checked only when the password
			// is valid.
			checkInput(false, telEditText.getText().toString(), s.toString());
		}
	};

	// ========================= 逻辑处理 =========================
	// 登陆
	private void login() {
		// The keyboard is closed using the password field's window token before the request
		// starts.
		CommonUtil.closeKeyBroad(context, ((EditText) findViewById(R.id.pwd_edittext)).getWindowToken());
		String tel = ((EditText) findViewById(R.id.tel_edittext)).getText().toString();
		String pwd = ((EditText) findViewById(R.id.pwd_edittext)).getText().toString();
		// Progress is shown right after the request starts and is dismissed by the handler on
		// every outcome.
		LoginHelper.getInstance().nomalLogin(tel, pwd, nomalLoginListener);
		IwyProgress.getInstance().showProgress(context, "");
	}

	// ---提示------------------------------------------------------------------------
	// 登录错误信息提示
	private void loginError(int resultCode) {
		// Code -20 also opens the unregistered page with the typed phone; codes not listed show no
		// message.
		switch (resultCode) {
		case -20:// 显示手机号未注册
			showError(true, R.string.phone_not_exist);
			String tel = ((EditText) findViewById(R.id.tel_edittext)).getText().toString();
			PageEnter.getInstance().toUnRegisterPage(context, tel);
			break;
		case 0:// 用户名密码错误
			showError(true, R.string.phone_or_pwd_error);
			break;
		case -30: // 用户被冻结
			showError(true, R.string.phone_frozen);
			break;
		case -18:// 数据异常
		case -15:
		case -12:
		case -10:
			showError(true, R.string.param_error);
			break;
		}
	}

	// ---输入检查------------------------------------------------------------------------
	private void checkInput(boolean checkPhoneFirst, String phone, String pwd) {
		// The second field is checked only when the first passes, so otherwise only the first
		// field's error and icon refresh. Example: valid phone with password "12345" makes
		// checkPwd false and disables the button; a valid phone also refreshes the head icon, an
		// invalid one hides it.
		boolean isCheckRight = false;

		if (checkPhoneFirst) {
			boolean isPhoneRight = checkPhone(phone);
			if (isPhoneRight) {
				isCheckRight = checkPwd(pwd);
				showLstLoginInfo(phone); // 对比过手机号正确之后才显示上次登录的头像
			} else {
				headIconImageView.setVisibility(View.GONE);
			}
		} else {
			boolean isPwdRight = checkPwd(pwd);
			if (isPwdRight) {
				isCheckRight = checkPhone(phone);
			}

		}
		setLoginBtnEndabled(isCheckRight);
	}

	private boolean checkPhone(String phone) {
		// showError is called on both outcomes, so the most recent check decides what the error
		// line shows.
		boolean isRight = CheckHelper.isRightFomatPhone(phone);
		showError(!isRight, R.string.invalid_input_phone);
		telCheckImageView.setImageResource(isRight ? R.drawable.check_right : R.drawable.clear_selector);
		return isRight;
	}

	private boolean checkPwd(String pwd) {
		boolean isRight = false;
		// An empty password asks for one and leaves the icon unchanged; a non-empty one is valid
		// from 6 characters, so "12345" fails and "123456" passes.
		if (!CheckHelper.isNullOrEmpty(pwd)) {
			isRight = pwd.length() >= 6;
			showError(!isRight, R.string.invalid_input_pwd);
			pwdCheckImageView.setImageResource(isRight ? R.drawable.check_right : R.drawable.clear_selector);
		} else {
			showError(true, R.string.please_input_pwd);
		}

		return isRight;
	}

	/**
	 * Enabled uses the pressed-state background; disabled falls back to the flat c10 colour.
	 */
	private void setLoginBtnEndabled(boolean enabled) {
		CustomFontTextView loginTextView = ((CustomFontTextView) findViewById(R.id.login_tv));
		loginTextView.setEnabled(enabled);
		if (enabled) {
			loginTextView.setBackgroundResource(R.drawable.c1_c16_press_bg);
		} else {
			loginTextView.setBackgroundColor(getResources().getColor(R.color.c10));
		}
	}

	private void showError(final boolean show, final int resid) {
		// Posted to the UI thread so callers off the main thread can use it; INVISIBLE keeps the
		// line's layout space when hidden.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CustomFontTextView textView = ((CustomFontTextView) findViewById(R.id.error_textview));
				textView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
				if (show) {
					textView.setText(resid);
				}
			}
		});
	}
}
