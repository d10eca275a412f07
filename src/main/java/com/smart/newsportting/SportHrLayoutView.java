/*
 * Shows either the live heart-rate view or an exception panel, switching between them as device
 * and heart-rate events arrive. Tapping the exception panel posts message 0 to a main-looper
 * handler, which opens a dialog of wearing tips. Heart-rate readings, target limits and ranges are
 * forwarded to NormalHrLayoutView.
 */
package com.smart.newsportting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonDialogWithTitle;

import java.util.ArrayList;

/**
 * 运动用户心率界面
 *
 */
public class SportHrLayoutView extends BaseRelativeLayout{

	private NormalHrLayoutView hrLayoutView = null;
	private LinearLayout hrExceptionLayout = null;
	
	public SportHrLayoutView(Context context) {
		super(context);
		init();
	}
	public SportHrLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public SportHrLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.sport_hr_layout_view, this);
		hrLayoutView = (NormalHrLayoutView) findViewById(R.id.normal_hr_layoutview);
		hrExceptionLayout = (LinearLayout) findViewById(R.id.hr_exception_layout);
		
		hrExceptionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(0);
			}
		});
	}
	
    /**
     * Runs on the main looper, so the dialog is built on the UI thread; only message 0 is handled.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				showUnHrTipDialog();
				break;
			}
		};
	};
	
	/**
	 * A reading that arrives while the heart-rate view is GONE switches to the connected state,
	 * which also hides the exception panel.
	 */
	public void setCurrentHr(int current_hr){
		hrLayoutView.setCurrentHr(current_hr);
		
		int visibility = hrLayoutView.getVisibility();
		if(View.GONE == visibility){
			onDevConnect();
		}
	}
	
	public void setTargetMinHr(int min_hr){
		hrLayoutView.setMinHr(min_hr);
	}
	
	public void setTargetMaxHr(int max_hr){
		hrLayoutView.setMaxHr(max_hr);
	}
	
	public void setHrRanges(int [] hrRanges){
		hrLayoutView.setHrRanges(hrRanges);
	}
	
	/**
	 * Hides both views, leaving the area blank until a reading arrives or onDevConnect is called.
	 */
	public void onDevDisconnect(){
		hrLayoutView.setVisibility(View.GONE);
		hrExceptionLayout.setVisibility(View.GONE);
	}
	public void onDevConnect(){
		hrExceptionLayout.setVisibility(View.GONE);
		hrLayoutView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Replaces the heart-rate view with the exception panel, whose tap shows the tips dialog.
	 */
	public void onHrCheckException(){
		hrLayoutView.setVisibility(View.GONE);
		hrExceptionLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Opens a dialog titled as heart rate not detected. It lists tips on battery charge, wearing
	 * direction, wetting the electrode fabric and keeping it against the skin; its single button
	 * only dismisses it.
	 */
	private void showUnHrTipDialog(){
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText("未检测到心率？");
		String content = "•确保智能硬件的电量充足\n" +
				"•正确佩戴智能硬件，方向不要扣反\n" +
				"•向衣服下围内侧金属织物面料洒水，使其湿润\n" +
				"•使内衣下围的织物电极面料贴紧皮肤";
		dialog.setContent(content);
		dialog.setSingleBtnText("我知道了");
		dialog.setSingleBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	} 
	
	
	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERbleStateConnected");
		list.add("LD_AIMERbleStateDisconnected");
		list.add("LD_AIMERbleClosed");
		return list;
	}
	
	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		super.onBroadCastReceive(context, intent);
	}
	
}
