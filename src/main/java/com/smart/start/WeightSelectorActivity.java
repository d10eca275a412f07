/*
 * Weight picker using a horizontal wheel of values from 40.0 to 300.0 in 0.5 steps. With
 * requestCode 0 it uploads the chosen weight to the server, and on result 1 it updates the local
 * user record and opens MainActivity. With any other requestCode it returns the weight to the
 * caller. Wheel changes go through the handler, which updates the label and the stored weight.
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
import com.smart.main.MainActivity;
import com.smart.sport.ITextView;
import com.smart.user.UserInfo;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.Number2Text;
import com.smart.util.PrefUtil;
import com.smart.wheelview.HorizontalWheelView;
import com.smart.wheelview.OnWheelChangedListener;
import com.smart.wheelview.adapter.WeightWheelViewAdapter;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WeightSelectorActivity extends BaseActivitiy {

	/**
	 * Despite its name, this holds the currently selected weight. initViews seeds it and each
	 * wheel message replaces it.
	 */
	private double DEFAULT_WEIGHT = 50.0;
	/**
	 * Wheel index; index 20 is 40 + 20 × 0.5 = 50.0.
	 */
	private int currentItem = 20;
	private ITextView ageTextView = null;

	/**
	 * 0 means the upload flow; a nonzero value means the caller wants the weight back.
	 */
	private int requestCode = 0;
	/**
	 * Starting weight from the caller. Values below 40 fall back to 50.0.
	 */
	private double value = 0;

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.nextstep_textview:
				if (requestCode == 0)
					updateUserInfo();
				else {
					Intent intent = new Intent();
					intent.putExtra("weight", DEFAULT_WEIGHT);
					// The caller's requestCode is sent back as the result code, with the weight
					// under "weight".
					setResult(requestCode, intent);
					finish();
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Message 0 carries the Double picked on the wheel, 1 carries the server response to
	 * updateUserInfo, and 9999998 shows the network-error toast.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0: {
				double age = Double.valueOf(msg.obj.toString());
				ageTextView.setText(Number2Text.double2Text(age));
				DEFAULT_WEIGHT = age;
			}
				break;
			case 9999998: // 网络请求失败
				ToastHelper.makeText(context, getResources().getString(R.string.net_error));
				break;
			case 1: {
				String result = String.valueOf(msg.obj);
				ILog.e("更新资料:  " + result);
				parseJson(result);
			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.weight_selector_activity_view);
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().add(0, this);
	}

	@Override
	protected void getIntentData() {
		this.requestCode = getIntent().getIntExtra("requestCode", 0);
		value = getIntent().getDoubleExtra("value", 0);
	}

	@Override
	protected void initViews() {

		ageTextView = (ITextView) findViewById(R.id.age_textview);
		ageTextView.setTextColor(getResources().getColor(R.color.c1));

		HorizontalWheelView wheelView = (HorizontalWheelView) findViewById(R.id.horizontal_wheelview);
		final ArrayList<Double> list = new ArrayList<Double>();
		// Builds 521 entries, i = 80..600 times 0.5. The branch gives the same result on every
		// pass: below 40, index 20; otherwise index = (value − 40) × 2, e.g. 62.5 → 45 → list[45]
		// = 62.5.
		for (int i = 80; i < 601; i++) {
			list.add(MathUtil.multiply(i, 0.5));
			if (this.value < 40) {
				DEFAULT_WEIGHT = 50;
				this.currentItem = 20;
			} else {
				DEFAULT_WEIGHT = this.value;
				double douResult = MathUtil.multiply(MathUtil.subtract(this.value, 40), 2);
				this.currentItem = MathUtil.double2Integer(douResult);
			}
		}

		ageTextView.setText(Number2Text.double2Text(DEFAULT_WEIGHT));

		WeightWheelViewAdapter adapter = new WeightWheelViewAdapter(context, list);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(currentItem);
		// Shows 20 items at once.
		wheelView.setVisibleItems(20);

		wheelView.addChangingListener(new WheelListener(list));

		if (requestCode != 0)
			((CustomFontTextView) findViewById(R.id.nextstep_textview)).setText("完成");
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

	class WheelListener implements OnWheelChangedListener {

		ArrayList<Double> list = null;

		public WheelListener(ArrayList<Double> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue) {
			// Ignores indexes past the list end before reading from it.
			if (newValue < list.size())
				handler.obtainMessage(0, list.get(newValue)).sendToTarget();
		}

	}

	/**
	 * Posts uid and weight, and NetHelper returns the response to the handler as message 1.
	 */
	private void updateUserInfo() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		// String.valueOf on a double always includes a fraction, e.g. "50.0".
		params.put("weight", String.valueOf(DEFAULT_WEIGHT) + "");

		NetHelper.getInstance().sendRequest(context, params, handler, 1, Constant.UPDATE_USER_INFOS);

	}

	/**
	 * The local user record changes only after the server reports result 1.
	 */
	private void updateDb() {

		String[] keys = { "uid", "weight" };
		Object[] new_values = { PrefUtil.getUid(), DEFAULT_WEIGHT };

		UserInfo.update(keys, new_values);
	}

	private void parseJson(String json) {

		try {
			JSONObject object = new JSONObject(json);
			// A missing or non-integer "result", like unparsable JSON, throws and is caught below,
			// showing the same failure toast.
			int result = object.getInt("result");

			switch (result) {
			case 1: // 更新成功
				updateDb();
				startActivity(new Intent(context, MainActivity.class));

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
