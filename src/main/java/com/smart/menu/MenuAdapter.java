/*
 * Renders each MenuInfo as an icon and a label whose look follows the item's selected flag. The
 * list is shared with the caller, so moving the selection means updating the flags in that list
 * and then calling notifyDataSetChanged.
 */
package com.smart.menu;

import android.annotation.SuppressLint;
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
 * 主界面底部菜单：每项一个图标和文字，选中项用选中图标和主题色文字
 */
@SuppressLint("InflateParams")
public class MenuAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<MenuInfo> list = null;

	public MenuAdapter(Context context, ArrayList<MenuInfo> list) {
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
		// Only a new view is inflated here. A recycled view skips this step and has its image,
		// text and color all reset below, so each of the two states must set all three.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_adapter_view, null);
		}
		ImageView imageView = (ImageView) ViewHolder.getView(convertView, R.id.menu_imageview);
		CustomFontTextView textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.menu_textview);

		MenuInfo info = list.get(position);
		boolean selected = info.isSelected();
		imageView.setImageResource(selected ? info.getSelectedImg() : info.getNormalImg());
		textView.setText(info.getText());
		textView.setTextColor(context.getResources().getColor(selected ? R.color.c1 : R.color.c7));
		return convertView;
	}
}
