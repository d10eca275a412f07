package com.smart.cosmetologe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.smart.AppTestBase;
import com.smart.application.IApplication;
import com.smart.data.SysConfigNetHelper;
import com.smart.main.MainActivity;
import com.smart.server.StubServer;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class CosmetologyViewTest extends AppTestBase {

	/** A tab without articles shows the empty view. */
	@Test
	public void emptyTabShowsEmptyView() throws Exception {
		PrefUtil.instance().setPref("uid", "1");
		NewsNav.save(new org.json.JSONArray("[{\"id\":\"9\",\"name\":\"空\"}]"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final CosmetologyView page = new CosmetologyView(activity);
		activity.setContentView(page);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page asks for its list after 500 ms
		await(() -> page.findViewById(R.id.empty_txtview) != null);
		TextView empty = (TextView) page.findViewById(R.id.empty_txtview);
		assertTrue(empty.isShown());
		assertEquals("没有发现新的内容", empty.getText().toString());
	}

	/** The news page lists the first tab's articles; a tap opens the article, where praise counts once. */
	@Test
	public void listOpensArticleAndPraisesOnce() throws Exception {
		PrefUtil.instance().setPref("uid", "1");
		SysConfigNetHelper.getNewsNav();
		await(() -> NewsNav.getNewsNavs().size() == 3);

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.main_gridview);
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the page asks for its list after 500 ms
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_fresh_listview)).getRefreshableView();
		await(() -> list.getAdapter().getCount() == 2 + 10);
		// rows: the pull header, the banner, then the articles of tab 1 (推荐), newest first
		News first = (News) list.getAdapter().getItem(2);
		assertEquals("推荐资讯 1", first.getTitle());
		// the banner shows the two top articles, with a dot each
		GridView dots = (GridView) main.findViewById(R.id.item_dot_gridview);
		assertEquals(2, dots.getAdapter().getCount());

		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), detail.getComponent().getClassName());
		WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class, detail).setup().get();
		final TextView praise = (TextView) page.findViewById(R.id.praise_textview);
		await(() -> server.news.articles.get(0).getIntValue("browse_count") == 1);

		praise.performClick();
		await(() -> "(1)".contentEquals(praise.getText()));
		praise.performClick();
		await(() -> Arrays.stream(server.requests.toArray(new StubServer.Request[0]))
				.filter(r -> r.path.endsWith("/praise")).count() == 2);
		assertEquals(1, server.news.articles.get(0).getIntValue("praise_count"));
		assertTrue(PraiseDbHelper.hasPraise(first.getId()));

		// pulled up at the list's end: the next page is added
		list.setSelection(list.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.pull_fresh_listview);
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 50, 0));
		await(() -> list.getAdapter().getCount() == 2 + 12);
	}

	/** An article address that already has a query gets the user's parameters after '&'. */
	@Test
	public void articleAddressWithAQueryKeepsItsParameters() throws Exception {
		PrefUtil.instance().setPref("uid", "1");
		Intent detail = new Intent(IApplication.getInstance(), WebDetailActivity.class)
				.putExtra("id", "1").putExtra("url", "http://www.vendor.example/news/detail?id=1");
		WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class, detail).setup().get();
		String loaded = Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith("http://www.vendor.example/news/detail?id=1&uid=1&mac="));
	}

	/** Without banner articles the banner row is gone, and a tap on an article's row opens that article. */
	@Test
	public void listWithoutBannerOpensTheTappedArticle() throws Exception {
		for (com.alibaba.fastjson.JSONObject article : server.news.articles) {
			article.put("top", false);
		}
		PrefUtil.instance().setPref("uid", "1");
		SysConfigNetHelper.getNewsNav();
		await(() -> NewsNav.getNewsNavs().size() == 3);

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.main_gridview);
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_fresh_listview)).getRefreshableView();
		await(() -> list.getAdapter().getCount() == 1 + 10);
		// rows: the pull header, then the articles; row 2 is the second article
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(server.news.articles.get(1).getString("id"), detail.getStringExtra("id"));
	}
}
