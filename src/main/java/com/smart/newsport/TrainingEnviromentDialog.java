/*
 * Bottom dialog for choosing an outdoor or indoor training environment, defaulting to outdoor.
 * Tapping either option updates the two icons and the isOutDoor flag, then immediately dismisses
 * the dialog and reports the choice to SelectListener. The confirm button only dismisses, without
 * reporting anything. Choosing indoor also shows a hint the first time, tracked through a stored
 * preference count.
 */
package com.smart.newsport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonDialogWithTitle;
import com.smart.util.PrefUtil;

import java.util.ArrayList;

/**
 * 训练环境选择Dialog
 *
 */
@SuppressLint("InflateParams")
public class TrainingEnviromentDialog extends BaseDialog
{
	private ImageView outDoorImageView = null;
	private ImageView inDoorImageView = null;
	
	private boolean isOutDoor = true;	//true为室外，false为室内
	
	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.out_door_layout:
				onOutDoorClick();
				// Selecting an option confirms it at once, so no separate confirm tap is needed.
				onSureClick();
				break;
			case R.id.in_door_layout:
				onInDoorClick();
				onSureClick();
				break;
			case R.id.sure_textview:
				// Closes without calling onResult, so the caller keeps whatever choice it had
				// before.
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	public TrainingEnviromentDialog(Context context)
	{
		super(context, R.style.lable_del_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is forced to the screen width in pixels, replacing the MATCH_PARENT given above.
		layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels);
		View view = LayoutInflater.from(context).inflate(R.layout.training_enviroment_dialog_view, null);
		
		setContentView(view, layoutParams);
		
		// Views and listeners are set up here, after the content view exists, because both rely on
		// findViewById.
		initViews();
		initListeners();
	}
	
	@Override
	protected void initViews()
	{
		outDoorImageView = (ImageView) findViewById(R.id.out_door_imageview);
		inDoorImageView = (ImageView) findViewById(R.id.in_door_imageview);
	}
	
	@Override
	protected void initListeners()
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(R.id.out_door_layout);
		list.add(R.id.in_door_layout);
		list.add(R.id.sure_textview);
		
		for (Integer resId : list)
		{
			findViewById(resId).setOnClickListener(listener);
		}
	}
	
	private void onOutDoorClick()
	{
		outDoorImageView.setImageResource(R.drawable.out_door_icon);
		inDoorImageView.setImageResource(R.drawable.in_door_icon_n);
		isOutDoor = true;
	}
	
	private void onInDoorClick()
	{
		outDoorImageView.setImageResource(R.drawable.out_door_icon_n);
		inDoorImageView.setImageResource(R.drawable.in_door_icon);
		isOutDoor = false;
		
		showTipDialogOnce();
	}
	
	private void onSureClick()
	{
		dismiss();
		
		if (selectListener != null)
		{
			selectListener.onResult(isOutDoor);
		}
	}
	
	//true为室外，false为室内
	public void setOutDoor(boolean isOutDoor)
	{
		this.isOutDoor = isOutDoor;
		
		// The helpers use the image views, so this must run after onCreate. Presetting indoor also
		// goes through the one-time hint.
		if (isOutDoor)
		{
			onOutDoorClick();
		}
		else
		{
			onInDoorClick();
		}
	}
	
	private void showTipDialogOnce()
	{
		// The stored count is 0 until the hint has been shown. It is then saved as 1, so later
		// indoor selections skip the hint.
		int show_count = PrefUtil.instance().getIntPref("pockage_tip", 0);
		if (show_count == 0)
		{
			showTipDialog();
			
			//保存show_count = 1
			PrefUtil.instance().setIntPref("pockage_tip", 1);
		}
	}
	
	private void showTipDialog()
	{
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText("温馨提示");
		dialog.setContent("在室内模式下，只有佩戴设备，才能准确记录您的运动数据");
		dialog.setSingleBtnText("我知道了");
		dialog.setSingleBtnOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 选择运动环境监听类
	 *
	 */
	public static class SelectListener
	{
		/**
		 * Empty default body, so callers override onResult only when they need the choice.
		 */
		public void onResult(boolean isOutDoor)	{}
	}
	
	private SelectListener selectListener = null;
	
	public void setSelectListener(SelectListener selectListener)
	{
		this.selectListener = selectListener;
	}
	
	@Override
	public void show()
	{
		Window window = getWindow();
		// Gravity and animation are set before super.show so the dialog opens at the bottom with
		// that animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
}
