package com.smart.third;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Universal-Image-Loader 的显示选项
 */
public class ImageOptions {

	/** roundPx 取此值时显示为圆形 */
	private static final int CIRCLE = 360;

	/**
	 * 加载中、地址为空、加载失败都显示 defaultResId；内存和磁盘缓存。
	 * roundPx 为 360 时显示为圆形，大于 0 时为该像素的圆角，0 时不处理。
	 */
	public static DisplayImageOptions initImageOptions(int defaultResId, int roundPx) {
		BitmapDisplayer displayer;
		if (roundPx == CIRCLE) {
			displayer = new CircleBitmapDisplayer();
		} else if (roundPx > 0) {
			displayer = new RoundedBitmapDisplayer(roundPx);
		} else {
			displayer = new SimpleBitmapDisplayer();
		}
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(displayer)
				.build();
	}
}
