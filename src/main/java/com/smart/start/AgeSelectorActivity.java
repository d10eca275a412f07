/*
 * Lets the user pick an age from 15 to 100 on a horizontal wheel, then either saves it to the
 * server or hands it back to the calling screen. Wheel changes are posted to the main-thread
 * handler as message 0, which updates the label and DEFAULT_AGE. On the Next button, requestCode 0
 * sends a birthday derived from that age over the network. The reply comes back as message 1 and,
 * on success, is written to the local UserInfo store before the height screen opens. A nonzero
 * requestCode instead returns the age in a result Intent and finishes.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.sport.ITextView;
import com.smart.user.UserInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.adapter.BaseWheelViewAdapter;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AgeSelectorActivity extends BaseActivitiy {
	/**
	 * Despite its name this is the live selection: seeded from the "value" extra in initViews,
	 * overwritten by every wheel change, and read when saving or returning the age.
	 */
	private int DEFAULT_AGE = 25;
	/**
	 * Wheel position of the selected age; because the list starts at 15, position equals age minus
	 * 15.
	 */
	private int currentItem = 10;
	private ITextView ageTextView = null;
	
	/**
	 * Zero means the save-then-continue path through updateUserInfo; any other value means return
	 * the age to the caller, and it is also reused as the result code.
	 */
	private int requestCode = 0;
	private int value = 0;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.age_selector_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(0, this);
	}
	
	@Override
	protected void getIntentData() {
		requestCode = getIntent().getIntExtra("requestCode", 0);
		value = getIntent().getIntExtra("value", 0);
	}
	
	@Override
	protected void initViews() {
		ageTextView = (ITextView) findViewById(R.id.age_textview);
		ageTextView.setTextColor(getResources().getColor(R.color.c1));
		HorizontalWheelView wheelView = (HorizontalWheelView) findViewById(R.id.horizontal_wheelview);
		ArrayList<Integer> list = new ArrayList<Integer>();
		
		// Builds 86 entries, so position i holds age 15 + i; the wheel adapter and WheelListener
		// share this same list.
		for (int i = 15; i < 101; i++) {
			list.add(i);
		}
		
		// An unset or too-small value falls back to position 10, which is age 25; for example,
		// value 30 gives position 15, whose entry is 30.
		if(value < 15){
			currentItem = 10;
			DEFAULT_AGE = 25;
		} else{
			currentItem = value -15;
			DEFAULT_AGE = value;
		}
		
		ageTextView.setText(DEFAULT_AGE+"");
		BaseWheelViewAdapter adapter = new BaseWheelViewAdapter(context, list);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(currentItem);
		wheelView.setVisibleItems(20);
		wheelView.addChangingListener(new WheelListener(list));
		// When returning to a caller, the Next button is relabelled because no further setup
		// screen follows.
		if(requestCode!=0){
			((CustomFontTextView)findViewById(R.id.nextstep_textview)).setText("完成");
		}
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setTitleBackgroundColor(getResources().getColor(R.color.c14));
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setLeftBtnBackgroud(R.drawable.back_sel_reverse);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
	
	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.nextstep_textview);
		
		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.nextstep_textview:
					if(requestCode == 0)
						updateUserInfo();
					else{
						Intent intent = new Intent();
						intent.putExtra("age", DEFAULT_AGE);
						// The result code passed back is the caller's requestCode itself, so the
						// caller must match on that value.
						setResult(requestCode, intent);
						finish();
					}
					break;
			}
		}
	};
	
	private void updateUserInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		// Only a birthday is sent, computed from the age by DateHepler; the server never receives
		// the age number directly.
		String age2Birth = DateHepler.age2Birthday(DEFAULT_AGE);
		params.put("birthday", age2Birth);
		// The 1 is the message code the reply is delivered under, handled by case 1 of the handler
		// below.
		NetHelper.getInstance().sendRequest(context, params, handler, 1, Constant.UPDATE_USER_INFOS);
	}
	
	private void updateDb() {
		String[] keys = new String[] { "uid", "birthday" };
		// The birthday is recomputed from DEFAULT_AGE when the success reply arrives rather than
		// reused from the request, so a wheel move in between is what gets stored.
		String age2Birth = DateHepler.age2Birthday(DEFAULT_AGE);
		Object[] new_values = new Object[] { PrefUtil.getUid(), age2Birth};
		UserInfo.update(keys, new_values);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				case 0:
					// The object is the Integer taken from the wheel list; it is turned into a
					// String and parsed back, so any non-numeric obj would throw here.
					Integer age = Integer.valueOf(String.valueOf(msg.obj));
					ageTextView.setText(age + "");
					DEFAULT_AGE = age;
					break;
			
				case 1: {
					String result = String.valueOf(msg.obj);
					ILog.e("更新资料:  " + result);
					parseJson(result);
					break;
				}
				
				// network error
				case 9999998:
					ToastHelper.makeText(context, getResources().getString(R.string.net_error));
					break;
			}
		}
	};
	
	class WheelListener implements OnWheelChangedListener {
		ArrayList<Integer> list = null;
		
		public WheelListener(ArrayList<Integer> list) {
			this.list = list;
		}
		
		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue) {
			// Ignores positions past the last entry so list.get cannot go out of range.
			if (newValue < list.size()) {
				handler.obtainMessage(0, list.get(newValue)).sendToTarget();
			}
		}
	}
	
	/**
	 * Acts on the numeric "result" field: 1 saves locally and moves on to height selection,
	 * several negative codes show specific messages, and unrecognised codes show the generic
	 * failure toast.
	 */
	private void parseJson(String json){
		try {
			JSONObject obj = new JSONObject(json);
			int result = obj.getInt("result");
			 
			switch(result){
				case 1:
					updateDb();
					Intent intent=new Intent(context,HeightSelectorActivity.class);
					startActivity(intent);
					break;
				case -20:
					ToastHelper.makeText(context, "昵称中含敏感词汇，请检查");
					break;
				case -30:
					ToastHelper.makeText(context, "年龄格式不正确");
					break;
				case -18:
					ToastHelper.makeText(context, "资料更新失败，请重试");
					break;
				
				// These codes, and 0, end silently with no toast and no navigation.
				case -15:
				case -12:
				case -10:
				case 0:
					break;
				default:
					ToastHelper.makeText(context, "资料更新失败，请重试");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "资料更新失败，请重试");
		}
	}
}
