/*
 * Animation that moves a CircleProgressBar's angle by calling setAngle on every frame.
 */
package com.smart.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 圆环进度动画：在动画时间里把 CircleProgressBar 的角度从开始时的角度转到 newAngle
 */
public class CircleAngleAnimation extends Animation {

	private CircleProgressBar circleProgressBar = null;
	private float oldAngle = 0;
	private float newAngle = 0;

	public CircleAngleAnimation(CircleProgressBar circleProgressBar, int newAngle) {
		this.circleProgressBar = circleProgressBar;
		// The start angle is read when the animation is built, so build it just before starting
		// it; any angle set in between is overwritten on the first frame.
		this.oldAngle = circleProgressBar.getAngle();
		this.newAngle = newAngle;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear blend: from 90 to 270, an interpolatedTime of 0.5 gives 180.
		circleProgressBar.setAngle(oldAngle + (newAngle - oldAngle) * interpolatedTime);
	}
}
