/*
 * Shows the current user's stored messages in a swipe-to-delete list and keeps it in step with the
 * database. The list field is the one ArrayList the adapter holds, so every change is made to it
 * and followed by notifyDataSetChanged. A click marks a message read and opens a page chosen by
 * its systype, and a swipe delete removes the message from both the list and the database. While
 * the window is attached, a receiver listens for the refresh action and posts message 0 to a
 * main-looper handler, which reloads the whole list from MsgDbHelper.
 */
package com.smart.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.emptyview.ImageCharEmptyView;
import com.smart.swipe.SwipeMenu;
import com.smart.swipe.SwipeMenuCreator;
import com.smart.swipe.SwipeMenuItem;
import com.smart.swipe.SwipeMenuListView;
import com.smart.util.BroadcastUtil;
import com.smart.util.PageEnter;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class MsgActivity extends BaseActivitiy
{
	/**
	 * 消息展示页面
	 */
	private SwipeMenuListView listView = null;

	/**
	 * listview加载数据
	 */
	private ArrayList<Msg> list = new ArrayList<Msg>();
	
	/**
	 * Adapter
	 */
	private MsgAdapter adapter = null;
	
	/**
	 * 消息中心刷新广播接收器
	 */
	MsgReceiver receiver = null;

	/**
	 * Every row gets exactly one swipe button, so its index is 0, and MenuItemOnclickListener
	 * treats index 0 as delete.
	 */
	SwipeMenuCreator menuCreator = new SwipeMenuCreator()
	{
		@Override
		public void create(SwipeMenu menu)
		{
			SwipeMenuItem openItem = new SwipeMenuItem(context);
			// set item background
			openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
			// set item width
			openItem.setWidth(DeviceInfo.dip2px(context, 90));
			// set item icon
			openItem.setIcon(R.drawable.ic_delete);
			// add to menu
			menu.addMenuItem(openItem);
		}
	};

    /**
     * The handler is bound to the main looper so the reload and adapter notification run on the UI
     * thread; onReceive only posts a message.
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
				// The list is cleared and refilled in place rather than replaced, because the
				// adapter keeps a reference to this same ArrayList.
				list.clear();
				list.addAll(MsgDbHelper.getAllMsgs());
				adapter.notifyDataSetChanged();
				checkEmpty();
				break;

			default:
				break;
			}
		};
	};

	class MsgReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("LD_AIMERfreshMsgCenter"))
			{
				handler.sendEmptyMessage(0);
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.msg_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews()
	{
		listView = (SwipeMenuListView) findViewById(R.id.listview);
		//设置菜单创建器
		listView.setMenuCreator(menuCreator);
		
		list.addAll(MsgDbHelper.getAllMsgs());
		adapter = new MsgAdapter(context, list);
		listView.setAdapter(adapter);
		
		//当没有数据时显示默认view
		checkEmpty();
		
		listView.setOnMenuItemClickListener(new MenuItemOnclickListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position is clamped into 0..size-1 before indexing, so an out-of-range
				// position opens the nearest message instead of throwing; with an empty list
				// nothing happens.
				int size = list.size();
				if(size != 0)
				{
					if(position >= size)
					{
						position = size - 1;
					}
					if(position < 0)
					{
						position = 0;
					}
					Msg itemAtPosition = list.get(position);
					// Status 1 means read. Setting it on the in-memory copy first lets the adapter
					// hide the unread tag without a reload.
					itemAtPosition.setStatus(1);
					adapter.notifyDataSetChanged();
					//数据库的数据同步变成已阅读
					MsgDbHelper.markMsgReaded(itemAtPosition);
					pageEnter(itemAtPosition);
				}
			}
		});
	}
	
	/**
	 * 页面跳转
	 * 
	 * @Description
	 * @param msg
	 */
	private void pageEnter(Msg msg)
	{
		// Only platformNews and newProduct lead to another page; an empty systype or any other
		// value, such as bleBatteryLow, leaves the user here.
		String systype = msg.getSystype();
		if (!TextUtils.isEmpty(systype))
		{
			if ("platformNews".equals(systype))
			{
				//跳转到快讯详情
				PageEnter.getInstance().toWebDetail(context, msg.getOperate_id(), null, null);
			}
			else if("newProduct".equals(systype))
			{
				PageEnter.getInstance().toShoppingPage(context);
			}
		}
	}
	

	@Override
	protected void initTitle()
	{
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setCenterTitleText(R.string.my_msg);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
		{
			@Override
			public void onLeftBtnClick()
			{
				finish();
			}
		});
	}

	
	/**
	 * 默认加载显示
	 * 
	 * @Description
	 */
	private void checkEmpty()
	{
		if (listView.getEmptyView() != null)
		{
			return;
		}
		ImageCharEmptyView imageCharEmptyView = new ImageCharEmptyView(context);
		imageCharEmptyView.setImage(R.drawable.empty_msg_icon);
		imageCharEmptyView.setText("现在还没有消息哦...");
		// The empty view is added to the list's own parent because setEmptyView only toggles the
		// visibility of a view that is already in the layout.
		ViewGroup parent = (ViewGroup) listView.getParent();
		parent.addView(imageCharEmptyView);
		listView.setEmptyView(imageCharEmptyView);
	}
	
	/**
	 * 注册消息中心广播通知刷新界面
	 * 
	 * @Description
	 */
	private void register()
	{
		// The null check means repeated attach calls register only one receiver; unRegister resets
		// the field so a later attach can register again.
		if(receiver == null)
		{
			receiver = new MsgReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("LD_AIMERfreshMsgCenter");
			registerReceiver(receiver, intentFilter);
		}
	}
	
	/**
	 * 注销消息中心广播通知刷新界面
	 * 
	 * @Description
	 */
	private void unRegister()
	{
		if(  receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	    register();
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		unRegister();
		// This broadcast is sent after unregistering, so this page's own receiver never gets it;
		// it only reaches other listeners of the same action.
		BroadcastUtil.sendBroadcast("LD_AIMERfreshMsgCenter");
	}
	
	/**
	 * 菜单点击事件监听
	 * @Description
	 */
	class MenuItemOnclickListener implements SwipeMenuListView.OnMenuItemClickListener
	{

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index)
		{
			// The message is fetched before removal so the database delete can still use its
			// msgId.
			switch (index) {
				case 0:
					Msg msg = list.get(position);
					list.remove(position);
					adapter.notifyDataSetChanged();
					//数据库同步删除
					MsgDbHelper.delete(msg);
					break;
				default:
					break;
			}
		}
	}
}
