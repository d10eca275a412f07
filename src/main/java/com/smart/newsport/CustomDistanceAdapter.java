package com.smart.newsport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.util.Number2Text;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

/**
 * 自定义距离列表：显示公里数，选中的打勾
 */
public class CustomDistanceAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<CustomDistance> list = null;

	public CustomDistanceAdapter(Context context, ArrayList<CustomDistance> list) {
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
		CustomDistance customDistance = list.get(position);
		name_textview.setText(Number2Text.double2Text(MathUtil.meter2Km(customDistance.getDistance())) + " 公里");
		gougou_imagview.setVisibility(customDistance.isSelected() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
