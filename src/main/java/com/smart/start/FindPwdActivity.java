/*
 * Runs a password reset by phone. The user enters a phone number, asks for a verification code,
 * then submits a new password together with that code. Text-change listeners re-check all three
 * fields on each edit and enable the complete button only when all of them pass, while checkPhone
 * also drives the get-code button. Both server requests go through NetHelper with the shared
 * handler, whose message what value (0 for the code request, 1 for the reset) sends each reply to
 * its parser. A 60-second CountDownTimer, tracked by isCounting, locks the get-code button after a
 * request and is reset on failure, on success or on back.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FindPwdActivity extends BaseActivitiy{

	/**
	 * Countdown length in milliseconds: 60 000 ms ticking once per second, so the get-code button
	 * stays locked for about 60 s.
	 */
	private static final int MAX_TIME = 1000 * 60;
	
	private CustomFontEditText telEditText = null;
	private CustomFontEditText pwdEditText = null;
	private ImageView telCheckImageView = null;
	private ImageView pwdCheckImageView = null;
	
	private CustomFontEditText verifyCodeEditText = null;
	private CustomFontTextView getVcodeTextView = null;
	private CustomFontTextView completeTextView = null;
	
	private CountDownTimer countDownTimer = null;
	/**
	 * True from startCountTimer until onFinish runs, including when reInitCountTimer calls it.
	 * While it is true, checkPhone leaves the get-code button as it is.
	 */
	private boolean isCounting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.find_pwd_activity);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView)findViewById(R.id.title_view);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setCenterTitleText("重置密码");
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
					@Override
					public void onLeftBtnClick() {
						FindPwdActivity.this.onBackPressed();
					}
				});
	}

	@Override
	protected void initViews() {
		telEditText = (CustomFontEditText)findViewById(R.id.tel_edittext);
		pwdEditText = (CustomFontEditText)findViewById(R.id.pwd_edittext);
		telCheckImageView = (ImageView)findViewById(R.id.tel_check_right_imageview);
		pwdCheckImageView = (ImageView)findViewById(R.id.pwd_check_right_imageview);
		
		verifyCodeEditText = (CustomFontEditText)findViewById(R.id.vcode_edittext);
		getVcodeTextView = (CustomFontTextView)findViewById(R.id.get_verify_code_textview);
		completeTextView = (CustomFontTextView)findViewById(R.id.complete_textview);
		
		telEditText.addTextChangedListener(phoneChgListener);
		pwdEditText.addTextChangedListener(pwdChgListener);
		verifyCodeEditText.addTextChangedListener(vcodeChgListener);
	}
	
	@Override
	protected void initListener() {
		List<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.get_verify_code_textview);
		viewIdList.add(R.id.complete_textview);
		viewIdList.add(R.id.tel_check_right_imageview);
		viewIdList.add(R.id.pwd_check_right_imageview);
		
		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_verify_code_textview :
				getVerifyCode();
				break;
			case R.id.complete_textview :
				resetPwd();
				break;
			// The check icons also act as clear buttons. When a field fails its check, the icon
			// shows the clear drawable, and tapping it empties the field; a valid field is left
			// untouched.
			case R.id.tel_check_right_imageview:
				if(!checkPhone(telEditText.getText().toString())) {
					telEditText.setText("");
				}
				break;
			case R.id.pwd_check_right_imageview:
				if(!checkPwd(pwdEditText.getText().toString())) {
					pwdEditText.setText("");
				}
				break;
			}
		}
	};
	
	/**
	 * Bound to the main looper, so the parsers can touch views and show toasts. The what codes
	 * match those passed to sendRequest: 0 from getVerifyCode and 1 from resetPwd. String.valueOf
	 * turns a null obj into the text "null", which cannot be read as a JSON object, so the parser
	 * reports a failure.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String result = String.valueOf(msg.obj);
				parseGetVerifyCode(result);
				ILog.e(result);
				break;
			case 1:
				String passwordStr = String.valueOf(msg.obj);
				parseGetFindPwd(passwordStr);
				ILog.e(passwordStr);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * isPwdRight is reused as the overall result: it first holds the password check and then the
	 * code check, and each check runs only when the one before it passed. For example, a valid
	 * phone, password "abc123" and code "12" give true, true, false, so the button is disabled.
	 * Because of this order, the password icon is not refreshed while the phone is invalid.
	 */
	private void onTelChg(String tel){
		boolean isPhoneRight = checkPhone(tel);
		boolean isPwdRight = false;
		if (isPhoneRight) {
			isPwdRight = checkPwd(pwdEditText.getText().toString());
			if (isPwdRight) {
				isPwdRight = checkVcode(verifyCodeEditText.getText().toString());
			}
		}
		setLoginBtnEndabled(isPwdRight);
	}
	
	private void onPwdChg(String pwd) {
		boolean isPwdRight = checkPwd(pwd);
		boolean isPhoneRight = false;
		if (isPwdRight) {
			isPhoneRight = checkPhone(telEditText.getText().toString());
			if (isPhoneRight) {
				isPwdRight = checkVcode(verifyCodeEditText.getText().toString());
			}
		}

		// Both flags must be true. With an invalid password, isPhoneRight stays false and the
		// phone icon is not refreshed.
		setLoginBtnEndabled(isPwdRight && isPhoneRight);
	}
	
	private void onVcodeChg(String vCode) {
		// Reads the field directly rather than the vCode argument. Here isPwdRight holds the code
		// check and isPhoneRight ends up holding the password check.
		boolean isPwdRight = checkVcode(verifyCodeEditText.getText().toString());
		boolean isPhoneRight = false;
		if (isPwdRight) {
			isPhoneRight = checkPhone(telEditText.getText().toString());
			if (isPhoneRight) {
				isPhoneRight = checkPwd(pwdEditText.getText().toString());
			}
		}
		
		setLoginBtnEndabled(isPwdRight && isPhoneRight);
	}
	
	/**
	 * Besides the icon, this enables or disables the get-code button each time the phone text is
	 * checked, unless a countdown is running.
	 */
	private boolean checkPhone(String tel) {
		boolean isPhoneRight = CheckHelper.isRightFomatPhone(tel);
		telCheckImageView.setImageResource(isPhoneRight ? R.drawable.check_right : R.drawable.clear_selector);
		if (!isCounting) {
			setVerifyTextViewEnabled(isPhoneRight);
		}
		return isPhoneRight;
	}
	
	private boolean checkPwd(String pwd) {
		boolean isRightPwd = false;
		// Needs at least six characters: "12345" fails and "123456" passes. The emptiness check
		// runs first, before length() is called.
		if (!CheckHelper.isNullOrEmpty(pwd)&& pwd.length() >= 6) {
			isRightPwd = true;
		}
		pwdCheckImageView.setImageResource(isRightPwd ? R.drawable.check_right : R.drawable.clear_selector);
		return isRightPwd;
	}
	
	private boolean checkVcode(String vCode) {
		// Needs at least four characters; the code's format is not checked otherwise.
		return  (!TextUtils.isEmpty(vCode) && vCode.length() >= 4);
	}
	
	/**
	 * Enabling also switches to the pressed-state drawable; disabling replaces the background with
	 * the plain c10 color.
	 */
	private void setLoginBtnEndabled(boolean enabled) {
		completeTextView.setEnabled(enabled);
		if (enabled) {
			completeTextView.setBackgroundResource(R.drawable.c1_c16_press_bg);
		} else {
			completeTextView.setBackgroundColor(getResources().getColor(R.color.c10));
		}
	}
	
	ITextChangedListener phoneChgListener = new ITextChangedListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onTelChg(s.toString());
		}
	};
	
	ITextChangedListener pwdChgListener = new ITextChangedListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onPwdChg(s.toString());
		}
	};
	
	ITextChangedListener vcodeChgListener = new ITextChangedListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onVcodeChg(s.toString());
		}
	};
	
	/**
	 * 重置密码，参数：telphone 手机号，pwd 密码，vcode 验证码
	 */
	private void resetPwd() {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		String tel = telEditText.getText().toString();
		String pwd = pwdEditText.getText().toString();
		String verifyCode = verifyCodeEditText.getText().toString();
		paraMap.put("telphone", tel);
		paraMap.put("vcode",verifyCode);
		paraMap.put("pwd", pwd);
		String url1 = "https://api.sport.example/index.php/user/user/getBackPwd";
		// No field check is made here. The method relies on the complete button being enabled,
		// which the change listeners allow only when all three fields pass. The reply arrives in
		// handler as what 1.
		NetHelper.getInstance().sendRequest(context, paraMap,handler, 1,url1);
	}
	
	/**
	 * 解析重置密码结果
	 * 1 成功；-1 手机号没有注册；-2 验证码已经过期；-3 验证码不对
	 * @param result
	 */
	private void parseGetFindPwd(String result){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			// A missing or non-integer result throws, and the catch below reports that as a
			// failure.
			int serverInt = jsonObject.getInt("result");
			switch (serverInt) {
			case 1:
				ToastHelper.makeText(context, "密码重置成功");
				Intent intent = new Intent();
				intent.putExtra("tel", telEditText.getText().toString());
				// Returns result code 100 to the launching activity, with the phone number under
				// "tel". The timer is reset before finishing.
				setResult(100, intent);
				reInitCountTimer();
				finish();
				break;
			case -1:
				ToastHelper.makeText(context, "此手机号没注册，请确认手机号");
				break;
			case -2:
				ToastHelper.makeText(context, "验证码已经过期");
				break;
			case -3: 
				ToastHelper.makeText(context, "验证码不对");
				break;
			case -10:
			case -12:
			case -15:
			case -18:
			case 0:
				ToastHelper.makeText(context, "找回密码失败");
				break;
			case -20://手机号格式不正确
				ToastHelper.makeText(context, "手机号格式不正确");
				break;
			// Any other code shows nothing and leaves the screen unchanged.
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "找回密码失败");
		}
	}
	
	 /**
     * 获取验证码，参数：telphone 手机号，type 2 表示找回密码用
     */
    private void getVerifyCode() {
    	String tel = telEditText.getText().toString();
    	// Both invalid-input branches reset the timer, which ends any countdown and re-enables the
    	// get-code button.
    	if (CheckHelper.isNullOrEmpty(tel)) {
    		ToastHelper.makeText(context, "请输入手机号");
    		reInitCountTimer();
		} else if (!CheckHelper.isRightFomatPhone(tel)) {
			ToastHelper.makeText(context, "请检查手机号格式是否正确");
			reInitCountTimer();
		} else {
			// The countdown starts before the request is sent, so the button locks at once. If the
			// reply reports a failure, parseGetVerifyCode resets it.
			startCountTimer();
			
			HashMap<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("telphone", tel);
			paraMap.put("type", "2");
			String url = "https://api.sport.example/index.php/user/user/getVCode";
			NetHelper.getInstance().sendRequest(context, paraMap, handler, 0, url);
		}
	}
	
	/**
	 * 解析获取验证码 请求
	 * 1 表示成功； -30 表示手机号未注册；-20 手机号格式不正确；其它表示获取验证码失败
	 * 
	 * @param result
	 */
	private void parseGetVerifyCode(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A null or absent result returns with no toast and leaves the countdown running.
			if (jsonObject.isNull("result")) {
				return;
			}
			
			int serverInt = jsonObject.getInt("result");
			switch (serverInt) {
			case 1:
				ToastHelper.makeText(context, "验证码已发送到你的手机，请注意查收！");
				break;
			case -30:
				ToastHelper.makeText(context, "该手机号未注册");
				reInitCountTimer();
				break;
			case -20:
				ToastHelper.makeText(context, "手机号格式不正确");
				reInitCountTimer();
				break;
			// Any code other than 1 ends the countdown so the user can ask for a code again.
			default:
				reInitCountTimer();
				ToastHelper.makeText(context, "获取验证码失败");
				break;
			}
		} catch (Exception e) {
			reInitCountTimer();
			ToastHelper.makeText(context, "获取验证码失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * 启动定时器
	 */
	private void startCountTimer() {
		setVerifyTextViewEnabled(false);
		isCounting = true;
		// 实例化定时器
		if (countDownTimer == null) {
			countDownTimer = new CountDownTimer(MAX_TIME, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Shows whole seconds left, truncated: 59 400 ms shows "59 s".
					long time = millisUntilFinished / 1000;
					getVcodeTextView.setText(time + " s");
				}

				@Override
				public void onFinish() {
					isCounting = false;
					setVerifyTextViewEnabled(true);
				}
			};
		}

		countDownTimer.start();
	}
	
	private void setVerifyTextViewEnabled(boolean enabled) {
		getVcodeTextView.setEnabled(enabled);
		if (enabled) {
			getVcodeTextView.setBackgroundResource(R.drawable.get_verifycode_bg_selector);
			// Enabling also restores the button's label, replacing the seconds text left by
			// onTick.
			getVcodeTextView.setText(getResources().getString(R.string.get_verify_code));
			getVcodeTextView.setTextColor(getResources().getColor(R.color.c1_c14_press_color));
		} else {
			// Disabling keeps the current text, so the digits set by onTick stay visible.
			getVcodeTextView.setTextColor(getResources().getColor(R.color.white));
			getVcodeTextView.setBackgroundResource(R.drawable.get_verifycode_bg_c10_selector);
		}
	}
	
	/**
	 * 停止并重新初始化定时器。
	 */
	private void reInitCountTimer() {
		if (countDownTimer != null) {
			// onFinish is called directly so that isCounting is cleared and the button is
			// re-enabled at once; cancel then stops further ticks. If no timer has been created
			// yet, nothing happens.
			countDownTimer.onFinish();
			countDownTimer.cancel();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		reInitCountTimer();
	}
}
