/*
 * Runs the registration screen, where the user enters a phone number, a password and an SMS
 * verification code. Every edit in any of the three fields re-runs all checks and enables the
 * complete button only when all three pass. Tapping the get-code button checks the network and the
 * phone, starts a 60-second countdown and sends the code request; the complete button sends the
 * registration request. Both replies come back to `handler`, which passes them to the parse
 * methods. The `counting` and `agreement` flags are shared state: `counting` stops edits from
 * re-enabling the code button mid-countdown, and `agreement` decides whether registration is sent.
 */
package com.smart.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.smart.data.DataOnLogined;
import com.smart.user.UserInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.welreza.net.NetHelper2;
import com.smart.util.PageEnter;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.welreza.net.NetStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class RegisterActivity extends BaseActivitiy {
	
	// 获取验证码最长时间间隔
	private static final int MAX_TIME = 60 * 1000; 

	private CustomFontEditText telEditText = null;
	private CustomFontEditText pwdEditText = null;
	private ImageView telCheckImageView = null;
	private ImageView pwdCheckImageView = null;
	private CustomFontEditText verifyEditText = null;
	private CustomFontTextView verifyTextView  = null;
	
	private CountDownTimer countDownTimer = null;
	/**
	 * True from `startCountTimer` until `onFinish`; `checkPhone` reads it so a valid phone cannot
	 * re-enable the code button while the countdown runs.
	 */
	private boolean counting = false;
	
	/**
	 * The phone number passed in as the "tel" intent extra, used to prefill the phone field.
	 */
	private String tel = null;
	/**
	 * Starts true and flips on each tap of the tick box; a complete tap registers only while it is
	 * true.
	 */
	private boolean agreement = true;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.register_activity_view);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(0, this);
    }
	
	@Override
	protected void getIntentData() {
		tel = getIntent().getStringExtra("tel");
	}
	
	@Override
	protected void initViews() {
		telEditText = (CustomFontEditText) findViewById(R.id.tel_edittext);
		pwdEditText = (CustomFontEditText) findViewById(R.id.pwd_edittext);
		telCheckImageView = (ImageView) findViewById(R.id.tel_check_right_imageview);
		pwdCheckImageView = (ImageView) findViewById(R.id.pwd_check_right_imageview);
		telEditText.addTextChangedListener(phoneChgListener);
		pwdEditText.addTextChangedListener(pwdChgListener);
		verifyEditText = (CustomFontEditText) findViewById(R.id.vcode_edittext);
		verifyEditText.addTextChangedListener(verifyChgListener);
		
		// This must be found before the `setText` below: that call fires `phoneChgListener`, whose
		// check calls `setVerifyTextViewEnabled` on this view.
		verifyTextView = (CustomFontTextView) findViewById(R.id.get_verify_code_textview);
		
		// Setting the prefilled number runs the text listener, so the icons and buttons match the
		// prefilled value at once. Focus then moves to the password field.
		if(!CheckHelper.isNullOrEmpty(tel)){
			telEditText.setText(tel);
			pwdEditText.requestFocus();
		}
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.register_account);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
			
		});
	}
	
	@Override
	protected void initListener() {
		// Every id here shares the single `listener` below, which tells them apart by view id.
		List<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.get_verify_code_textview);// 获取验证码
		viewIdList.add(R.id.complete_textview);// 完成
		viewIdList.add(R.id.gougou_textview);// 勾勾
		viewIdList.add(R.id.fuwu_tiaokuan_textview);// 服务条款
		viewIdList.add(R.id.private_police_textview);// 隐私策略
		viewIdList.add(R.id.tel_check_right_imageview);// 手机号清空或检测是否符合格式
		viewIdList.add(R.id.pwd_check_right_imageview);// 密码清空或检测是否符合格式
		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}
    
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_verify_code_textview:// 获取手机验证码
				getVCode();
				break;
			case R.id.complete_textview:// 注册完成
				// With the terms box unticked, only a toast is shown and no request is sent.
				if(!agreement){
					ToastHelper.makeText(context, "请选择同意示例服务条款和隐私政策");
				}else{
					register();
				}
				break;
			case R.id.tel_check_right_imageview:
				// The phone icon acts as a clear button: an invalid number is wiped, and a valid
				// one is left as it is. Clearing the field fires the text listener, which checks
				// everything again.
				if(!checkPhone(telEditText.getText().toString())){
					telEditText.setText("");
				}
				break;
			case R.id.pwd_check_right_imageview:
				if(!checkPwd(pwdEditText.getText().toString())){
					pwdEditText.setText("");
				}
				break;
			case R.id.gougou_textview:
				changeAgreeMent(v);
				break;
			case R.id.fuwu_tiaokuan_textview:
				// The argument picks the text to show: 0 for the service terms and 1 for the
				// privacy policy, matching the tapped ids.
				new AgreementDialog(context).freshView(0);
				break;

			case R.id.private_police_textview:
				new AgreementDialog(context).freshView(1);
				break;
			}
		}
	};
	
	/**
	 * 初始化倒计时
	 */
	private void startCountTimer() {
		// The button is disabled before the timer starts, so a second tap cannot send a second
		// request.
		setVerifyTextViewEnabled(false);
		// The timer is built once and reused; each `start()` runs the full `MAX_TIME` again.
		if(null == countDownTimer){
			countDownTimer = new CountDownTimer(MAX_TIME, 1000){

				@Override
				public void onTick(long millisUntilFinished) {
					// Whole seconds are shown, rounded down: 45999 ms left gives "45 s".
					long sec = millisUntilFinished / 1000;
					verifyTextView.setText(new StringBuilder(String.valueOf(sec)).append(" s").toString());
				}

				@Override
				public void onFinish() {
					// Also reached directly from `reInitCountTimer`, so clearing the flag and
					// restoring the button happen at once, not only when time runs out.
					counting = false;
					setVerifyTextViewEnabled(true);
				}
			};
		}
		counting = true;
		countDownTimer.start();
	}
	
	/**
	 * 设置获取验证码按钮是否可用
	 * @param isEnable 是否可用
	 */
	private void setVerifyTextViewEnabled(boolean isEnable) {
		verifyTextView.setEnabled(isEnable);
		// Only the enabled branch resets the label; while disabled, the text stays whatever
		// `onTick` last wrote.
		if(isEnable){
			verifyTextView.setBackgroundResource(R.drawable.get_verifycode_bg_selector);
			verifyTextView.setText(getResources().getString(R.string.get_verify_code));
			verifyTextView.setTextColor(getResources().getColor(R.color.c1_c14_press_color));
		}else{
			verifyTextView.setTextColor(getResources().getColor(R.color.white));
			verifyTextView.setBackgroundResource(R.drawable.get_verifycode_bg_c10_selector);
		}
	}

	/**
	 * 停止计时，将获取验证码按钮恢复为可用状态
	 */
	private void reInitCountTimer() {
		// Calling `onFinish` first restores the button at once, and `cancel` then stops further
		// ticks. If no timer was ever created, nothing happens.
		if(null != countDownTimer){
			countDownTimer.onFinish();
			countDownTimer.cancel();
		}
	}
	
	/**
	 * 手机号，密码，验证码三者输入变化通知事件处理
	 */
	ITextChangedListener phoneChgListener = new ITextChangedListener() {
		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count
				) {
			// Each listener passes the text that just changed and reads the other two fields
			// fresh, so all three checks always see current values.
			checkInput(true,s.toString(), pwdEditText.getText().toString(),
					verifyEditText.getText().toString());
		}
	};

	ITextChangedListener pwdChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			checkInput(false,telEditText.getText().toString(), s.toString(),
					verifyEditText.getText().toString());
		}
	};

	ITextChangedListener verifyChgListener = new ITextChangedListener() {

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			checkInput(false, ((EditText) findViewById(R.id.tel_edittext)).getText().toString(),
					((EditText) findViewById(R.id.pwd_edittext)).getText().toString(), s.toString());
		}
	};
	
	/**
	 * 检测注册页面输入结果，格式是否正确，并据此设置注册按钮是否可用
	 * @param phone 手机号
	 * @param pwd 密码
	 * @param verifyCode 验证码
	 */
	private void checkInput(boolean checkPhoneFirst,String phone,String pwd,String verifyCode) {
		// The results are held in separate variables rather than joined with &&, so both the phone
		// and the password icons update even when an earlier check fails.
		boolean telCheckRight = checkPhone(phone);
		boolean PwdCheckRight = checkPwd(pwd);
		boolean verifyCodeCheckRith = checkVerifyCode(verifyCode);
		setLoginBtnEndabled(telCheckRight && PwdCheckRight && verifyCodeCheckRith);
	}
	
	/**
	 * 设置注册按钮是否可用
	 * @param isEndable 是否可用
	 */
	private void setLoginBtnEndabled(boolean isEndable) {
		CustomFontTextView loginTextView = (CustomFontTextView) findViewById(R.id.complete_textview);
		loginTextView.setEnabled(isEndable);
		if(isEndable){
			loginTextView.setBackgroundResource(R.drawable.c1_c16_press_bg);
		}else{
			loginTextView.setBackgroundColor(getResources().getColor(R.color.c10));
		}
			
	}

	/**
	 * 检测手机号格式
	 * @param phone 手机号
	 * @return 是否正确
	 */
	private boolean checkPhone(String phone){
		boolean isRight = CheckHelper.isRightFomatPhone(phone);
		// Shows the check mark for a valid number and the clear icon otherwise, which `listener`
		// treats as a clear button.
		telCheckImageView.setImageResource(isRight? R.drawable.check_right : R.drawable.clear_selector);
		// A valid phone enables the get-code button unless a countdown is running, and an invalid
		// one disables it. The three text listeners run this on every edit of any field.
		setVerifyTextViewEnabled(isRight && !counting);
		return isRight;
	}
	
	/**
	 * 检测密码格式
	 * @param pwd 密码
	 * @return 密码是否正确
	 */
	private boolean checkPwd(String pwd){
		//不能为空，密码最小长度为6
		boolean rightPwd = !CheckHelper.isNullOrEmpty(pwd) && (pwd.length() >= 6);
		// Example: "12345" is too short and shows the clear icon, while "123456" shows the check
		// mark.
		pwdCheckImageView.setImageResource(rightPwd ? R.drawable.check_right : R.drawable.clear_selector );
		return rightPwd;
	}
	
	/**
	 * 检测验证码格式
	 * @param verifyCode 验证码
	 * @return 验证码是否正确
	 */
	private boolean checkVerifyCode(String verifyCode){
		// At least four characters, all digits: "1234" passes, "123" is too short and "12a4" fails
		// the digit check.
		return !CheckHelper.isNullOrEmpty(verifyCode) && (verifyCode.length()>=4) && TextUtils.isDigitsOnly(verifyCode);
	}
	
	/**
	 * 获取验证码接口
	 */
	private void getVCode() {
		// Without a network, no countdown starts; the handler shows the network error toast for
		// this message.
		if (!NetStatus.checkNetWorkStatus(context)) {
			handler.sendEmptyMessage(9999998);
			return;
		}
		String tel = ((EditText) findViewById(R.id.tel_edittext)).getText()
				.toString();
		if (CheckHelper.isNullOrEmpty(tel)) {
			ToastHelper.makeText(context, "请输入手机号");
			// `reInitCountTimer` puts the code button back in its enabled state after a rejected
			// attempt.
			reInitCountTimer();
			return;
		}
		if (!checkPhone(tel)) {
			ToastHelper.makeText(context, "请检查手机号格式是否正确");
			reInitCountTimer();
			return;
		}
		// The countdown starts before the request goes out, so the button is already disabled
		// while the reply is awaited. The "type" value of "1" is sent as it stands.
		startCountTimer();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("telphone", tel);
		params.put("type", "1");
		// Request code 0 sends the reply to the `case 0` branch of `handler`.
		NetHelper2.getInstance().sendRequest(context, params, handler, 0,
				new String[] { "http://api2.example/index.php/user/user/getVCode" });
	}
	
	/**
	 * 注册接口
	 */
	private void register(){
		// The fields are not checked again here; the complete button is only enabled once all
		// three checks pass. The reply comes back as message 1.
		String tel = ((EditText)findViewById(R.id.tel_edittext)).getText().toString();
		String pwd = ((EditText)findViewById(R.id.pwd_edittext)).getText().toString();
		String  verifyCode = ((EditText)findViewById(R.id.vcode_edittext)).getText().toString();
		
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("username", tel);
		params.put("password", pwd);
		params.put("vcode", verifyCode);
		NetHelper2.getInstance().sendRequest(context, params, handler, 1, Constant.RIGISTER_URLS);
	}
	
	/**
	 * 获取验证码及注册请求返回结果处理
	 */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            switch (msg.what) {
            case 0:
            	// A null `msg.obj` becomes the string "null"; `JSONObject` rejects it, and the
            	// catch in the parse method shows the failure toast.
            	result= String.valueOf(msg.obj);
            	parseGetVerifyCode(result);
            	ILog.e(result);
            	break;
            case 1:
            	String registerResult = String.valueOf(msg.obj);
            	ILog.e(registerResult);
            	parse(registerResult);
            	break;
            case 9999998:// 网络不可用
            	ToastHelper.makeText(context, context.getResources().getString(R.string.net_error));
            	break;
            default:
                break;
            }

        }
    };
    
    /**
     * 注册结果处理
     * @param result 注册结果
     */
    private void parse(String result)  {
    	try {
			JSONObject jsonObject = new JSONObject(result);
			int responseCode = jsonObject.getInt("responseCode");
			// Any response code other than 200 shows "注册失败". A 200 reply with a null or missing
			// "result" shows nothing at all.
			if(200 == responseCode){
				if(!jsonObject.isNull("result")){
					int resultCode = jsonObject.getInt("result");
					// On success, the user info is stored from the whole reply and the data load
					// starts before `parseRegister` moves on to the info page.
					if(1 == resultCode){
						UserInfo.updateUserInfo(result);
                        DataOnLogined.getData();
					}
					parseRegister(resultCode);
				}
			}else{
				ToastHelper.makeText(context, "注册失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "注册失败");
		}
    }
    
    private void parseRegister(int resultCode){
    	switch (resultCode) {
		case 1:// 注册成功
			//注册成功进入补充信息页面
			startActivity(new Intent(context, InfoTipActivity.class));
			break;
		case -40:
			// The server reports the number as already registered; the dialog is given the phone
			// number from the field.
			PageEnter.getInstance().toRegisteredTipDialog(context, ((EditText)findViewById(R.id.tel_edittext)).getText().toString());//已注册手机号
			break;
		case -20://手机号不正确
			ToastHelper.makeText(context,"手机号不正确");
			break;
		case -30://验证码不存在
			ToastHelper.makeText(context,"验证码不存在");
			break;
		case -10://注册失败，数据异常
		case -12:
		case -15:
		case -18:
			ToastHelper.makeText(context,"数据异常，注册失败");
			break;
		case 0://注册失败
		default:
			ToastHelper.makeText(context,"注册失败");
            break;
		}
    }
    
    /**
     * 获取验证码结果处理
     * @param result 获取验证码返回结果
     */
    private void parseGetVerifyCode(String result){
    	try {
			JSONObject jsonObject = new JSONObject(result);
			// A null or missing "result" shows no toast and leaves the countdown running.
			if(!jsonObject.isNull("result")){
				int resultCode = jsonObject.getInt("result");
				switch (resultCode) {
				case 1://发送验证码成功
					ToastHelper.makeText(context, "验证码已发送到你的手机，请注意查收！");
					break;
				case -20://手机号不正确
					ToastHelper.makeText(context, "手机号格式不正确");
					reInitCountTimer();
					break;
				case -30://手机号已注册，进入注册直接提供登录选择
					// The countdown is reset before the registered-number dialog opens, so the
					// code button is usable again afterwards.
					reInitCountTimer();
					PageEnter.getInstance().toRegisteredTipDialog(context, ((EditText)findViewById(R.id.tel_edittext)).getText().toString());//已注册手机号
					break;
				default:
					reInitCountTimer();
					ToastHelper.makeText(context, "获取验证码失败");
					break;
				}
			}
		} catch (Exception e) {
			// A reply that cannot be parsed ends the countdown in the same way as a failed
			// request.
			reInitCountTimer();
			ToastHelper.makeText(context, "获取验证码失败");
			e.printStackTrace();
		}
    }
    
    /**
     * 切换是否同意服务条款状态
     * @param view
     */
    private void changeAgreeMent(View view) {
		
		CustomFontTextView textView = (CustomFontTextView) view;
		
		// The icon is chosen from the state before the flip: a ticked box shows `agree_not`.
		// `setBounds` is needed because `setCompoundDrawables` draws using the drawable's own
		// bounds.
		Drawable drawable = getResources().getDrawable(agreement ? R.drawable.agree_not : R.drawable.agree_yes);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
		agreement = !agreement;
		
		// Uses the state after the flip, so the terms text turns c1 when ticked and c10 when not.
		int color = agreement ? getResources().getColor(R.color.c1) : getResources().getColor(R.color.c10);
		((CustomFontTextView) findViewById(R.id.t1)).setTextColor(color);
		((CustomFontTextView) findViewById(R.id.fuwu_tiaokuan_textview)).setTextColor(color);
		((CustomFontTextView) findViewById(R.id.t2)).setTextColor(color);
		((CustomFontTextView) findViewById(R.id.private_police_textview)).setTextColor(color);
	}

    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops the countdown on leaving, so no tick or finish callback touches this screen's
		// views afterwards.
		reInitCountTimer();
	}
	
}
