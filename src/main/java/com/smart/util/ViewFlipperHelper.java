/*
 * Switches a ViewFlipper to a given page, adding the page as the last child the first time it is
 * shown.
 */
package com.smart.util;

import android.view.View;
import android.widget.ViewFlipper;

/**
 * 说明：主界面页面切换：页面不在 ViewFlipper 中时先加入，再显示它
 */
public class ViewFlipperHelper {

	private static ViewFlipperHelper helper = null;

	public static ViewFlipperHelper getInstance() {
		if (helper == null) {
			helper = new ViewFlipperHelper();
		}
		return helper;
	}

	public void setDisplayView(ViewFlipper viewFlipper, View view) {
		if (viewFlipper.indexOfChild(view) < 0) {
			viewFlipper.addView(view);
		}
		// The index is read again because addView has just appended the view, so the earlier -1 no
		// longer applies.
		viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(view));
	}
}
