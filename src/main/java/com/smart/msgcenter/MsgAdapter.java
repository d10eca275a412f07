/*
 * Renders each Msg of the shared list into a row: unread tag, title, content, formatted local
 * time, a type icon chosen from systype, and a divider that differs on the last row. It reads the
 * same ArrayList the activity changes, so it shows updates only after notifyDataSetChanged.
 */
package com.smart.msgcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.DateUtil;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

/**
 * 消息中心的adapter项
 */
@SuppressLint("InflateParams")
public class MsgAdapter extends BaseAdapter
{
	private Context context = null;

	private ArrayList<Msg> list = null;

	public MsgAdapter(Context context, ArrayList<Msg> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// This returns the position itself, not the Msg; a caller that needs the message must
		// index the list, as MsgActivity does.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Row views are reused when the list passes back a convertView, so every field below is
		// set on every call to overwrite the previous row's values.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_adapter_view, null);
		}
		// 未读已读标签
		CustomFontTextView statusTextview = (CustomFontTextView) ViewHolder.getView(convertView, R.id.status_textview);
		// 类型图标
		ImageView imageView = (ImageView) ViewHolder.getView(convertView, R.id.imageview);
		// 类型
		CustomFontTextView typeTextview = (CustomFontTextView) ViewHolder.getView(convertView, R.id.type_textview);
		// 内容
		CustomFontTextView contentTextview = (CustomFontTextView) ViewHolder.getView(convertView, R.id.content_textview);
		// 时间
		CustomFontTextView timeTextview = (CustomFontTextView) ViewHolder.getView(convertView, R.id.time_textview);
		// 分割线
		ImageView fullLine = (ImageView) ViewHolder.getView(convertView, R.id.full_line);
		ImageView notFullLine = (ImageView) ViewHolder.getView(convertView, R.id.not_full_line);
		Msg msg = list.get(position);
		// Status 0 means unread. INVISIBLE keeps the tag's space, so read and unread rows keep the
		// same layout.
		statusTextview.setVisibility(msg.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
		typeTextview.setText(msg.getTitle());
		contentTextview.setText(msg.getContent());
		// localTime holds seconds, written by MsgDbHelper.save, and is turned into a string before
		// DateUtil formats it.
		timeTextview.setText(DateUtil.strToDateFormat(msg.getLocalTime() + ""));
		String systype = msg.getSystype();
		showMsgTypeIcon(systype, imageView);
		// Only the final row shows the full-width line; with 3 messages, position 2 shows fullLine
		// and positions 0 and 1 show notFullLine.
		boolean isLastItem = position >=  list.size() - 1;
		fullLine.setVisibility(isLastItem? View.VISIBLE : View.GONE);
		notFullLine.setVisibility(isLastItem? View.GONE : View.VISIBLE);
		return convertView;
	}
	
	
	/**
	 * @param systype
	 * @param imageView
	 */
	private void showMsgTypeIcon(String systype, ImageView imageView)
	{
		String uri;
		if ("platformNews".equals(systype))
		{
			//快讯
			uri = "drawable://2130837783";
		}
		else if("newProduct".equals(systype)) 
		{
			uri = "drawable://2130837781";
		}
		else if("bleBatteryLow".equals(systype))
		{
			//电量低提醒
			uri = "drawable://2130837782";
		}
		else 
		{
			uri = "drawable://2130837782"; 
		}
		UniversalImageLoadTool.disPlay(uri, imageView, R.drawable.def_loading_circle_image, 360);
	}
}
