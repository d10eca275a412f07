/*
 * Shows stored custom distances in the shared target list, turning metres into a kilometre label
 * and passing the selected flag through.
 */
package com.smart.newsport;

import android.content.Context;

import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

/**
 * 自定义距离列表：显示公里数，选中的打勾
 */
public class CustomDistanceAdapter extends CustomTargetAdapter<CustomDistance> {

	public CustomDistanceAdapter(Context context, ArrayList<CustomDistance> list) {
		super(context, list);
	}

	@Override
	protected String getText(CustomDistance customDistance) {
		// Metres are converted to kilometres first, e.g. 5000 becomes 5.0, and double2Text formats
		// that before the unit is appended.
		return Number2Text.double2Text(MathUtil.meter2Km(customDistance.getDistance())) + " 公里";
	}

	@Override
	protected boolean isSelected(CustomDistance customDistance) {
		return customDistance.isSelected();
	}
}
