package com.smart.cosmetologe;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.IonPageChangeListener;

import java.util.ArrayList;

/**
 * 主界面的运动资讯页：顶部是本地保存的资讯导航（SysConfigNetHelper.getNewsNav 存下）做成的标签，
 * 每个导航一页资讯列表（RecommendView）。页面被选中时调用它的 onFresh，第一页在创建时就调用。
 */
public class CosmetologyView extends BaseRelativeLayout {

	private ArrayList<NewsNav> navs = null;
	private ArrayList<FreshView> views = new ArrayList<FreshView>();

	public CosmetologyView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.cosmetology_view, this);
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		navs = NewsNav.getNewsNavs();
		for (int i = 0; i < navs.size(); i++) {
			views.add(new RecommendView(context));
		}
		viewPager.setAdapter(new NavPagerAdapter());
		tabStrip.setShouldExpand(true);
		tabStrip.setOnPageChangeListener(new IonPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				views.get(position).onFresh(navs.get(position));
			}
		});
		tabStrip.setViewPager(viewPager);
		if (!navs.isEmpty()) {
			views.get(0).onFresh(navs.get(0));
		}
	}

	class NavPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return navs.get(position).getName();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 页面只加入一次，不移除，这样各页保留列表和广播接收
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			if (view.getParent() == null) {
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
