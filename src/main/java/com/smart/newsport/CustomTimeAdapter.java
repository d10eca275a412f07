package com.smart.newsport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

/**
 * 自定义时间列表：显示分钟数，选中的打勾
 */
public class CustomTimeAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<CustomTime> list = null;

	public CustomTimeAdapter(Context context, ArrayList<CustomTime> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_target_adapter_view, parent, false);
		}
		CustomFontTextView name_textview = ViewHolder.getView(convertView, R.id.name_textview);
		ImageView gougou_imagview = ViewHolder.getView(convertView, R.id.gougou_imagview);
		CustomTime customTime = list.get(position);
		name_textview.setText(customTime.getTime() / 60 + " 分钟");
		gougou_imagview.setVisibility(customTime.isSelected() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
