/*
 * Shows a paged news list for one navigation id inside a pull-to-refresh list, with an optional
 * auto-scrolling banner and dot indicator as a list header. All work runs through the main-thread
 * handler. Message 0 shows progress and requests a page, 9999999 carries a response body to parse,
 * 9999998 reports a network failure, and 1 moves the selected dot. Pulling down reloads page 0 and
 * replaces the data, pulling up requests the next page and appends, and the registered broadcast
 * also triggers a reload. onFresh must supply the nav id before any request.
 */
package com.smart.cosmetologe;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.smart.autoscrollviewpager.AutoScrollViewPager;
import com.smart.emptyview.ImageCharEmptyView;
import com.smart.third.IwyScrollListener;
import com.smart.util.Constant;
import com.welreza.util.JsonTool;
import com.welreza.net.NetHelper2;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendView extends FreshView implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private ListView strickyListView = null;
	private PullToRefreshListView pullToRefreshListView = null;
	/* 轮播图 */
	private View headerView = null;
	private AutoScrollViewPager viewPager = null;
	private ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
	private RecommendNewAdapter adapter = null;
	private ArrayList<News> list = new ArrayList<News>();
	private String navId = null;
	/**
	 * pageNum is the page sent with the next request. At 0, parse clears the existing items and
	 * banner images before adding new ones.
	 */
	private int pageNum = 0;
	/**
	 * Makes only the first onFresh start a load. Later calls just change navId for subsequent
	 * pulls.
	 */
	private boolean loadBefore = false;
	private boolean showHeaderView = true;

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 9999999:
				IwyProgress.getInstance().dismissProgress();
				String result = String.valueOf(msg.obj);
				// Parsing fills the shared list, and notifyDataSetChanged then shows it through
				// the adapter holding that same list.
				parse(result);
				adapter.notifyDataSetChanged();
				addEmpty();
				pullToRefreshListView.onRefreshComplete();
				break;

			case 9999998:
				IwyProgress.getInstance().dismissProgress();
				ToastHelper.makeText(context, "请检查网络是否正常连接");
				pageNum = Math.max(0, pageNum - 1);
				addEmpty();
				pullToRefreshListView.onRefreshComplete();
				break;

			case 0:
				IwyProgress.getInstance().showProgress(RecommendView.this.context, "");
				getData();
				break;

			case 1:
				int position = (Integer) msg.obj;
				onItemDotFresh(position);
				break;
			}
		}
	};

	public RecommendView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		inflate(context, R.layout.recommend_view, RecommendView.this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_fresh_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		strickyListView = pullToRefreshListView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());

		/* header view */
		headerView = View.inflate(context, R.layout.recommend_header_view, null);
		viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.view_pager);
		strickyListView.addHeaderView(headerView);

		adapter = new RecommendNewAdapter(context, list);
		strickyListView.setAdapter(adapter);
		// The banner pauses while the list is being scrolled and resumes auto-scrolling once the
		// list is idle.
		strickyListView.setOnScrollListener(new IwyScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				super.onScrollStateChanged(view, scrollState);
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					viewPager.startAutoScroll();
				} else {
					viewPager.stopAutoScroll();
				}
			}
		});

		strickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int size = list.size();

				// 没有数据
				if (size == 0) {
					return;
				}

				// List positions count the header rows ahead of the first news item, including the
				// banner while it is shown. After subtracting the header count, the index is clamped
				// into the list range, so any tap opens a valid item.
				position = position - strickyListView.getHeaderViewsCount();
				if (position >= size) {
					position = size - 1;
				}
				if (position < 0) {
					position = 0;
				}

				News news = list.get(position);
				PageEnter.getInstance().toWebDetail(context, news.getId(), news.getUrl(), news.getImage());
			}
		});
	}

	@Override
	public void onFresh(NewsNav nav) {
		navId = nav.getId();
		if (!loadBefore) {
			loadBefore = true;
			// The 500 ms delay defers the progress dialog and first request until after this call
			// returns.
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	/**
	 * Takes effect on the next parse only. Call it before data arrives to keep banner images from
	 * being collected.
	 */
	public void setShowHeaderView(boolean showHeaderView) {
		this.showHeaderView = showHeaderView;
	}

	/**
	 * 获取列表数据
	 */
	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		// tid carries the nav id set by onFresh, and page is the current pageNum.
		params.put("tid", navId);
		params.put("page", pageNum + "");
		NetHelper2.getInstance().sendRequest(context, params, handler, Constant.NEWS_LISTS);
	}

	/**
	 * 解析
	 * 
	 * @param json
	 */
	private void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int responseCode = jsonObject.getInt("responseCode");
			// Items are read only when responseCode is 200 and result is 1. Result 0 is accepted
			// silently, and any other value, a missing result, or a malformed body shows a failure
			// toast.
			if (200 == responseCode) {
				if (jsonObject.isNull("result")) {
					ToastHelper.makeText(context, "请求失败");
					pageNum = Math.max(0, pageNum - 1);
				} else {
					int result = jsonObject.getInt("result");

					switch (result) {
					case 0:
						break;

					case 1:
						if (pageNum == 0) {
							imageList.clear();
							list.clear();
						}

						if (!jsonObject.isNull("top") && showHeaderView) {
							JSONArray jsonArray = jsonObject.getJSONArray("top");
							for (int index = 0, length = jsonArray.length(); index < length; index++) {
								JSONObject object = jsonArray.getJSONObject(index);
								HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(object);
								imageList.add(map);
							}
						}

						if (!jsonObject.isNull("json")) {
							JSONArray jsonArray = jsonObject.getJSONArray("json");
							// The "json" array is mapped to News objects with fastjson and
							// appended, so later pages add to earlier ones.
							List<News> news_list = JSON.parseArray(jsonArray.toString(), News.class);
							list.addAll(news_list);
						}

						if (showHeaderView) {
							initHeaderViews();
						}
						break;

					default:
						ToastHelper.makeText(context, "请求失败");
						pageNum = Math.max(0, pageNum - 1);
						break;
					}
				}
			} else {
				ToastHelper.makeText(context, "请求失败");
				pageNum = Math.max(0, pageNum - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "请求失败");
			pageNum = Math.max(0, pageNum - 1);
		}
	}

	/**
	 * 轮播图的view
	 */
	private void initHeaderViews() {
		int size = imageList.size();
		if (size != 0) {
			if (headerRemoved) {
				strickyListView.addHeaderView(headerView);
				headerRemoved = false;
			}
			int width = DeviceInfo.getScreenWith(context);
			// The banner height keeps a fixed aspect ratio of width over 1.613. A 1080-pixel-wide
			// screen gives about 669.6 before conversion to an integer.
			int height = MathUtil.double2Integer(MathUtil.divide(width, 1.613));

			android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			viewPager.setLayoutParams(params);

			ImagePagerAdapter adapter = new ImagePagerAdapter(context, imageList);
			viewPager.setAdapter(adapter.setInfiniteLoop(true));
			viewPager.setInterval(4000);
			viewPager.startAutoScroll();

			viewPager.removeOnPageChangeListener(pageChangeListener);
			pageChangeListener = new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int index) {
					// The page index is sent through the handler, so the dot update happens on the
					// main thread.
					handler.obtainMessage(1, index).sendToTarget();
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			};
			viewPager.addOnPageChangeListener(pageChangeListener);

			// One dot is created per banner image, with the first selected. The grid is sized at
			// 12 dp per dot, so three images give a 36 dp wide row.
			dotsList.clear();
			for (int i = 0; i < size; i++) {
				ItemDot itemDot = new ItemDot();
				itemDot.setPosition(i);
				itemDot.setSelected(i == 0);
				dotsList.add(itemDot);
			}

			GridView gridView = (GridView) findViewById(R.id.item_dot_gridview);
			gridView.setNumColumns(size);
			ViewGroup.LayoutParams gParams = gridView.getLayoutParams();
			int gwith = DeviceInfo.dip2px(context, 12.0f) * size;
			gParams.width = gwith;
			gridView.setLayoutParams(gParams);
			dotAdapter = new ItemDotAdapter(context, dotsList);
			gridView.setAdapter(dotAdapter);
		} else {
			// With no banner images, the header is removed so the list starts directly with news
			// items.
			strickyListView.removeHeaderView(headerView);
			headerRemoved = true;
		}
	}

	/**
	 * 设置点点
	 * 
	 * @param position
	 */
	private void onItemDotFresh(int position) {
		int size = dotsList.size();
		if (size != 0) {
			// Taking the index modulo the dot count keeps it in range even when the looping pager
			// reports positions past the image count. For example, with three dots, index 7
			// selects dot 1.
			ItemDot cItemDot = dotsList.get(position % size);
			for (ItemDot dot : dotsList) {
				dot.setSelected(false);
			}
			cItemDot.setSelected(true);
			dotAdapter.notifyDataSetChanged();
		}
	}

	private ArrayList<ItemDot> dotsList = new ArrayList<ItemDot>();
	private ItemDotAdapter dotAdapter = null;
	private ViewPager.OnPageChangeListener pageChangeListener = null;
	private boolean headerRemoved = false;

	/**
	 * 添加空
	 */
	private void addEmpty() {
		View view = strickyListView.getEmptyView();
		// The empty view is created only once. Later calls leave the existing one in place.
		if (view == null) {
			ImageCharEmptyView emptyView = new ImageCharEmptyView(context);
			emptyView.setText("没有发现新的内容");
			emptyView.setImage(R.drawable.no_content_icon);
			strickyListView.setEmptyView(emptyView);
		}
	}

	/**
	 * 下拉
	 */
	private void pullDown() {
		// Resetting to page 0 makes parse replace the current items instead of appending.
		pageNum = 0;
		getData();
	}

	/**
	 * 上拉
	 */
	private void pullUp() {
		// pageNum increases before the request, so the next response is treated as an additional
		// page.
		pageNum++;
		getData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUp();
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERreceivePlateNews");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				// A matching broadcast reloads from page 0, the same as a pull-down.
				if ("LD_AIMERreceivePlateNews".equals(action)) {
					pullDown();
				}
			}
		}
	}
}
