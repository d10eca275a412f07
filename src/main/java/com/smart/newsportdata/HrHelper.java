package com.smart.newsportdata;

import com.aimer.sport.R;

/**
 * 心率区间：五个区间下限 [轻松, 有氧, 耐力, 无氧, 极限] 把心率分成 0（其他）到 5 六档，
 * 并给出每档的心率游标背景。
 */
public class HrHelper {

	private static final int[] CURSOR_ICONS = new int[] { R.drawable.hr_cursor_0_bg, R.drawable.hr_cursor_1_bg,
			R.drawable.hr_cursor_2_bg, R.drawable.hr_cursor_3_bg, R.drawable.hr_cursor_4_bg,
			R.drawable.hr_cursor_5_bg };

	private int[] hrRanges = null;

	public HrHelper(int[] hrRanges) {
		this.hrRanges = hrRanges;
	}

	/**
	 * 心率所在的档：低于第一个下限为 0，达到第 i 个下限为 i
	 */
	public int getHr_range_type(int hr) {
		int type = 0;
		for (int i = 0; i < hrRanges.length; i++) {
			if (hr >= hrRanges[i]) {
				type = i + 1;
			}
		}
		return type;
	}

	public int getHr_range_type_cursor_icon(int hr) {
		return CURSOR_ICONS[getHr_range_type(hr)];
	}
}
