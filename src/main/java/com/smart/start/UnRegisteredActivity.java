/*
 * Screen for a phone number that is not yet registered. It shows the number and offers to register
 * with it, or closes through either of two buttons.
 */
package com.smart.start;

import android.os.Bundle;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CustomFontTextView;
import com.smart.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;

import java.text.MessageFormat;
import java.util.ArrayList;

public class UnRegisteredActivity extends BaseActivitiy {

	/**
	 * Read from the "tel" extra in getIntentData and may be null; it is passed on to the register
	 * page as is.
	 */
	private String tel = null;

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.register_tv:
				PageEnter.getInstance().toRegisterPage(context, tel);
				break;

			// Login and cancel both just finish, returning to the previous screen.
			case R.id.login_tv:
				finish();
				break;

			case R.id.cancel_tv:
				finish();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.un_registered_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData() {
		tel = getIntent().getStringExtra("tel");
	}

	@Override
	protected void initViews() {
		// The label is filled only when tel is non-empty; MessageFormat inserts tel as argument
		// {0} of the resource string.
		if (!CheckHelper.isNullOrEmpty(tel)) {
			CustomFontTextView telTextView = (CustomFontTextView) findViewById(R.id.tel_textview);
			String text = MessageFormat.format(getString(R.string.un_registe_with_tel), tel);
			telTextView.setText(text);
		}

	}

	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.register_tv);
		viewIdList.add(R.id.login_tv);
		viewIdList.add(R.id.cancel_tv);

		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

}
