/*
 * Shows each BluetoothDevice in the caller's list as one row with an icon and a name. The same
 * icon is used on every row and is picked by dev_type. The caller must call notifyDataSetChanged
 * after changing the list.
 */
package com.smart.dev;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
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
 * 搜索到的蓝牙设备列表：每行一个设备图标（按设备类型）和设备名。列表由 DevSearchActivity 持有并修改。
 */
@SuppressLint("InflateParams")
public class SearchDevAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<BluetoothDevice> list = null;
	/** 1 律动心率带，其他为其他心率设备 */
	private int dev_type = 1;

	public SearchDevAdapter(Context context, ArrayList<BluetoothDevice> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Changes the icon for every row but does not refresh the list, so visible rows keep the old
	 * icon until the adapter is notified.
	 */
	public void setDev_type(int dev_type) {
		this.dev_type = dev_type;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_dev_adapter_view, null);
		}
		ImageView iconImageView = ViewHolder.getView(convertView,
				R.id.dev_icon_imageview);
		CustomFontTextView nameTextView = ViewHolder.getView(convertView,
				R.id.dev_name_textview);
		iconImageView.setImageResource(1 == dev_type ? R.drawable.ble_mine_un_connect_icon
				: R.drawable.ble_others_unconnect_icon);
		// getName can return null for a device whose name is not yet known.
		nameTextView.setText(list.get(position).getName());
		return convertView;
	}
}
