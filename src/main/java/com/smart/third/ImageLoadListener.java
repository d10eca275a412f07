package com.smart.third;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载回调，按需覆盖 onLoadingComplete 等方法
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
}
