/*
 * Draws one row per DevInfo from the list it was given. That list is the same object the caller
 * keeps and edits, so a change there shows after notifyDataSetChanged. A row's icon, connected
 * label and progress bar follow the device state: 2 marks connected and 1 shows the progress bar.
 * The info icon of each row opens DeviceInfoActivity for that device's MAC.
 */
package com.smart.dev;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.system.DeviceInfoActivity;
import com.smart.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DevListAdapter extends BaseAdapter {
	private Context context = null;
	private List<DevInfo> list = null;

	public DevListAdapter(Context context, ArrayList<DevInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; ViewHolder.getView looks up each child view within the row.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dev_list_adapter_view, null);
		}
		ImageView bleIconImageView = ViewHolder.getView(convertView,
				R.id.ble_icon_imageview);
		CustomFontTextView nameTextview = ViewHolder.getView(convertView,
				R.id.name_textview);
		CustomFontTextView connectedTextview = ViewHolder.getView(convertView,
				R.id.connected_textview);
		ProgressBar progressBar = ViewHolder
				.getView(convertView, R.id.progress_bar);
		ImageView infoImageView = ViewHolder.getView(convertView,
				R.id.info_imageview);
		ImageView fullLine = ViewHolder.getView(convertView, R.id.full_line);
		ImageView not_full_line = ViewHolder.getView(convertView,
				R.id.not_full_line);
		DevInfo devInfo = list.get(position);
		String name = devInfo.getAlias();
		int state = devInfo.getState();
		// Aliases containing "LD" get one icon pair and all others another; within each pair,
		// state 2 picks the connected icon.
		if (name.contains("LD")) {
			bleIconImageView
					.setImageResource(2 == state ? R.drawable.ble_mine_connect_icon
							: R.drawable.ble_mine_un_connect_icon);
		} else {
			bleIconImageView
					.setImageResource(2 == state ? R.drawable.ble_others_icon
							: R.drawable.ble_others_unconnect_icon);
		}
		nameTextview.setText(name);
		connectedTextview
				.setVisibility(2 == state ? View.VISIBLE
						: View.GONE);
		infoImageView.setVisibility(View.VISIBLE);
		progressBar
				.setVisibility(1 == state ? View.VISIBLE
						: View.GONE);
		// A new listener is bound on every call, so a recycled row opens the device it now shows,
		// not the one it showed before.
		infoImageView.setOnClickListener(new InfoClickListener(devInfo));
		// Only the last row shows the full divider; with 3 rows, positions 0 and 1 show the short
		// one and position 2 the full one.
		boolean is_last = position >= list.size() - 1;
		fullLine.setVisibility(is_last ? View.VISIBLE : View.GONE);
		not_full_line.setVisibility(is_last ? View.GONE : View.VISIBLE);
		return convertView;
	}

	class InfoClickListener implements View.OnClickListener {
		private DevInfo devInfo = null;

		public InfoClickListener(DevInfo devInfo) {
			this.devInfo = devInfo;
		}

		@Override
		public void onClick(View v) {
			// 启动设备详情
			Intent intent = new Intent(context, DeviceInfoActivity.class);
			intent.putExtra("mac", devInfo.getDevice_mac());
			context.startActivity(intent);
		}
	}
}
