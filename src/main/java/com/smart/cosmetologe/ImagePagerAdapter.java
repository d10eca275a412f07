/*
 * Builds one clickable ImageView per page from a list of string maps. instantiateItem loads the
 * picture from the image key and, on tap, passes id, url and image to PageEnter. destroyItem
 * removes the same view that instantiateItem returned, which is what isViewFromObject relies on.
 * setInfiniteLoop makes getCount return Integer.MAX_VALUE and maps each page back to the list with
 * a modulo.
 */
package com.smart.cosmetologe;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.CommonUtil;
import com.smart.util.PageEnter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯轮播图：每项是服务器 top 数组的一条（id、url、image），点击打开这条资讯。
 * 无限循环时页数为 Integer.MAX_VALUE，第 n 页显示第 n % size 张图。
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context = null;
	private ArrayList<HashMap<String, String>> imageList = null;
	private int size = 0;
	private boolean isInfiniteLoop = false;

	public ImagePagerAdapter(Context context, ArrayList<HashMap<String, String>> imageList) {
		this.context = context;
		this.imageList = imageList;
		// The count is read once here, so later changes to the list do not change the page count.
		this.size = imageList.size();
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with size 3, position 7 gives item 1. In loop mode the list must not be empty,
		// because position % 0 throws ArithmeticException.
		final HashMap<String, String> map = imageList.get(isInfiniteLoop ? position % size : position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(map.get("image")), imageView,
				R.drawable.def_loading_rectangle_small);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toWebDetail(context, map.get("id"), map.get("url"), map.get("image"));
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
