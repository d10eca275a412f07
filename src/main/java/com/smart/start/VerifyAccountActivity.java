/*
 * An account verification screen with a title bar and a single button. Clicking it calls
 * LoginHelper's register method and then its login method with fixed phone and password strings,
 * and no listener is given for either call.
 */
package com.smart.start;

import android.os.Bundle;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.util.LoginHelper;

import java.util.ArrayList;

public class VerifyAccountActivity extends BaseActivitiy {

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.get_verify_code_tv:
				// The login call is issued as soon as the register call returns.
				LoginHelper.getInstance().normalRegister("12300000000", "PASSWORD_PLACEHOLDER", null);
				LoginHelper.getInstance().nomalLogin("12300000000", "PASSWORD_PLACEHOLDER", null);
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.verify_account_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle() {

		// Styles the title bar and hides its right button; the left button closes the screen.
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setTitleBackgroundColor(getResources().getColor(R.color.c1));
		commonTitleView.setCenterTitleTextColor(getResources().getColor(R.color.c14));
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.verify_account);

		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.get_verify_code_tv);

		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

}
