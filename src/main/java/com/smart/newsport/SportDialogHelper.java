/*
 * Shows two help dialogs for sport sessions, one for when no heart rate is detected and one for
 * when no device is connected. Each has a title, bulleted text and a single button that dismisses
 * it. One shared instance is created on the first getInstance call and returned on every later
 * call.
 */
package com.smart.newsport;

import android.content.Context;
import android.view.View;

import com.smart.base.CommonDialogWithTitle;

public class SportDialogHelper
{
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static SportDialogHelper sportDialogHelper = null;

	public static SportDialogHelper getInstance()
	{
		if (null == sportDialogHelper)
		{
			sportDialogHelper = new SportDialogHelper();
		}
		return sportDialogHelper;
	}

	/**
	 * 未检测到心率Dialog
	 * 
	 */
	public void showHrUnCheckedDialog(Context context)
	{
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText("未检测到心率？");
		dialog.setContent("• 确保智能硬件的电量充足\n• 正确佩戴智能硬件，方向不要扣反\n• 向衣服下围内侧金属织物面料洒水，使其湿润\n"
				+ "• 使内衣下围的织物电极面料贴紧皮肤");
		dialog.setSingleBtnText("我知道了");
		dialog.setSingleBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

	/**
	 * 未连接设备Dialog
	 * 
	 */
	public void showUnConnectDevDialog(Context context)
	{
		final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
		dialog.show();
		dialog.setTitleText("未连接设备？");
		dialog.setContent("• 请保持手机蓝牙开启状态\n• 确保智能硬件电量充足\n• 把智能硬件佩戴在身上");
		dialog.setSingleBtnText("我知道了");
		dialog.setSingleBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}
}
