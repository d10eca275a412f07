package com.smart.base;

import android.view.animation.Animation;

/**
 * 空实现的 Animation.AnimationListener，子类只重写需要的方法
 */
public abstract class IAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
