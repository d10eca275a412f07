package com.smart.base;

import android.support.v4.view.ViewPager;

/**
 * 空实现的 ViewPager.OnPageChangeListener，子类只重写需要的方法
 */
public abstract class IonPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
