/*
 * Binds a list of SportHrMode entries to list rows: each row shows the mode's icon, name and
 * optional short description, marks the selected mode with a check image, and has an info image
 * that opens a heart-rate-range dialog for that mode. The adapter keeps the caller's list
 * reference, so changes to that list show after the list view refreshes. The last row hides the
 * info image and uses the full-width divider instead of the short one.
 */
package com.smart.newsport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.sportdata.HrRangeDescribDialog;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class SportHrModeAdapter extends BaseAdapter { 

	private Context context = null;
	private ArrayList<SportHrMode> list = null;
	
	public SportHrModeAdapter(Context context,ArrayList<SportHrMode> list){
		this.context  = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the SportHrMode; code that needs the mode must read it
		// from the list by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in, so every visibility below is
		// set for both branches to clear what the row's previous position left behind.
		if(null==convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.sport_mode_adapter_view, null);
		}
		ImageView type_icon_imagview = (ImageView) ViewHolder.getView(convertView, R.id.type_icon_imagview);
		CustomFontTextView name_textview = (CustomFontTextView) ViewHolder.getView(convertView, R.id.name_textview);
		CustomFontTextView describ_textview = (CustomFontTextView) ViewHolder.getView(convertView, R.id.describ_textview);
		ImageView gougou_imagview = (ImageView) ViewHolder.getView(convertView, R.id.gougou_imagview);
		ImageView descib_imagview = (ImageView) ViewHolder.getView(convertView, R.id.descib_imagview);
		ImageView full_line = (ImageView) ViewHolder.getView(convertView, R.id.full_line);
		ImageView not_full_line = (ImageView) ViewHolder.getView(convertView, R.id.not_full_line);
		
		int size = list.size();
		SportHrMode sportMode = list.get(position);
		type_icon_imagview.setImageResource(sportMode.getIcon());
		name_textview.setText(sportMode.getName());
		String describ_txt = sportMode.getShortDescrib();
		describ_textview.setText(describ_txt);
		// An empty or null short description uses GONE, so the row keeps no space for it.
		describ_textview.setVisibility(TextUtils.isEmpty(describ_txt)?View.GONE:View.VISIBLE);
		boolean is_selected = sportMode.isSelected();
		gougou_imagview.setVisibility(is_selected?View.VISIBLE:View.GONE);
		
		// A new listener is attached on each bind, so a recycled row always refers to the mode now
		// at its position.
		descib_imagview.setOnClickListener(new HrDescribListener(sportMode));
		// True only for the last row: with 4 modes, position 3 gives 3 >= 3.
		boolean is_full_line = position>=(size-1);
		descib_imagview.setVisibility(is_full_line?View.GONE:View.VISIBLE);
		full_line.setVisibility(is_full_line?View.VISIBLE:View.GONE);
		not_full_line.setVisibility(is_full_line?View.GONE:View.VISIBLE);
		return convertView;
	}
	
	/**
	 * Holds one mode; a click creates an HrRangeDescribDialog and passes that mode's getHrMode
	 * value to freshView.
	 */
	class  HrDescribListener implements View.OnClickListener{

		private SportHrMode sportMode = null;
		public HrDescribListener(SportHrMode sportMode) {
			this.sportMode = sportMode;
		}
		@Override
		public void onClick(View v) {
			int mode = sportMode.getHrMode();
			HrRangeDescribDialog hrRangeDescribDialog = new HrRangeDescribDialog(context);
			hrRangeDescribDialog.freshView(mode);
		}
		
	}

}
