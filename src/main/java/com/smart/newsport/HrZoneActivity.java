/*
 * Lets the user pick a heart-rate zone mode from saved custom zones in a swipe list or from a
 * footer of default zones, then broadcasts the mode and goes back. Each custom zone carries its
 * own mode number, assigned as one more than the highest stored mode when CustomHrActivity returns
 * a min and max. The incoming hr_mode selects a custom row only when it exceeds 10, while the
 * footer always receives it. Swipe-deleting a row removes it from storage by mode and through the
 * network helper by its min and max, and a delayed handler message refreshes the list a second
 * time.
 */
package com.smart.newsport;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.swipe.SwipeMenu;
import com.smart.swipe.SwipeMenuCreator;
import com.smart.swipe.SwipeMenuItem;
import com.smart.swipe.SwipeMenuListView;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class HrZoneActivity extends BaseActivitiy
{

	private CustomFontTextView customTextView = null;

	private SwipeMenuListView listView = null;

	private ArrayList<CustomHr> list = new ArrayList<CustomHr>();

	private CustomHrAdapter adapter = null;

	private DefaultHrZoneLayout defaultHrZoneLayout = null;

	/**
	 * Mode passed by the caller, 0 if absent; overwritten when a footer zone is picked.
	 */
	private int hr_mode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.hr_zone_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData()
	{
		this.hr_mode = getIntent().getIntExtra("hr_mode", 0);
	}

	@Override
	protected void initTitle()
	{
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("心率区间");
		commonTitleView.setRightBtnText("自定义");
		commonTitleView.setOnTitleClickListener(
				new CommonTitleView.OnTitleClickListener()
				{

					@Override
					public void onLeftBtnClick()
					{
						HrZoneActivity.this.onBackPressed();
					}

					@Override
					public void onRightBtnClick()
					{
						onRightClicked();
					}
				});
	}

	private void onRightClicked()
	{
		ArrayList<CustomHr> customHrs = CustomHr.getCustomHrs();
		// Counts stored zones rather than the in-memory list; at 10 or more only the limit dialog
		// appears.
		if (customHrs.size() >= 10)
		{
			showExpandDialog();
		} else
		{
			Intent intent = new Intent(context, CustomHrActivity.class);
			// Request code 100; onActivityResult acts on result code 100.
			startActivityForResult(intent, 100);// 自定义
		}
	}

	/**
	 * 提示自定义项已达上限的dialog
	 * 
	 */
	private void showExpandDialog()
	{
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("自定义心率最多能添加10项，您可以向左滑动删除后添加");
		dialog.setSingleBtnText("我知道了");
		dialog.setSingleBtnOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();

					}
				});
	}

	@Override
	protected void initViews()
	{
		customTextView = (CustomFontTextView) findViewById(R.id.custom_textview);

		listView = (SwipeMenuListView) findViewById(R.id.listview);
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(new MenuClickListener());
		list.addAll(CustomHr.getCustomHrs());
		// Values of 10 or less are not matched against custom rows, so those rows all stay
		// unselected.
		if (hr_mode > 10)
		{
			for (CustomHr hr : list)
			{
				hr.setSelected(hr.getMode() == hr_mode);
			}
		}
		// The adapter is built over this same list object, so inserts and removals show after
		// notifyDataSetChanged.
		adapter = new CustomHrAdapter(context, list);
		listView.setAdapter(adapter);
		defaultHrZoneLayout = new DefaultHrZoneLayout(context);
		defaultHrZoneLayout.setHrZoneSelectListener(new HrSelectListener());
		// The footer gets the same mode, whatever its value.
		defaultHrZoneLayout.setHrMode(hr_mode);

		listView.addFooterView(defaultHrZoneLayout);
		// Called after the footer exists because it also sets the footer's recommend text
		// visibility.
		checkCustomHrData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Clamp the position into the custom rows. An empty list ignores the click, and
				// positions at or past the end of the list (the footer) are ignored.
				int size = list.size();
				if (size == 0)
				{
					return;
				}
				if (position >= size)
				{
					return;
				}
				if (position < 0)
				{
					position = 0;
				}
				CustomHr customHr = list.get(position);
				for (CustomHr customHr1 : list)
				{
					customHr1.setSelected(false);
				}
				customHr.setSelected(true);
				adapter.notifyDataSetChanged();
				// Passes 10 to the footer rather than the custom row's mode.
				defaultHrZoneLayout.setHrMode(10);
				// The row's own mode number is broadcast, not its min and max.
				onResultClick(customHr.getMode());
			}
		});
	}

	/**
	 * DefaultHrZone点击事件处理
	 * 
	 */
	private void initAllCustomHrs(int hrMode)
	{
		for (CustomHr customHr : list)
		{
			customHr.setSelected(false);
		}
		adapter.notifyDataSetChanged();
		// Stores the footer's mode before broadcasting; onResultClick then leaves the screen.
		hr_mode = hrMode;
		onResultClick(hrMode);
	}

	/**
	 * 自定义心率页面的结果处理
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code only; any other code or a null intent is ignored.
		switch (resultCode)
		{
		case 100:// 自定义心率
			if (null != data)
			{
				// Missing extras default to 0 for both bounds.
				int min = data.getIntExtra("min", 0);
				int max = data.getIntExtra("max", 0);
				addCustomHr(min, max);
			}
			break;
		}
	}

	/**
	 * 向心率列表添加数据并刷新
	 * 
	 */
	private void addCustomHr(int min, int max)
	{
		// The new mode is one above the highest stored mode, so a highest stored mode of 12 gives
		// 13.
		int maxHrMode = CustomHr.getMaxModeNum() + 1;
		CustomHr customHr = new CustomHr(min, max, false);
		customHr.setMode(maxHrMode);
		// Added at the top and unselected, then saved with its mode so deletion can find it by
		// mode.
		list.add(0, customHr);
		CustomHr.save(maxHrMode, min, max);
		adapter.notifyDataSetChanged();
		checkCustomHrData();
		CustomDataNetHelper.getInstance().addHr(min, max);
	}

	/**
	 * 判断更新提示状态
	 * 
	 */
	private void checkCustomHrData()
	{
		int size = list.size();
		customTextView.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
		defaultHrZoneLayout.setRecommendTextVisibility((size != 0) ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * 向上个页面传递结果
	 * 
	 */
	private void onResultClick(int hrMode)
	{
		Intent intent = new Intent();
		intent.setAction("LD_AIMERhrModeSelected");
		intent.putExtra("hr_mode", hrMode);
		sendBroadcast(intent);
		// Leaves the screen right after the broadcast, for both custom and footer picks.
		onBackPressed();
	}

	SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu)
		{
			// create "delete" item
			SwipeMenuItem item = new SwipeMenuItem(
					context);
			// set item background
			item.setBackground(new ColorDrawable(Color.rgb(0xF9,
					0x3F, 0x25)));
			// set item width
			item.setWidth(DeviceInfo.dip2px(context, 90));
			// set a icon
			item.setIcon(R.drawable.ic_delete);
			// add to menu
			menu.addMenuItem(item);
		}
	};

	/**
	 * Bound to the main looper, so the delayed refresh runs on the UI thread; message 0 is the
	 * only one it acts on.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * 默认心率区间布局选择监听类
	 * 
	 */
	public class HrSelectListener extends DefaultHrZoneLayout.HrZoneSelectListener
	{

		@Override
		public void onSelected(int hrMode)
		{
			initAllCustomHrs(hrMode);
		}
	}

	/**
	 * 项目删除事件监听类
	 * 
	 */
	class MenuClickListener implements SwipeMenuListView.OnMenuItemClickListener
	{
		@Override
		public void onMenuItemClick(final int position, SwipeMenu menu, int index)
		{
			int size = list.size();
			if (size == 0)
			{
				return;
			}
			// Copies the final parameter so it can be clamped: with 4 rows, position 6 becomes 3.
			int index2 = position;
			if (index2 >= size)
			{
				index2 = size - 1;
			}
			if (index2 < 0)
			{
				index2 = 0;
			}
			CustomHr customHr = list.get(index2);
			list.remove(index2);
			adapter.notifyDataSetChanged();
			// The adapter is notified right after the removal and refreshed again after 300 ms.
			handler.sendEmptyMessageDelayed(0, 300);// 延迟刷新列表
			// Storage deletion is keyed by mode, while the network helper gets min and max.
			CustomHr.delete(customHr.getMode());
			checkCustomHrData();
			CustomDataNetHelper.getInstance().delHr(customHr.getMin(), customHr.getMax());
		}
	}

}
