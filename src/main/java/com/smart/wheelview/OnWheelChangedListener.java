package com.smart.wheelview;

/**
 * 滚轮当前项改变时的回调
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel 滚轮
	 * @param oldValue 原来的项序号
	 * @param newValue 新的项序号
	 */
	void onChanged(HorizontalWheelView wheel, int oldValue, int newValue);
}
