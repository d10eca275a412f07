/*
 * Draws one circle per ItemDot: the c1 background when the dot is selected and c9 otherwise. The
 * list is shared with the caller, so moving the selection means flipping the flags in that list
 * and then calling notifyDataSetChanged.
 */
package com.smart.cosmetologe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

/**
 * 轮播图的圆点，当前图的圆点用主题色
 */
@SuppressLint("InflateParams")
public class ItemDotAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<ItemDot> list = null;

	public ItemDotAdapter(Context context, ArrayList<ItemDot> list) {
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
		if (convertView == null) {
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied. A recycled convertView skips this step and only gets restyled.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dot_adapter_view, null);
		}
		ImageView dotImageView = (ImageView) ViewHolder.getView(convertView, R.id.dot_imageview);
		dotImageView.setImageResource(list.get(position).isSelected() ? R.drawable.c1_circle_bg : R.drawable.c9_circle_bg);
		return convertView;
	}
}
