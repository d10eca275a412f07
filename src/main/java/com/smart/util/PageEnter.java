package com.smart.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.smart.base.CommonDialog;
import com.smart.cosmetologe.WebDetailActivity;
import com.smart.photo.PhotoFolderDialog;
import com.smart.photo.PicPreviewDialog;
import com.smart.shop.ShoppingActivity;
import com.smart.start.AgeSelectorActivity;
import com.smart.start.HeightSelectorActivity;
import com.smart.start.LoginActivity;
import com.smart.start.RegisterActivity;
import com.smart.start.UnRegisteredActivity;
import com.smart.start.WeightSelectorActivity;
import com.smart.user.BodyDataSelectorActivity;

import java.util.List;

/**
 * 页面跳转
 */
public class PageEnter {

	private static PageEnter pageEnter = null;

	public static PageEnter getInstance() {
		if (pageEnter == null) {
			pageEnter = new PageEnter();
		}
		return pageEnter;
	}

	/** 注册页，预填手机号 */
	public void toRegisterPage(Context context, String tel) {
		context.startActivity(new Intent(context, RegisterActivity.class).putExtra("tel", tel));
	}

	/** 手机号未注册页 */
	public void toUnRegisterPage(Context context, String tel) {
		context.startActivity(new Intent(context, UnRegisteredActivity.class).putExtra("tel", tel));
	}

	/** 手机号已注册的提示，可直接用该手机号登录 */
	public void toRegisteredTipDialog(final Context context, final String tel) {
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("手机号" + tel + "已注册，是否直接登录？");
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("登录");
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				context.startActivity(new Intent(context, LoginActivity.class).putExtra("tel", tel));
			}
		});
	}

	/** 从相册选择最多 max 张图片 */
	public void toSelectPictures(Context context, int max, PhotoFolderDialog.PhotoSelectedListener listener) {
		new PhotoFolderDialog(context, max, listener).show();
	}

	/** 预览图片，从第 position 张开始，canDelete 时可删除 */
	public void toPreImge(Context context, List<String> paths, int position, boolean canDelete,
			PicPreviewDialog.PicListener listener) {
		new PicPreviewDialog(context, paths, position, canDelete, listener).show();
	}

	public void toPreImge(Context context, List<String> paths, int position, boolean canDelete) {
		toPreImge(context, paths, position, canDelete, null);
	}

	/** 选择年龄，结果以 requestCode 返回 "age" */
	public void toSelectAgePage(Context context, int age, int requestCode) {
		toSelectorPage(context, new Intent(context, AgeSelectorActivity.class).putExtra("value", age), requestCode);
	}

	/** 选择身高，结果以 requestCode 返回 "height" */
	public void toSelectHeightPage(Context context, int height, int requestCode) {
		toSelectorPage(context, new Intent(context, HeightSelectorActivity.class).putExtra("value", height), requestCode);
	}

	/** 选择体重，结果以 requestCode 返回 "weight" */
	public void toSelectWeightPage(Context context, double weight, int requestCode) {
		toSelectorPage(context, new Intent(context, WeightSelectorActivity.class).putExtra("value", weight), requestCode);
	}

	/**
	 * 选择身体围度，结果以 requestCode 返回 "value"
	 * 
	 * @param type 1 上胸围，2 下胸围，3 臀围，4 腰围
	 */
	public void toBodyDataSelectorPage(Activity activity, int type, int value, int requestCode) {
		Intent intent = new Intent(activity, BodyDataSelectorActivity.class);
		intent.putExtra("type", type).putExtra("value", value);
		toSelectorPage(activity, intent, requestCode);
	}

	private void toSelectorPage(Context context, Intent intent, int requestCode) {
		intent.putExtra("requestCode", requestCode);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/** 资讯详情 */
	public void toWebDetail(Context context, String id, String url, String thumbImageUrl) {
		Intent intent = new Intent(context, WebDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("url", url);
		intent.putExtra("thumbImageUrl", thumbImageUrl);
		context.startActivity(intent);
	}

	/** 积分商城 */
	public void toShoppingPage(Context context) {
		context.startActivity(new Intent(context, ShoppingActivity.class));
	}
}
