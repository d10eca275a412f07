/*
 * Holds the state of one carousel dot; ItemDotAdapter reads only the selected flag when it picks
 * the dot's drawable.
 */
package com.smart.cosmetologe;

/**
 * 轮播图下面的一个圆点：对应第几张图，是否是当前图
 */
public class ItemDot {
	private int position = 0;
	private boolean selected = false;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
