/*
 * Maps heart-rate mode codes 0 to 5 to full names, short names, range icons and color resource
 * ids. The two text lookups return a custom heart-rate target text for any code above 5, and map
 * other unknown codes, such as negatives, to mode 0. The icon and color lookups have no custom
 * case and send every code outside 0 to 5 to their mode-0 entry.
 */
package com.smart.sport;

import com.aimer.sport.R;
import com.smart.newsport.SportHrMode;

/**
 * 心率模式
 *
 */
public class HrMode {

	/** 无心率模式*/
	public static final int HR_MODE_NULL = 0;
	/** 轻松慢跑模式*/
	public static final int HR_MODE_QINGSONG_MANPAO = 1;
	/** 有氧燃脂模式*/
	public static final int HR_MODE_YOUYANG_RANZHI  = 2;
	/** 耐力锻炼模式 */
	public static final int HR_MODE_NAILI_DUANLIAN = 3;
	/** 无氧训练模式 */
	public static final int HR_MODE_WUYANG_XUNLIAN = 4;
	/** 极限训练模式 */
	public static final int HR_MODE_JIYANG_XUNLIAN = 5;
	
	/**
	 * Indexed directly by mode code, so the order must match the constants 0 to 5; the same holds
	 * for the two arrays below.
	 */
	private static final String[] MODE_TEXT = new String[]{"无","轻松慢跑模式","有氧燃脂模式","耐力锻炼模式","无氧训练模式","极限训练模式"};
	private static final String[] MODE_TEXT_SIMPLE = new String[]{"无","轻松慢跑","有氧燃脂","耐力锻炼","无氧训练","极限训练"};
	/**
	 * Holds color resource ids, not color values, so callers must resolve them before drawing.
	 */
	private static final int[] COLOR_SET = new int[]{R.color.c10,R.color.c8,R.color.c23,R.color.c15,R.color.c4,R.color.c5};
	
	public static String getModeText(int mode){
		String result = MODE_TEXT[HR_MODE_NULL];
	
		// The check runs before the switch, so code 6 returns the custom text while code -1 falls
		// to the default and returns the mode-0 name.
		if ( mode > HR_MODE_JIYANG_XUNLIAN ) {
			result = "自定义心率目标";
			return result;
		}
	
		switch ( mode ) {
		case HR_MODE_NULL:
			result = MODE_TEXT[HR_MODE_NULL];
			break;
		case HR_MODE_QINGSONG_MANPAO:
			result = MODE_TEXT[HR_MODE_QINGSONG_MANPAO];
			break;
		case HR_MODE_YOUYANG_RANZHI:
			result = MODE_TEXT[HR_MODE_YOUYANG_RANZHI];
			break;
		case HR_MODE_NAILI_DUANLIAN:
			result = MODE_TEXT[HR_MODE_NAILI_DUANLIAN];
			break;
		case HR_MODE_WUYANG_XUNLIAN:
			result = MODE_TEXT[HR_MODE_WUYANG_XUNLIAN];
			break;
		case HR_MODE_JIYANG_XUNLIAN:
			result = MODE_TEXT[HR_MODE_JIYANG_XUNLIAN];
			break;
		default:
			result = MODE_TEXT[HR_MODE_NULL];
			break;
		}
		return result;
	}
	
	
	public static String getSimpleModeText(int mode){
		String result = MODE_TEXT_SIMPLE[HR_MODE_NULL];
	
		if ( mode > HR_MODE_JIYANG_XUNLIAN ) {
			result = "自定义心率目标";
			return result;
		}
	
		switch ( mode ) {
		case HR_MODE_NULL:
			result = MODE_TEXT_SIMPLE[HR_MODE_NULL];
			break;
		case HR_MODE_QINGSONG_MANPAO:
			result = MODE_TEXT_SIMPLE[HR_MODE_QINGSONG_MANPAO];
			break;
		case HR_MODE_YOUYANG_RANZHI:
			result = MODE_TEXT_SIMPLE[HR_MODE_YOUYANG_RANZHI];
			break;
		case HR_MODE_NAILI_DUANLIAN:
			result = MODE_TEXT_SIMPLE[HR_MODE_NAILI_DUANLIAN];
			break;
		case HR_MODE_WUYANG_XUNLIAN:
			result = MODE_TEXT_SIMPLE[HR_MODE_WUYANG_XUNLIAN];
			break;
		case HR_MODE_JIYANG_XUNLIAN:
			result = MODE_TEXT_SIMPLE[HR_MODE_JIYANG_XUNLIAN];
			break;
		default:
			result = MODE_TEXT_SIMPLE[HR_MODE_NULL];
			break;
		}
		return result;
	}


	public static int getHrRangeIcon(int mode) {
		// SportHrMode.icons is offset by one from the mode codes: mode 1 uses icons[0], mode 5
		// uses icons[4], and mode 0 or any other code uses icons[5].
		int resid = SportHrMode.icons[5];
		switch (mode) {
		case HR_MODE_NULL:
			resid = SportHrMode.icons[5];
			break;
		case HR_MODE_QINGSONG_MANPAO:
			resid = SportHrMode.icons[0];
			break;
		case HR_MODE_YOUYANG_RANZHI:
			resid = SportHrMode.icons[1];
			break;
		case HR_MODE_NAILI_DUANLIAN:
			resid = SportHrMode.icons[2];
			break;
		case HR_MODE_WUYANG_XUNLIAN:
			resid = SportHrMode.icons[3];
			break;
		case HR_MODE_JIYANG_XUNLIAN:
			resid = SportHrMode.icons[4];
			break;
		default:
			resid = SportHrMode.icons[5];
			break;
		}
		return resid;
	}
	
	
	public static int getHrLevelColor(int hr_level){
		int result = COLOR_SET[HR_MODE_NULL];
		switch ( hr_level ) {
		case HR_MODE_NULL:
			result = COLOR_SET[HR_MODE_NULL];
			break;
		case HR_MODE_QINGSONG_MANPAO:
			result = COLOR_SET[HR_MODE_QINGSONG_MANPAO];
			break;
		case HR_MODE_YOUYANG_RANZHI:
			result = COLOR_SET[HR_MODE_YOUYANG_RANZHI];
			break;
		case HR_MODE_NAILI_DUANLIAN:
			result = COLOR_SET[HR_MODE_NAILI_DUANLIAN];
			break;
		case HR_MODE_WUYANG_XUNLIAN:
			result = COLOR_SET[HR_MODE_WUYANG_XUNLIAN];
			break;
		case HR_MODE_JIYANG_XUNLIAN:	
			result = COLOR_SET[HR_MODE_JIYANG_XUNLIAN];
			break;
		default:
			result = COLOR_SET[HR_MODE_NULL];
			break;
		}
		return result;
	}
	
}
