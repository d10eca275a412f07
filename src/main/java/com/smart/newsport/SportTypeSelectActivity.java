/*
 * Screen for choosing among free, distance and timed exercise. It reads the previous choice and
 * any distance and time from the launching intent, and registers itself in ActivityStack under
 * group 10. Choosing free run broadcasts the selection, clears group 10 and goes back. Choosing
 * distance or timed opens DistanceActivity or TimeActivity and passes on the received value.
 */
package com.smart.newsport;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.util.BroadcastUtil;
import com.utils.lib.ss.common.ActivityStack;

import java.util.ArrayList;

/**
 * 选择锻炼类型
 * 
 */
public class SportTypeSelectActivity extends BaseActivitiy {
	
	/**
	 * Maps each row's layout id to its image view; filled in initViews.
	 */
	private SparseArray<ImageView> imgArray = new SparseArray<ImageView>();
	
	private int trainingType = 0; // 上个页面传过来的类型
	private double distance = 0d; // 上个页面传过来距离
	private int time = 0; // 上个页面传过来时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so anything the base onCreate looks up by id
		// can already find it.
		setContentView(R.layout.sport_type_select_activity_view);
		super.onCreate(savedInstanceState);
		// Group key 10 is the one onItem1Click clears, which removes this screen along with others
		// registered under it.
		ActivityStack.getInstance().add(10, this);
	}
	
	@Override
	protected void getIntentData() {
		// A missing extra defaults to free run, and a missing distance or time defaults to zero.
		trainingType = getIntent().getIntExtra("trainingType", SportType.FREE_RUN);
		distance = getIntent().getDoubleExtra("distance", 0d);
		time = getIntent().getIntExtra("time", 0);
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("选择条件");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void initViews() {
		ImageView item_1_imageView = (ImageView) findViewById(R.id.itme_1_imageview);
		ImageView item_2_imageView = (ImageView) findViewById(R.id.itme_2_imageview);
		ImageView item_3_imageView = (ImageView) findViewById(R.id.itme_3_imageview);
		
		imgArray.put(R.id.item_1_layout, item_1_imageView);
		imgArray.put(R.id.item_2_layout, item_2_imageView);
		imgArray.put(R.id.item_3_layout, item_3_imageView);
		
		// A trainingType outside 1 to 3 matches no branch, so no row is passed to onItemClicked.
		if (trainingType == SportType.FREE_RUN) {
			onItemClicked(R.id.item_1_layout);
		} else if (trainingType == SportType.DISTANCE_RUN) {
			onItemClicked(R.id.item_2_layout);
		} else if (trainingType == SportType.TIMING_RUN) {
			onItemClicked(R.id.item_3_layout);
		}
	}
	
	@Override
	protected void initListener() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		
		idList.add(R.id.item_1_layout);
		idList.add(R.id.item_2_layout);
		idList.add(R.id.item_3_layout);
		
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	// 点击
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			// Called for every tap before the type-specific action.
			onItemClicked(viewId);
			switch (viewId) {
			case R.id.item_1_layout:
				// 自由锻炼
				onItem1Click();
				break;
			case R.id.item_2_layout:
				// 距离锻炼
				onItem2Click();
				break;
			case R.id.item_3_layout:
				// 时间锻炼
				onItem3Click();
				break;
			default:
				break;
			}
		}
	};
	
	private void onItemClicked(int viewId) {
	}
	
	private void onItem1Click() {
		BroadcastUtil.sendBroadcast("LD_AIMERfreeTrainingSelected"); // 发送自由训练类型
		// Clears everything registered under group 10, this activity included, before going back.
		ActivityStack.getInstance().clear(10);
		onBackPressed(); // 点击了就销毁当前页面
	}
	
	private void onItem2Click() {
		// 跳转到距离锻炼页面
		Intent intent = new Intent(context, DistanceActivity.class);
		// Forwards the distance received from the launching intent unchanged.
		intent.putExtra("distance", distance);
		startActivity(intent);
	}
	
	private void onItem3Click() {
		// 跳转到时间锻炼页面
		Intent intent = new Intent(context, TimeActivity.class);
		// Forwards the time received from the launching intent unchanged.
		intent.putExtra("time", time);
		startActivity(intent);
	}
}
