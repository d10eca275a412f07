/*
 * Shows the result of one finished sport session as three swipeable pages and a share action. The
 * sport id and point score come from the launching intent, and getIntentData also asks the network
 * helper for the session detail. initPages gives the id to the first page at once; each other page
 * is refreshed with the same id when the tab strip reports it selected. Lifecycle callbacks and
 * the map snapshot used for sharing both come from the comprehensive page only. The share button
 * in the title bar stays invisible until a message posted to the main-thread handler shows it two
 * seconds after the title is built.
 */
package com.smart.newsportresult;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.aimer.sport.R;
import com.baidu.mapapi.map.BaiduMap;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.IonPageChangeListener;
import com.smart.cosmetologe.PagerSlidingTabStrip;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.share.ShareContent;
import com.smart.share.ShareHelper;
import com.smart.share.SportShareView;
import com.smart.util.ILog;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class SportResultActivity extends BaseActivitiy {

    private ViewPager viewPager = null;
    private PagerSlidingTabStrip tabStrip = null;
    private DisplayMetrics dm;
    /**
     * The tab labels (overall, analysis, heart rate) also set the pager's page count, so the array
     * must stay the same length as viewList (three); a longer array would make instantiateItem
     * read past the end of viewList.
     */
    private String[] TITLES = {"综合" , "分析" , "心率"};

    /**
     * Pages are held in tab order (comprehensive, analysis, heart rate), so a pager index is also
     * an index here in onPageSelected.
     */
    private ArrayList<BaseResultView> viewList = new ArrayList<BaseResultView>();

    private long sport_id = 0;

    /**
     * Score handed to the comprehensive page through setPoint; it is 0 when the intent has no
     * "point" extra.
     */
    private int point = 0;

    private SportShareView shareView = null;

    private ComprehensiveView comprehensiveView = null;

    /**
     * Maps a page's view id to 1 once that view has been added to the pager container; an id not
     * yet seen reads back as 0.
     */
    private SparseIntArray array = new SparseIntArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist if the base onCreate
        // runs the overridden hooks below that call findViewById.
        setContentView(R.layout.sport_result_activity_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData() {
        // Missing extras fall back to 0, and the detail request is still sent with that id.
        sport_id = getIntent().getLongExtra("sport_id" , 0);
        point = getIntent().getIntExtra("point" , 0);
        SportDataNetHelper.getInstance().getSportDetail(sport_id);
    }

    private CommonTitleView commonTitleView = null;

    @Override
    protected void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setCenterTitleText("运动评价");
        commonTitleView.setRightBtnBackgroud(R.drawable.share_b_selector);
        commonTitleView.setRightBtnVisibility(View.INVISIBLE);
        // Message 0 is delivered after 2000 ms on the main looper, and only then is the share
        // button made visible.
        handler.sendEmptyMessageDelayed(0 , 2000);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick() {
                onShareClick();
            }
        });
    }

    /**
     * Only message 0 is handled, and it does nothing if the title view was never found; any other
     * message code is ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if(commonTitleView != null){
                        commonTitleView.setRightBtnVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        initPages();
        shareView = (SportShareView)findViewById(R.id.sport_share_view);
    }

    private void initPages(){
        comprehensiveView = new ComprehensiveView(context);
        // Ids 90001 to 90003 key the added-views map in instantiateItem, so each page needs its
        // own distinct id.
        comprehensiveView.setId(90001);
        comprehensiveView.setPoint(point);
        // Only the first page is loaded up front because it is the one visible at start; the
        // others load when selected.
        comprehensiveView.onFresh(sport_id);
        viewList.add(comprehensiveView);

        ResultAnalysisLayoutView analysisLayoutView =new ResultAnalysisLayoutView(context);
        analysisLayoutView.setId(90002);
        viewList.add(analysisLayoutView);

        ResultHrLayoutView resultHrLayoutView = new ResultHrLayoutView(context);
        resultHrLayoutView.setId(90003);
        viewList.add(resultHrLayoutView);

        viewPager.setAdapter(new MPagerAdapter(viewList));
		// The page listener is given to the tab strip before setViewPager binds the strip to the
		// pager.
		tabStrip.setOnPageChangeListener(new PageChgListener());			//注册ViewPager页面改变监听器
		tabStrip.setViewPager(viewPager);
		setTabsValue();
		// setTabsValue turns fading off, but this call comes after it and so wins: the tab text
		// fade stays on.
		tabStrip.setFadeEnabled(true);
		viewPager.setCurrentItem(0);
    }

    /**
     *
     * @功能:设置TAB属性
     * @return void
     */
    private void setTabsValue() {
        // Sizes are converted from dp or sp to pixels and then truncated to int; for example, at
        // density 3.0 the 1 dp underline is 3 px and the 2 dp indicator is 6 px.
        dm = getResources().getDisplayMetrics();
        // 设置Tab是自动填充满屏幕的
        tabStrip.setShouldExpand(true);
        // 设置Tab分割线的颜色
        tabStrip.setDividerColor(getResources().getColor(R.color.c11));
        // 设置Tab底部线的高度
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));

        // 设置Tab标题文字的大小
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // 设置Tab Indicator的颜色
        tabStrip.setIndicatorColor(getResources().getColor(R.color.c1));
        // 设置选中Tab文字的颜色
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.c7));
        // 设置Tab文字的颜色
        tabStrip.setTextColor(getResources().getColor(R.color.c8));
        // 取消点击Tab时的背景色
        tabStrip.setTabBackground(0);
        // 设置分隔符内间距
        tabStrip.setDividerPadding(DeviceInfo.dip2px(context , 8));
        // 关闭Tab文字渐变效果
        tabStrip.setFadeEnabled(false);

        tabStrip.setIndicator_left_right_margin(DeviceInfo.dip2px(context, 20));

    }

    @Override
    protected void onResume() {
        // Lifecycle events go only to the comprehensive page, which owns the map; the null check
        // covers calls made before initViews created it.
        if(comprehensiveView != null){
            comprehensiveView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(comprehensiveView != null){
            comprehensiveView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(comprehensiveView != null){
            comprehensiveView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Sharing starts an asynchronous map snapshot. In the callback the share card is shown, filled
     * from the stored SportInfo and turned into a bitmap. That bitmap is used as both the local
     * and server thumbnail, with share type 2 and the sport id as a string.
     */
    private void onShareClick(){
        if(comprehensiveView != null){
            comprehensiveView.getBaiduMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    shareView.setVisibility(View.VISIBLE);
                    SportInfo sportInfo = SportInfo.getSportInfo(sport_id);
                    int sport_mode = sportInfo.getSport_mode();
                    // The route image goes on the card only for sport mode 1; any other mode
                    // passes null in place of the map bitmap.
                    if(1 == sport_mode){
                        shareView.initData(sportInfo, bitmap);
                    }else{
                        shareView.initData(sportInfo, null);
                    }
                    Bitmap shareBitmap = shareView.getCacheBitmap();
                    ShareContent.ShareParam shareParam = new ShareContent.ShareParam();
                    shareParam.shareId =String.valueOf(sport_id);
                    shareParam.shareType = 2;
                    shareParam.shareThumb = shareBitmap;
                    shareParam.serverThumb = shareBitmap;
                    ShareHelper.getInstance().shareNew(context , shareParam);
                }
            });
        }
    }

    /**
     * Each page is added to the container once and kept. destroyItem removes nothing, so all three
     * views stay attached for the life of the pager.
     */
    class MPagerAdapter extends PagerAdapter{

        private ArrayList<BaseResultView> viewList = null;

        public MPagerAdapter(ArrayList<BaseResultView> viewList){
            this.viewList = viewList;
        }

        // 页面只添加一次，不做移除
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            // The count comes from TITLES, not from viewList.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            int view_id = view.getId();
            // Without this check a page that the pager instantiates again would be passed to
            // addView a second time while it already has a parent; Android rejects that with an
            // exception.
            if(array.get(view_id) == 0){
                array.put(view_id, 1);
                container.addView(view);
            }
            return view;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }
    }

    class PageChgListener extends IonPageChangeListener{

        @Override
        public void onPageSelected(int index) {
            ILog.e("index: "+index);
            // Every selection refreshes the page again with the same sport id, including a return
            // to a tab already seen.
            viewList.get(index).onFresh(sport_id);
        }
    }
}
