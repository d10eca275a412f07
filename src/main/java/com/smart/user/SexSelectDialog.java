/*
 * Dialog for choosing male (1) or female (2). Tapping a row moves the check mark to it at once.
 * After 400 ms a main-thread message reports the choice to the listener and dismisses the dialog,
 * so the user sees the mark before the dialog closes. freshViews sets the preselected value and
 * marks, and needs the views from initViews. show stretches the window over the full display.
 */
package com.smart.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;

import java.util.ArrayList;

public class SexSelectDialog extends BaseDialog {

	private ImageView maleGouImageView = null;
	private ImageView femaleGouImageView = null;

	/**
	 * Defaults to 2 until freshViews or a tap changes it. The handler reads it when reporting, so
	 * it reports the latest value.
	 */
	private  int sex = 2; // 性别 男为1 女为2
	 
	
	public SexSelectDialog(Context context) {
		 super(context, R.style.photo_dialog);
	}

	public SexSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	public SexSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_select_dialog);
		initTitle();
		initViews();
		initListeners();
	 
	}

	@Override
	protected void initTitle() {
		// The left button closes the dialog without notifying the listener.
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("性别");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
			 
				dismiss();
			}

		});
		
	}

	@Override
	protected void initViews() {
		maleGouImageView = (ImageView) findViewById(R.id.male_gou_imagevew);
		femaleGouImageView = (ImageView) findViewById(R.id.female_gou_imagevew);
	}

	@Override
	protected void initListeners() {
		
		// Both rows share one click listener, and onClick tells them apart by view id.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.male_layout);
		idList.add(R.id.female_layout);
		
		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
		 
		
		
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.male_layout:
				sex = 1;
				femaleGouImageView.setVisibility(View.GONE);
				maleGouImageView.setVisibility(View.VISIBLE);

				// A second tap within 400 ms replaces the pending message, so the listener is called
				// once, with the current sex.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 400);

				break;

			case R.id.female_layout:
				sex = 2;
				maleGouImageView.setVisibility(View.GONE);
				femaleGouImageView.setVisibility(View.VISIBLE);
				
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 400);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Any value other than 2 shows the male mark, so 0 and 1 both check male, while sex keeps the
	 * passed value.
	 */
	public void freshViews(int sex){
		this.sex = sex;
		femaleGouImageView.setVisibility(2 == sex? View.VISIBLE: View.GONE);
		maleGouImageView.setVisibility( 2 != sex ?  View.VISIBLE: View.GONE);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The listener is optional; without one, the dialog only closes.
				if (sexSelectListener !=  null) {
					sexSelectListener.onSexSelected(sex);
				}
				dismiss();
				break;

			default:
				break;
			}
		}
	};
	 
	 
	public void setSexSelectListener(SexSelectListener selectListener){
		this.sexSelectListener = selectListener;
	}
	private SexSelectListener sexSelectListener = null;
	/**
	 * A plain class with an empty default method, so callers subclass it and override only
	 * onSexSelected.
	 */
	public static class SexSelectListener{
		public void onSexSelected(int sex){};
	}
	
	
	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		super.show();

		// The size is applied after super.show so it takes effect on the shown window. Width and
		// height become the full display size in pixels.
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		lp.width = d.widthPixels;
		lp.height = d.heightPixels;
		window.setAttributes(lp);
		
	}
	
	
}
