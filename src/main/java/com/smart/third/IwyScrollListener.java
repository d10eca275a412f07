package com.smart.third;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 列表快速滑动（fling）时暂停加载图片，停下后继续
 */
public class IwyScrollListener extends PauseOnScrollListener {

	public IwyScrollListener() {
		super(ImageLoader.getInstance(), false, true);
	}
}
