package com.smart.cosmetologe;

import android.content.Context;

import com.smart.base.BaseRelativeLayout;

/**
 * 资讯页的一个分类页面（CosmetologyView 的一页）。子类在构造函数里调用 init()；
 * 页面被选中时 CosmetologyView 调用 onFresh，传入这一页的导航。
 */
public abstract class FreshView extends BaseRelativeLayout {

	public FreshView(Context context) {
		super(context);
	}

	public abstract void onFresh(NewsNav nav);
}
