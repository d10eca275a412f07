/*
 * Lets the user pick a height on a wheel that lists 240 down to 120, then either saves it to the
 * server or hands it back to the caller. A requestCode extra of 0 means the save path: the height
 * is posted to the server, and a success result updates the local user record and opens
 * WeightSelectorActivity. Any other requestCode returns the height in a result Intent and closes.
 * Wheel changes, server replies and network errors all reach the main-thread handler as messages,
 * and DEFAULT_HEIGHT holds the height that will be saved or returned.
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
import com.smart.wheelview.WheelView;
import com.smart.wheelview.adapter.HeightWheelViewAdapter;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HeightSelectorActivity extends BaseActivitiy
{
	/**
	 * Height that the next-step button will save or return; it is reset from the "value" extra in
	 * initViews and updated on each wheel change.
	 */
	private int DEFAULT_HEIGHT = 160;
	/**
	 * Wheel index, where index i shows height 240 - i, so 80 is 160.
	 */
	private int currentItem = 80;

	private ITextView heightTextView = null;
	private int requestCode = 0;
	private int value = 0;
	/**
	 * Message 0 carries a height from the wheel, message 1 carries the server's reply to
	 * updateUserInfo, and 9999998 shows the network-error toast.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case 0 :
				{
					Integer height = Integer.valueOf(String.valueOf(msg.obj));
					heightTextView.setText("" + height);
					// Keeps the saved height in step with the wheel, so the next-step button uses
					// the value last shown.
					DEFAULT_HEIGHT = height;
					break;
				}
				case 1 :
				{
					String result = String.valueOf(msg.obj);
					ILog.e("更新资料:  " + result);
					parseJson(result);
					break;
				}
				case 9999998 :
				{
					ToastHelper.makeText(context, getResources().getString(R.string.net_error));
					break;
				}
				default :
				{
					break;
				}
			}
		};
	};
	View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{

				case R.id.nextstep_textview :
				{
					// A requestCode of 0 saves through the server; any other value returns the
					// height to the caller, with requestCode passed as the result code.
					if (requestCode == 0)
					{
						updateUserInfo();
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("height", DEFAULT_HEIGHT);
						setResult(requestCode, intent);
						finish();
					}
					break;
				}
				default :
					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.height_selector_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(0, this);
	}

	@Override
	protected void getIntentData()
	{
		requestCode = getIntent().getIntExtra("requestCode", 0);
		value = getIntent().getIntExtra("value", 0);
	}

	@Override
	protected void initViews()
	{
		heightTextView = (ITextView) findViewById(R.id.height_textview);
		heightTextView.setTextColor(getResources().getColor(R.color.c1));
		WheelView wheelView = (WheelView) findViewById(R.id.wheelview);
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Fills the list in descending order, 121 entries from 240 to 120, so index and height are
		// related by height = 240 - index.
		for (int i = 240; i >= 120; i--)
			list.add(i);

		// A "value" below 120, including the default 0, starts at 160 (index 80). Otherwise, for
		// example, 175 maps to index 240 - 175 = 65.
		if (value < 120)
		{
			currentItem = 80;
			DEFAULT_HEIGHT = 160;
		}
		else
		{
			currentItem = 240 - value;
			DEFAULT_HEIGHT = value;
		}
		heightTextView.setText(new StringBuilder(String.valueOf(DEFAULT_HEIGHT)).toString());

		HeightWheelViewAdapter adapter = new HeightWheelViewAdapter(context, list);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(currentItem);
		wheelView.setVisibleItems(20);
		wheelView.addChangingListener(new HeightSelectorActivity.WheelListener(list));

		// When returning a result rather than continuing setup, the button is relabelled to mean
		// "done".
		if (requestCode != 0)
		{
			CustomFontTextView nextBtn = (CustomFontTextView) findViewById(R.id.nextstep_textview);
			nextBtn.setText("完成");
		}

	}

	@Override
	protected void initTitle()
	{

		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setTitleBackgroundColor(getResources().getColor(R.color.c14));
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setLeftBtnBackgroud(R.drawable.back_sel_reverse);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
		{

			@Override
			public void onLeftBtnClick()
			{
				finish();
			}
		});
	}

	@Override
	protected void initListener()
	{
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.nextstep_textview);
		for (Integer viewId : viewIdList)
		{
			findViewById(viewId).setOnClickListener(listener);
		}

	}

	/**
	 * 更新用户资料
	 */
	private void updateUserInfo()
	{
		// Sends the uid and current height; the reply comes back to the handler as message 1 and
		// is handled by parseJson.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("height", new StringBuilder(String.valueOf(DEFAULT_HEIGHT)).toString());
		NetHelper.getInstance().sendRequest(context, params, handler, 1,
				Constant.UPDATE_USER_INFOS);

	}

	/**
	 * 更新数据库资料
	 */
	private void updateDb()
	{
		// Writes the same height to the local user record after the server has accepted it.
		String[] keys =
		{"uid", "height"};
		Object[] new_values =
		{PrefUtil.getUid(), DEFAULT_HEIGHT};
		UserInfo.update(keys, new_values);
	}

	/**
	 * 解析资料更新结果
	 * 
	 * @param json
	 */
	private void parseJson(String json)
	{
		try
		{
			JSONObject jsObject = new JSONObject(json);
			int result = jsObject.getInt("result");
			// Only result 1 counts as success. Any other value, or a reply that fails to parse,
			// shows the retry toast and leaves the local record unchanged.
			switch (result)
			{
				case 1 :
				{
					updateDb();

					if (requestCode == 0)
					{
						startActivity(new Intent(context, WeightSelectorActivity.class));
					}
					break;
				}
				default :
				{
					ToastHelper.makeText(context, "资料更新失败，请重试");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ToastHelper.makeText(context, "资料更新失败，请重试");
		}
	}

	class WheelListener implements OnWheelChangedListener
	{
		ArrayList<Integer> list = null;

		public WheelListener(ArrayList<Integer> list)
		{
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue, int newValue)
		{
			// Ignores indexes past the end of the list and passes the height to the handler, which
			// updates the label and DEFAULT_HEIGHT.
			if (newValue < list.size())
			{
				handler.obtainMessage(0, list.get(newValue))
						.sendToTarget();
			}
		}
	}
}
