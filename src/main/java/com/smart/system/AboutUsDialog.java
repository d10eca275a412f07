package com.smart.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.util.PrefUtil;

/**
 * 关于我们：全屏显示应用名称与当前版本
 */
@SuppressLint("InflateParams")
public class AboutUsDialog extends BaseDialog {

	public AboutUsDialog(Context context) {
		super(context, R.style.photo_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(context).inflate(R.layout.about_us_dialog_view, null));
		init();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("关于我们");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				dismiss();
			}
		});
	}

	@Override
	protected void initViews() {
		CustomFontTextView versionTextView = (CustomFontTextView) findViewById(R.id.version_textview);
		versionTextView.setText(context.getString(R.string.app_name) + " " + PrefUtil.getVersionName());
	}

	@Override
	public void show() {
		getWindow().setWindowAnimations(R.style.share_style);
		super.show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		getWindow().setAttributes(params);
	}
}
