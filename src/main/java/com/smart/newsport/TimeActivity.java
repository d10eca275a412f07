/*
 * Lets the user pick a training duration, either from a stored list of custom times with
 * swipe-to-delete or from a default-time footer, and reports the pick by broadcast. initViews
 * loads the stored custom times, marks the one equal to the incoming time extra as selected and
 * wires up the list and footer. Every selection path ends in onResultClick. Adding goes through
 * CustomTimeActivity and returns via onActivityResult, while deleting goes through the swipe menu.
 * Both update the in-memory list, local storage and the network helper, then refresh label
 * visibility.
 */
package com.smart.newsport;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class TimeActivity extends BaseActivitiy
{
	private CustomFontTextView customTextView = null;
	private SwipeMenuListView listView = null;
	
	private ArrayList<CustomTime> list = new ArrayList<CustomTime>();
	private CustomTimeAdapter adapter = null;
	
	private DefaultTimeLayout defaultTimeLayout = null;
	
	private int time = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.time_activity_view);
		
		super.onCreate(savedInstanceState);
		
		// Registered under key 10, the same key that onResultClick clears once a time has been
		// chosen.
		ActivityStack.getInstance().add(10, this);
	}

	@Override
	protected void getIntentData()
	{
		// Currently chosen time. It is 0 when the extra is absent, which matches no entry unless a
		// stored time is 0.
		time = getIntent().getIntExtra("time", 0);
	}
	

	@Override
	protected void initTitle()
	{
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setCenterTitleText("时间");
		titleView.setRightBtnText("自定义");
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
		{
			@Override
			public void onLeftBtnClick()
			{
				onBackPressed();
			}

			@Override
			public void onRightBtnClick()
			{
				onRightBtnClicked();
			}
		});
	}
	
	private void onRightBtnClicked()
	{
		ArrayList<CustomTime> list = CustomTime.getCustomTimes();
		int size = list.size();
		// The cap is checked against the stored times, not the in-memory list. With 10 saved
		// entries, the dialog explains that one must be swiped away before adding another.
		if (size >= 10)
		{
			showExpandDialog();
		}
		else
		{
			Intent intent = new Intent(context, CustomTimeActivity.class);
			// Request code 10. The result is recognised in onActivityResult by result code 10, not
			// by this request code.
			startActivityForResult(intent, 10);
		}
	}
	
	private void showExpandDialog()
	{
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("自定义时间最多能添加10项，您可以向左滑动删除后添加");
		dialog.setSingleBtnText("我知道了");
		dialog.setSingleBtnOnClickListener(new View.OnClickListener()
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
		
		list.addAll(CustomTime.getCustomTimes());
		
		for (CustomTime customTime : list)
		{
			// Every entry whose time equals the incoming value is marked, so duplicate times would
			// all appear selected.
			customTime.setSelected(time == customTime.getTime());
		}

		adapter = new CustomTimeAdapter(context, list);
		listView.setAdapter(adapter);
		
		defaultTimeLayout = new DefaultTimeLayout(context);
		defaultTimeLayout.setDefaultTimeLayoutListener(new DefaultTimeSelectListener());
		defaultTimeLayout.freshViews(time);
		listView.addFooterView(defaultTimeLayout);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int size = list.size();
				if (size == 0) return;
				
				// Positions at or past the end of the list (the footer) are ignored, and negative
				// ones are clamped to 0, so list.get cannot go out of range. An
				// empty list ignores the click.
				if (position >= size)
				{
					return;
				}
				if (position < 0)
				{
					position = 0;
				}
				
				CustomTime customTime = list.get(position);
				// Clearing all flags first keeps at most one custom entry selected.
				for (CustomTime customTime0 : list)
				{
					customTime0.setSelected(false);
				}
				customTime.setSelected(true);
				
				adapter.notifyDataSetChanged();
				
				onResultClick(customTime.getTime());
			}
		});
		
		// Hides the custom label and the recommendation text straight away if nothing is stored.
		checkCustomDistanceData();
	}
	
	private void onDefaultTimeSelected(int time)
	{
		// A default pick deselects every custom entry so the list does not keep showing a stale
		// choice.
		for (CustomTime customTime : list)
		{
			customTime.setSelected(false);
		}
		adapter.notifyDataSetChanged();
		
		onResultClick(time);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result code, such as from a cancelled screen, leaves the list unchanged.
		switch (resultCode)
		{
		case 10:
			if (data != null)
			{
				int customTime = data.getIntExtra("time", 0);
				addCustomDistance(customTime);
			}
			break;
		default:
			break;
		}
	}
	
	private void addCustomDistance(int customTime)
	{
		// The new entry goes to the top of the list unselected and is also saved and sent to the
		// helper, so the display, storage and sync stay in step.
		CustomTime custom = new CustomTime(customTime, false);
		
		list.add(0, custom);
		
		//记录自定义时间数据
		CustomTime.save(customTime);
		
		adapter.notifyDataSetChanged();
		checkCustomDistanceData();
		
		//同步新增的自定义时间
		CustomDataNetHelper.getInstance().addDuration(customTime);
	}
	
	SwipeMenuCreator menuCreator = new SwipeMenuCreator()
	{
		@Override
		public void create(SwipeMenu menu)
		{
			SwipeMenuItem deleteItem = new SwipeMenuItem(context);
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			deleteItem.setWidth(DeviceInfo.dip2px(context, 90));
			deleteItem.setIcon(R.drawable.ic_delete);
			menu.addMenuItem(deleteItem);
		}
	};
	
	class MenuClickListener implements SwipeMenuListView.OnMenuItemClickListener
	{
		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index)
		{
			int size = list.size();
			if (size == 0) return;
			
			// Unlike item clicks, out-of-range positions here are clamped rather than ignored.
			// With 3 entries, a position of 5 deletes index 2.
			if (position >= size)
			{
				position = size - 1;
			}
			if (position < 0)
			{
				position = 0;
			}
			
			// Kept before removal so its time can still be used for the local delete and the sync
			// call.
			final CustomTime customTime = list.get(position);
			
			list.remove(position);
			adapter.notifyDataSetChanged();
			
			//删除自定义时间
			CustomTime.delete(customTime.getTime());
			
			//更新推荐文本框和自定义文本框
			checkCustomDistanceData();
			
			//同步删除的自定义时间
			CustomDataNetHelper.getInstance().delDuration(customTime.getTime());
		}
	}
	
	private void checkCustomDistanceData()
	{
		int size = list.size();
		// INVISIBLE rather than GONE keeps the space these views occupy even when the list is
		// empty.
		customTextView.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
		defaultTimeLayout.setRecommendTextViewVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
	}
	
	private void onResultClick(int time)
	{
		Intent intent = new Intent();
		intent.setAction("LD_AIMERtimeSelected");
		// Receivers of this action get training type 3 and the chosen time.
		intent.putExtra("trainingType", 3);
		intent.putExtra("time", time);
		sendBroadcast(intent);
		
		// Runs after the broadcast, so the result is sent before clear(10) acts on the stack key
		// this screen was registered under in onCreate.
		ActivityStack.getInstance().clear(10);
	}
	
	class DefaultTimeSelectListener extends DefaultTimeLayout.DefaultTimeLayoutListener
	{
		@Override
		public void onTimeSelect(int time)
		{
			// Default values are multiplied by 60 before use, so a choice of 30 is reported as
			// 1800.
			onDefaultTimeSelected(time * 60);
		}
	}
}
