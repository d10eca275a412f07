package com.smart.third;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 用 Universal-Image-Loader 显示图片。uri 可为 http(s)://、file://、drawable://资源id 等 UIL 支持的形式。
 */
public class UniversalImageLoadTool {

	/**
	 * 初始化 ImageLoader（在 Application 中调用一次）
	 */
	public static void init(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static void disPlay(String uri, ImageView imageView, int defaultResId) {
		disPlay(uri, imageView, ImageOptions.initImageOptions(defaultResId, 0));
	}

	/**
	 * @param roundPx 360 为圆形，0 为不处理
	 */
	public static void disPlay(String uri, ImageView imageView, int defaultResId, int roundPx) {
		disPlay(uri, imageView, ImageOptions.initImageOptions(defaultResId, roundPx));
	}

	public static void disPlay(String uri, ImageView imageView, int defaultResId, ImageLoadListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, ImageOptions.initImageOptions(defaultResId, 0), listener);
	}

	public static void disPlay(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
