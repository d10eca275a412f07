/*
 * Lets the user pick a training distance, either from saved custom distances in a swipe list or
 * from a footer of default distances, and broadcasts the pick. The distance extra passed in marks
 * matching rows as selected when the views are built. The title's right button opens
 * CustomDistanceActivity unless ten custom entries are already stored, and the distance it returns
 * is inserted at the top, saved, and sent to CustomDataNetHelper. Swiping a row and tapping delete
 * removes it from the list, from storage and through the network helper. Any pick clears the other
 * rows' selection, broadcasts, and clears ActivityStack key 10, the key onCreate registers this
 * activity under.
 */
package com.smart.newsport;

import android.annotation.SuppressLint;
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

@SuppressLint("CutPasteId")
public class DistanceActivity extends BaseActivitiy
{

	private CustomFontTextView customTextView = null;

	private SwipeMenuListView listView = null;

	/**
	 * Rows shown in the list, filled from CustomDistance.getCustomDistances in initViews and
	 * changed in place by inserts and removals.
	 */
	private ArrayList<CustomDistance> list = new ArrayList<CustomDistance>();

	private CustomDistanceAdapter adapter = null;

	private DefaultDistanceLayout defaultDistanceLayout = null;

	/**
	 * Distance passed in by the caller, 0 if absent; rows whose distance equals it exactly are
	 * shown selected.
	 */
	private double distance = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate runs, so it is already in place for whatever the
		// base onCreate does.
		setContentView(R.layout.distance_activity_view);
		super.onCreate(savedInstanceState);
		// Registered under key 10; onResultClick clears that same key once a distance is chosen.
		ActivityStack.getInstance().add(10, this);
	}

	@Override
	protected void getIntentData()
	{
		distance = this.getIntent().getDoubleExtra("distance", 0);
	}

	@Override
	protected void initTitle()
	{
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("距离");
		commonTitleView.setRightBtnText("自定义");
		commonTitleView.setOnTitleClickListener(
				new CommonTitleView.OnTitleClickListener()
				{

					@Override
					public void onLeftBtnClick()
					{
						DistanceActivity.this.onBackPressed();
					}

					@Override
					public void onRightBtnClick()
					{
						onRightBtnClicked();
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
		list.addAll(CustomDistance.getCustomDistances());
		for (CustomDistance customDistance : list)
		{
			// Exact double comparison, so a passed 5.0 marks a row holding 5.0 but not one holding
			// 5.01.
			customDistance.setSelected(distance == customDistance.getDistance());
		}
		// The adapter is built over this same list object, so later inserts and removals show
		// after notifyDataSetChanged.
		adapter = new CustomDistanceAdapter(context, list);
		listView.setAdapter(adapter);
		defaultDistanceLayout = new DefaultDistanceLayout(context);
		defaultDistanceLayout.setDefaultDistanceLayoutListener(new DistanceSelectListener());
		defaultDistanceLayout.freshViews(distance);

		// Defaults are added as a footer, so positions past the last custom row land on it; the
		// item listener skips those.
		listView.addFooterView(defaultDistanceLayout);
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
				CustomDistance customDistance = list.get(position);
				for (CustomDistance customDistance1 : list)
				{
					customDistance1.setSelected(false);
				}
				customDistance.setSelected(true);
				adapter.notifyDataSetChanged();
				// After a custom pick the footer is refreshed with 0 instead of the chosen
				// distance.
				defaultDistanceLayout.freshViews(0);
				onResultClick(customDistance.getDistance());
			}
		});
		// Runs after the footer is created because it also sets the footer's recommend text
		// visibility.
		checkCustomDistanceData();
	}

	/**
	 * DefaultDistance点击事件处理
	 * 
	 */
	private void onDefaultSelected(double distance)
	{
		// Clears every custom row so that none stays marked, then broadcasts the distance the
		// footer passed in.
		for (CustomDistance customDistance : list)
		{
			customDistance.setSelected(false);
		}
		adapter.notifyDataSetChanged();
		onResultClick(distance);
	}

	/**
	 * title右边按钮点击事件处理
	 * 
	 */
	private void onRightBtnClicked()
	{
		// Counts stored entries, not the in-memory list; with 9 stored the editor opens, with 10
		// the limit dialog shows.
		ArrayList<CustomDistance> list2 = CustomDistance
				.getCustomDistances();
		int size = list2.size();
		if (size >= 10)
		{
			showExpandDialog();
		} else
		{
			Intent intent = new Intent(context, CustomDistanceActivity.class);
			// Request code 10; onActivityResult below acts on result code 10.
			startActivityForResult(intent, 10);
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
		dialog.setContent("自定义距离最多能添加10项，您可以向左滑动删除后添加");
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

	/**
	 * 自定义活动页面的结果处理
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code only; result 10 with a non-null intent adds the returned
		// distance, and any other code or a null intent does nothing.
		switch (resultCode)
		{
		case 10:// 自定义距离
			if (null != data)
			{
				// Read as an int, defaulting to 0 when the extra is missing.
				int customDistance = data.getIntExtra("distance", 0);
				addCustomDistance(customDistance);
			}
			break;
		}
	}

	/**
	 * 向距离列表添加数据并刷新
	 * 
	 */
	private void addCustomDistance(int customDistance)
	{
		CustomDistance distance = new CustomDistance(customDistance, false);
		// Inserted at index 0 so the newest entry is the first row; it starts unselected.
		list.add(0, distance);
		CustomDistance.save(customDistance);
		adapter.notifyDataSetChanged();
		checkCustomDistanceData();
		// The network helper is called last, after the list, storage and hint views are updated.
		CustomDataNetHelper.getInstance().addDistance(customDistance);
	}

	/**
	 * 判断更新提示状态
	 * 
	 */
	private void checkCustomDistanceData()
	{
		int size = list.size();
		// INVISIBLE keeps the view's space, so the layout does not shift when the list empties or
		// fills.
		customTextView.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
		defaultDistanceLayout.setRecommendTextVisibility((size != 0) ? View.VISIBLE
				: View.INVISIBLE);
	}

	/**
	 * 向上个页面传递结果
	 * 
	 */
	private void onResultClick(double distance)
	{
		Intent intent = new Intent();
		intent.setAction("LD_AIMERdistanceSelected");
		intent.putExtra("trainingType", 2);
		intent.putExtra("distance", distance);
		sendBroadcast(intent);
		// Same key 10 that onCreate registered this activity under.
		ActivityStack.getInstance().clear(10);
	}

	/**
	 * 项目删除事件监听器
	 * 
	 */
	class MenuClickListener implements SwipeMenuListView.OnMenuItemClickListener
	{
		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index)
		{
			int size = list.size();
			if (size == 0)
			{
				return;
			}
			// Out-of-range positions are clamped rather than ignored: with 3 rows, position 5
			// deletes row 2.
			if (position >= size)
			{
				position = size - 1;
			}
			if (position < 0)
			{
				position = 0;
			}
			CustomDistance customDistance = list.get(position);
			// The row is removed and the adapter refreshed before the stored entry and the network
			// copy are deleted, both keyed by the distance read beforehand.
			list.remove(position);
			adapter.notifyDataSetChanged();
			CustomDistance.delete(customDistance.getDistance());
			checkCustomDistanceData();
			CustomDataNetHelper.getInstance().delDistance(customDistance.getDistance());
		}
	}

	/**
	 * 默认距离选项的点击事件监听类
	 * 
	 */
	class DistanceSelectListener extends DefaultDistanceLayout.DefaultDistanceLayoutListener
	{

		@Override
		public void onClicke(double distance)
		{
			onDefaultSelected(distance);
		}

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

}
