/*
 * Offers four preset durations. A tap shows only the chosen item's check image and reports the
 * duration in minutes to the listener: 10, 30, 60 or 120. freshViews takes seconds instead (600,
 * 1800, 3600, 7200) and only updates the check images. imgArray maps each item layout id to its
 * check image, the same way DefaultDistanceLayout does.
 */
package com.smart.newsport;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;

import java.util.ArrayList;

public class DefaultTimeLayout extends BaseRelativeLayout {
	
	private SparseArray<ImageView> imgArray= new SparseArray<ImageView>();
	
	private CustomFontTextView recommendTextView = null;
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// The check images change first, and then the minute value reaches the listener.
			onItemClicked(viewId);
			
			switch (v.getId()) {
			case R.id.item_1_layout:
				onResultClick(10);
				break;
			case R.id.item_2_layout:
				onResultClick(30);
				break;
			case R.id.item_3_layout:
				onResultClick(60);
				break;
			case R.id.item_4_layout:
				onResultClick(120);
				break;
			
			default:
				break;
			}
			
		}
	};
	private DefaultTimeLayoutListener defaultTimeLayoutListener = null;
	
	public DefaultTimeLayout(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.default_time_layout_view, this);
		
		recommendTextView = (CustomFontTextView) findViewById(R.id.recommend_textview);
		
		ImageView item_1_imageView = (ImageView)findViewById(R.id.item_1_imageview);
		ImageView item_2_imageView = (ImageView)findViewById(R.id.item_2_imageview);
		ImageView item_3_imageView = (ImageView)findViewById(R.id.item_3_imageview);
		ImageView item_4_imageView = (ImageView)findViewById(R.id.item_4_imageview);
		
		imgArray.put(R.id.item_1_layout, item_1_imageView);
		imgArray.put(R.id.item_2_layout, item_2_imageView);
		imgArray.put(R.id.item_3_layout, item_3_imageView);
		imgArray.put(R.id.item_4_layout, item_4_imageView);
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		
		idList.add(R.id.item_1_layout);
		idList.add(R.id.item_2_layout);
		idList.add(R.id.item_3_layout);
		idList.add(R.id.item_4_layout);
		
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	private void onItemClicked(int viewId){
		int size = imgArray.size();
		for (int i = 0; i < size; i++) {
			int key = imgArray.keyAt(i);
			ImageView imageView = imgArray.get(key);
			// INVISIBLE rather than GONE keeps each item's image space, so rows do not shift when
			// the selection changes.
			imageView.setVisibility(key == viewId ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * time is in seconds, sixty times the minute values sent to the listener; for example, 1800
	 * checks item 2, which reports 30 on click.
	 */
	public void freshViews(int time){
		if(600 == time){
			onItemClicked(R.id.item_1_layout);
		}else if(1800 == time){
			onItemClicked(R.id.item_2_layout);
		}else if(3600 == time){
			onItemClicked(R.id.item_3_layout);
		}else if(7200 == time){
			onItemClicked(R.id.item_4_layout);
		}else{
			// Resource ids are never 0, so any unmatched time hides every check image.
			onItemClicked(0);//hide all
		}
	}
	
	public void setRecommendTextViewVisibility(int visibility){
		recommendTextView.setVisibility(visibility);
	}
	
	/**
	 * With no listener set, a click only changes the check images.
	 */
	private void onResultClick(int minute){
		if(defaultTimeLayoutListener != null){
			defaultTimeLayoutListener.onTimeSelect(minute);
		}
	}
	
	public static class DefaultTimeLayoutListener{
		public void onTimeSelect(int minute){}
	}

	public void setDefaultTimeLayoutListener(
			DefaultTimeLayoutListener defaultTimeLayoutListener) {
		this.defaultTimeLayoutListener = defaultTimeLayoutListener;
	}
	
}
