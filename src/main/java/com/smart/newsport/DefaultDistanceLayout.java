/*
 * Offers six preset race distances in metres: 1000, 3000, 5000, 10000, 21097.5 (half marathon) and
 * 42195 (marathon). Each item layout's id keys its check image in imgArray. A tap shows only that
 * item's image and then passes the distance to the registered listener. freshViews marks an item
 * from a stored distance and does not notify the listener.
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

public class DefaultDistanceLayout extends BaseRelativeLayout {
	
	/**
	 * Maps each item layout id to its check image. onItemClicked compares the clicked view id
	 * against these keys.
	 */
	private SparseArray<ImageView> imgArray= new SparseArray<ImageView>();
	
	private CustomFontTextView recommendTextView = null;
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The check images are updated before the listener hears of the choice, so the view
			// already shows the new selection when the callback runs.
			int viewId = v.getId();
			onItemClicked(viewId);
			
			switch (v.getId()) {
			case R.id.item_1_layout:
				onSelectedClick(1000.0);
				break;
			case R.id.item_2_layout:
				onSelectedClick(3000.0);
				break;
			case R.id.item_3_layout:
				onSelectedClick(5000.0);
				break;
			case R.id.item_4_layout:
				onSelectedClick(10000.0);
				break;
			case R.id.item_5_layout:
				// This is the half-marathon distance; freshViews matches this exact value back to
				// item 5.
				onSelectedClick(21097.5);
				break;
			case R.id.item_6_layout:
				onSelectedClick(42195.0);
				break;

			default:
				break;
			}
			
		}
	};
	private DefaultDistanceLayoutListener defaultDistanceLayoutListener = null;
	
	public DefaultDistanceLayout(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.default_distance_layout_view, this);
		
		recommendTextView = (CustomFontTextView) findViewById(R.id.recommend_textview);
		
		ImageView item_1_imageView = (ImageView)findViewById(R.id.item_1_imageview);
		ImageView item_2_imageView = (ImageView)findViewById(R.id.item_2_imageview);
		ImageView item_3_imageView = (ImageView)findViewById(R.id.item_3_imageview);
		ImageView item_4_imageView = (ImageView)findViewById(R.id.item_4_imageview);
		ImageView item_5_imageView = (ImageView)findViewById(R.id.item_5_imageview);
		ImageView item_6_imageView = (ImageView)findViewById(R.id.item_6_imageview);
		
		imgArray.put(R.id.item_1_layout, item_1_imageView);
		imgArray.put(R.id.item_2_layout, item_2_imageView);
		imgArray.put(R.id.item_3_layout, item_3_imageView);
		imgArray.put(R.id.item_4_layout, item_4_imageView);
		imgArray.put(R.id.item_5_layout, item_5_imageView);
		imgArray.put(R.id.item_6_layout, item_6_imageView);
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		
		idList.add(R.id.item_1_layout);
		idList.add(R.id.item_2_layout);
		idList.add(R.id.item_3_layout);
		idList.add(R.id.item_4_layout);
		idList.add(R.id.item_5_layout);
		idList.add(R.id.item_6_layout);
		
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * Matching uses exact double equality. For example, 5000.0 checks item 3, while 4999.9 or any
	 * value not in the list hides every check image.
	 */
	public void freshViews(double distance){
		if(1000.0 == distance){
			onItemClicked(R.id.item_1_layout);
		}else if(3000.0 == distance){
			onItemClicked(R.id.item_2_layout);
		}else if(5000.0 == distance){
			onItemClicked(R.id.item_3_layout);
		}else if(10000.0 == distance){
			onItemClicked(R.id.item_4_layout);
		}else if(21097.5 == distance){
			onItemClicked(R.id.item_5_layout);
		}else if(42195.0 == distance){
			onItemClicked(R.id.item_6_layout);
		}else{
			// Android resource ids are never 0, so no key matches and every image is set
			// invisible.
			onItemClicked(0);//hide all
		}
	}
	
	/**
	 * Exactly one image stays visible when viewId is a key. INVISIBLE keeps the images' space, so
	 * the row layout does not shift.
	 */
	private void onItemClicked(int viewId){
		int size = imgArray.size();
		for (int i = 0; i < size; i++) {
			int key = imgArray.keyAt(i);
			ImageView imageView = imgArray.get(key);
			imageView.setVisibility(key == viewId ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	private void onSelectedClick(double distance){
		if(defaultDistanceLayoutListener != null){
			// The distance reaches the listener through onClicke. A null listener means the click
			// only changes the check images.
			defaultDistanceLayoutListener.onClicke(distance);
		}
	}
	
	public void setRecommendTextVisibility(int visibility){
		recommendTextView.setVisibility(visibility);
	}
	
	/**
	 * The callback body is empty by default, so a subclass only overrides what it needs.
	 */
	public static class DefaultDistanceLayoutListener{
		public void onClicke(double distance){}
	}

	public void setDefaultDistanceLayoutListener(
			DefaultDistanceLayoutListener defaultDistanceLayoutListener) {
		this.defaultDistanceLayoutListener = defaultDistanceLayoutListener;
	}
	
}
