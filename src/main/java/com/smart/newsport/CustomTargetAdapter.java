/*
 * Base list adapter for custom targets. Subclasses supply only each item's label and checked
 * state. getView inflates a row or reuses convertView, fills it through ViewHolder lookups and
 * shows or hides the tick.
 */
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
 * 自定义目标列表（距离、时间、心率区间）：每行显示 getText 的文字，选中的打勾
 */
public abstract class CustomTargetAdapter<T> extends BaseAdapter {

	private Context context = null;
	/**
	 * Held by reference, not copied, so a caller that changes the list must call
	 * notifyDataSetChanged for the view to follow.
	 */
	private ArrayList<T> list = null;

	public CustomTargetAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.list = list;
	}

	protected abstract String getText(T item);

	protected abstract boolean isSelected(T item);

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
		// The position doubles as the id, so ids are not stable when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.custom_target_adapter_view, parent, false);
		}
		CustomFontTextView name_textview = ViewHolder.getView(convertView, R.id.name_textview);
		ImageView gougou_imagview = ViewHolder.getView(convertView, R.id.gougou_imagview);
		T item = list.get(position);
		name_textview.setText(getText(item));
		// INVISIBLE rather than GONE, so the tick still takes up its space and rows keep the same
		// layout whether or not they are ticked.
		gougou_imagview.setVisibility(isSelected(item) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
