package com.smart.base;

import android.animation.Animator;

/**
 * 空实现的 Animator.AnimatorListener，子类只重写需要的方法
 */
public abstract class IAnimatorListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
