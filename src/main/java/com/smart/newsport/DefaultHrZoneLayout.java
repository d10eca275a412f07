/*
 * Heart-rate zone picker with six rows. Rows 1 to 5 map to hr modes 1 to 5, and the sixth row maps
 * to mode 0. initDataViews fills each row's icon, name, short description, check mark and info
 * button from SportHrMode.getSportModes(0). It records each check image under its mode number, and
 * setHrMode uses those images to show the selection. Tapping a row updates the check marks and
 * then reports the mode to HrZoneSelectListener. Tapping a row's info icon opens
 * HrRangeDescribDialog for that mode.
 */
package com.smart.newsport;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.sportdata.HrRangeDescribDialog;

import java.util.ArrayList;

public class DefaultHrZoneLayout extends BaseRelativeLayout {
	
	private CustomFontTextView recommendTextView= null;
	
	/**
	 * Unlike imgArray in the other layouts, this array is keyed by hr mode number rather than view
	 * id, with item_6_layout stored under 0.
	 */
	private SparseArray<View> viewArray = new SparseArray<View>();

	/**
	 * Maps hr mode to its check image. It is filled in initDataViews, so setHrMode has nothing to
	 * toggle before that runs.
	 */
	private SparseArray<ImageView> imgArray= new SparseArray<ImageView>();
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_1_layout:
				onSelect(1);
				break;
			case R.id.item_2_layout:
				onSelect(2);
				break;
			case R.id.item_3_layout:
				onSelect(3);
				break;
			case R.id.item_4_layout:
				onSelect(4);
				break;
			case R.id.item_5_layout:
				onSelect(5);
				break;
			case R.id.item_6_layout:
				// The sixth row stands for mode 0, matching its key in viewArray.
				onSelect(0);
				break;

			default:
				break;
			}
			
		}
	};

	private HrZoneSelectListener hrZoneSelectListener = null;
	
	public DefaultHrZoneLayout(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.default_hr_zone_layout_view, this);
		
		recommendTextView = (CustomFontTextView) findViewById(R.id.recommend_textview);
		
		View view_1 = findViewById(R.id.item_1_layout);
		View view_2 = findViewById(R.id.item_2_layout);
		View view_3 = findViewById(R.id.item_3_layout);
		View view_4 = findViewById(R.id.item_4_layout);
		View view_5 = findViewById(R.id.item_5_layout);
		View view_6 = findViewById(R.id.item_6_layout);
		
		view_1.setOnClickListener(listener);
		view_2.setOnClickListener(listener);
		view_3.setOnClickListener(listener);
		view_4.setOnClickListener(listener);
		view_5.setOnClickListener(listener);
		view_6.setOnClickListener(listener);
		
		viewArray.put(1, view_1);
		viewArray.put(2, view_2);
		viewArray.put(3, view_3);
		viewArray.put(4, view_4);
		viewArray.put(5, view_5);
		viewArray.put(0, view_6);
		
		// This must follow the viewArray puts, because each mode's row is looked up there by mode
		// number.
		initDataViews();
		
	}
	
	private void initDataViews(){
		ArrayList<SportHrMode> list = SportHrMode.getSportModes(0);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			SportHrMode sportHrMode = list.get(i);
			int hrMode = sportHrMode.getHrMode();
			int icon = sportHrMode.getIcon();
			String name = sportHrMode.getName();
			String shortDescrib = sportHrMode.getShortDescrib();
			boolean selected = sportHrMode.isSelected();
			
			// Every mode returned by getSportModes must be one of the keys 0 to 5, since the row
			// view is fetched by that mode.
			View view = viewArray.get(hrMode);
			ImageView iconImageView = (ImageView)view.findViewById(R.id.type_icon_imagview);
			CustomFontTextView nameTextView = (CustomFontTextView) view.findViewById(R.id.name_textview);
			CustomFontTextView decribTextView = (CustomFontTextView) view.findViewById(R.id.describ_textview);
			ImageView gougouImageView = (ImageView)view.findViewById(R.id.gougou_imagview);
			ImageView describImageView = (ImageView)view.findViewById(R.id.descib_imagview);
			
			iconImageView.setImageResource(icon);
			nameTextView.setText(name);
			decribTextView.setText(shortDescrib);
			// An empty short description removes the line entirely, so a one-line row collapses.
			decribTextView.setVisibility(TextUtils.isEmpty(shortDescrib) ? View.GONE : View.VISIBLE);
			gougouImageView.setVisibility(selected ? View.VISIBLE : View.GONE);
			describImageView.setOnClickListener(new HrDescribListener(sportHrMode));
			// The mode 0 row never shows an info button.
			describImageView.setVisibility(hrMode == 0 ? View.GONE : View.VISIBLE);
			
			imgArray.put(hrMode, gougouImageView);
		}
	}
	
	/**
	 * Values above 5 hide all check marks. Otherwise only the image keyed by hrMode is shown; for
	 * example, 3 shows row 3's check and hides the other five. Negative values match no key, so
	 * they also hide all check marks.
	 */
	public void setHrMode(int hrMode){
		if(hrMode > 5){
			int size = imgArray.size();
			for (int i = 0; i < size; i++) {
				int key_index = imgArray.keyAt(i);
				ImageView imageView = imgArray.get(key_index);
				imageView.setVisibility(View.GONE);
			}
			
			return;
		}
		
		int size = imgArray.size();
		for (int i = 0; i < size; i++) {
			int key_index = imgArray.keyAt(i);
			ImageView imageView = imgArray.get(key_index);
			imageView.setVisibility(hrMode == key_index ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setRecommendTextVisibility(int visibility){
		if(visibility == View.VISIBLE){
			// VISIBLE sets a fixed label, and any other value empties the text while leaving the
			// view itself visible.
			recommendTextView.setText("\u63a8\u8350\u7684");
		}else{
			recommendTextView.setText("");
		}
	}
	
	private void onSelect(int position){
		// The check marks are updated before the listener is told, so the view already reflects
		// the choice.
		setHrMode(position);
		
		if(hrZoneSelectListener != null){
			hrZoneSelectListener.onSelected(position);
		}
	}

	public void setHrZoneSelectListener(HrZoneSelectListener hrZoneSelectListener) {
		this.hrZoneSelectListener = hrZoneSelectListener;
	}
	
	class HrDescribListener implements View.OnClickListener{
		private SportHrMode sportMode = null;
		
		public HrDescribListener(SportHrMode sportMode) {
			this.sportMode = sportMode;
		}
		
		@Override
		public void onClick(View v) {
			int hrMode = sportMode.getHrMode();
			// Each tap builds a new dialog for the captured mode's number.
			HrRangeDescribDialog hrRangeDescribDialog = new HrRangeDescribDialog(context);
			hrRangeDescribDialog.freshView(hrMode);
		}
	}
	
	public static class HrZoneSelectListener{
		public void onSelected(int zone){}
	}
	
}
