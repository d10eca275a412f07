/*
 * Shows the signed-in user's sport records as a paged, pull-to-refresh sticky list. Tapping a row
 * opens SportResultActivity, and a long press offers to delete the record. Server replies reach
 * the main-thread handler keyed by request code (0 for a page, 2 for a delete, 9999998 and 9999997
 * for errors), and the parsers update both the shared list and the SportInfo cache before
 * notifying the adapter. Pull-down resets the paging offset and pull-up moves it to the list size.
 * Offline-sync broadcasts slide a sync banner in, then out again while reloading.
 */
package com.smart.sportdata;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.IAnimatorListener;
import com.smart.ble.BleDataRecorder;
import com.smart.emptyview.ImageCharAndBtnEmptyView;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportresult.SportResultActivity;
import com.smart.third.IwyScrollListener;
import com.smart.user.UserRunRecordAdapter;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.welreza.net.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运动记录activity
 */
public class SportRecordActivity extends BaseActivitiy implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Banner that slides in from above while offline sport data is syncing and is hidden again
     * once the slide-out animation ends.
     */
    private SportDataSynLayoutView sportDataSynLayoutView = null;
    private PullToRefreshStickyListView refreshableStickyListView = null;
    private StickyListHeadersListView strickyListView = null;
    /**
     * Backing list shared with the adapter, so every change here must be followed by
     * adapter.notifyDataSetChanged().
     */
    private ArrayList<SportInfo> list = new ArrayList<SportInfo>();
    private UserRunRecordAdapter adapter = null;
    /** 一共62条数据情况:第一次请求start=0,rows=10,返回结果为10条数据,则有7次请求 */
    private static final int rows = 10;// 每次加载的数据条数
    /**
     * Offset sent as "start"; 0 makes a successful reply replace the list, and pull-up sets it to
     * list.size() to fetch the next page.
     */
    private int start = 0;// 从第几条开始读取
    /**
     * Set when a page returns result 0 or fewer than rows items; pull-up then only shows a toast
     * instead of requesting.
     */
    private boolean isLoadingOver = false;// 是否已经加载完所有云数据
    /**
     * Index captured at long press and removed from the list only after the server confirms the
     * delete.
     */
    private int delete_position = 0;// 当前要删除的条目位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sport_record_activity_view);
        super.onCreate(savedInstanceState);
        // The first request goes out with start 0; the progress dialog shown next is dismissed by
        // the handler when any reply or error arrives.
        getData();// 在第一次onCreate()的时候请求网络
        IwyProgress.getInstance().showProgress(context, "");
        // Covers a sync already running when this screen opens, since onSyn is otherwise only
        // triggered by the sync broadcast.
        if (BleDataRecorder.getInstance().isSyn_offline_data()) {// 已经开始同步离线数据
            onSyn();
        }
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setTitleBackgroundColor(getResources().getColor(
                R.color.c1));
        commonTitleView.setCenterTitleText("运动记录");
        // The "分析" button text is set but the button stays hidden.
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setRightBtnText("分析");
        commonTitleView
                .setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

                    @Override
                    public void onLeftBtnClick() {
                        onBackPressed();
                    }

                });
    }

    @Override
    protected void initViews() {
        sportDataSynLayoutView = (SportDataSynLayoutView) findViewById(R.id.sport_data_syn_layoutview);
        refreshableStickyListView = (PullToRefreshStickyListView) findViewById(R.id.sticky_list);
        refreshableStickyListView.setOnRefreshListener(this);
        strickyListView = (StickyListHeadersListView) refreshableStickyListView.getRefreshableView();
        strickyListView.setOnScrollListener(new IwyScrollListener());
        adapter = new UserRunRecordAdapter(context, list);
        strickyListView.setAdapter(adapter);
        strickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
                    long id) {
                // Index mapping shared with the long-press listener: the header takes position 0,
                // so itemPosition 1 maps to index 0; the result is clamped to [0, size-1], e.g.
                // size 3 and itemPosition 5 give index 2.
                int size = list.size();
                if (0 == size) {// 空列表处理
                    return;
                }
                // 列表头占一个位置
                int position = itemPosition - 1;
                if (position >= size) {
                    position = size - 1;
                }
                if (position < 0) {
                    position = 0;
                }
                SportInfo sportInfo = list.get(position);

                Intent intent = new Intent(context, SportResultActivity.class);
                // Only the record id is handed to the result screen, under the "sport_id" extra.
                intent.putExtra("sport_id", sportInfo.getSport_id());
                context.startActivity(intent);
            }

        });

        strickyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int itemPosition, long id) {
                int size = list.size();
                if (0 == size) {// 空列表处理
                    return false;
                }
                int position = itemPosition - 1;
                if (position >= size) {
                    position = size - 1;
                }
                if (position < 0) {
                    position = 0;
                }
                final SportInfo sportInfo = list.get(position);
                // Stored for parseDelSportResult, which removes this row once the delete succeeds;
                // the dialog callback captures sportInfo for its id.
                delete_position = position;
                final CommonDialog dialog = new CommonDialog(context);
                dialog.show();
                dialog.setContent("删除运动记录将不可恢复");
                dialog.setLeftBtnText("删除");
                dialog.setRightBtnText("取消");
                dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteSport(sportInfo.getSport_id());
                    }
                });
                dialog.setRightBtnOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });

    }

    /**
     * Bound to the main looper so list, adapter and view updates run on the UI thread whichever
     * thread posts the reply.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // msg.what 对应请求的reqCode
            super.handleMessage(msg);
            switch (msg.what) {
            // Order matters: parse first, then attach the empty view if the list ended up empty,
            // then stop the pull-to-refresh spinner.
            case 0:// 运动分页信息
                IwyProgress.getInstance().dismissProgress();
                String getSportPaginationResult = String.valueOf(msg.obj);
                ILog.e("--getSportPaginationResult--: "
                        + getSportPaginationResult);
                parseGetSportPaginationResult(getSportPaginationResult);
                setSportRecordEmptyView();
                refreshableStickyListView.onRefreshComplete();
                break;
            case 2:// 删除运动记录
                IwyProgress.getInstance().dismissProgress();
                String delSportResult = String.valueOf(msg.obj);
                ILog.e("--delSportResult--: " + delSportResult);
                parseDelSportResult(delSportResult);
                break;
            // Falls back to cached SportInfo records only when the list is empty, so rows already
            // shown are not duplicated.
            case 9999998:// 网络错误
                IwyProgress.getInstance().dismissProgress();
                ToastHelper.makeText(context, getResources().getString(R.string.net_error));
                if (list.isEmpty()) {
                    list.addAll(SportInfo.getSportInfos());
                    adapter.notifyDataSetChanged();
                }
                refreshableStickyListView.onRefreshComplete();
                break;
            // Also posted by the parsers themselves on bad JSON or an unexpected result code, so a
            // failed page still stops the refresh spinner.
            case 9999997:// 解析错误
                IwyProgress.getInstance().dismissProgress();
                if (list.isEmpty()) {
                    list.addAll(SportInfo.getSportInfos());
                    adapter.notifyDataSetChanged();
                }
                setSportRecordEmptyView();
                refreshableStickyListView.onRefreshComplete();
                break;
            default:
                break;
            }
        }
    };

    /** 发送网络请求 */
    private void getData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());
        params.put("start", String.valueOf(start));
        params.put("rows", String.valueOf(rows));
        NetHelper2.getInstance()
                .sendRequest(context, params, handler, 0,
                        new String[] { "http://api2.sport.example/index.php/sport/sports/getSportsPagination" });
    }

    /** [运动分页信息] 解析http请求返回的数据 */
    private void parseGetSportPaginationResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int responseCode = jsonObject.getInt("responseCode");
            // A result of 0 means the server has no more records; 1 carries a "sports" array.
            if (200 == responseCode) {
                int rs = jsonObject.getInt("result");
                switch (rs) {
                case 0:
                    isLoadingOver = true;
                    break;
                case 1:// Successful
                    JSONArray jsonArray = jsonObject.getJSONArray("sports");
                    List<SportInfo> iSports = JSON.parseArray(
                            jsonArray.toString(), SportInfo.class);
                    // New records go into the SportInfo cache first; the list is then rebuilt from
                    // the whole cache rather than from this page alone.
                    SportInfo.addSportInofs(iSports);
                    // 是否已经加载完所有数据
                    isLoadingOver = (iSports.size() >= rows ? false : true);
                    // A start of 0 means a refresh, so the old rows are dropped before merging.
                    if (0 == start) {
                        list.clear();
                    }

                    // 加入队列中，过滤已加载的
                    List<SportInfo> tempList = SportInfo.getSportInfos();
                    for (SportInfo sportInfo : tempList) {
                        if (!list.contains(sportInfo)) {
                            list.add(sportInfo);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // Common Errors
                    handler.sendEmptyMessage(9999997);
                    break;
                }
            } else {
                handler.sendEmptyMessage(9999997);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(9999997);
        }
    }

    /**
     * Id captured when deletion starts and used to remove the record from the SportInfo cache once
     * the server confirms.
     */
    private long delete_sport_id = 0;// 当前要删除的运动编号

    /** 删除运动记录 */
    private void deleteSport(long sport_id) {
        delete_sport_id = sport_id;
        IwyProgress.getInstance().showProgress(context, "正在删除数据...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());
        params.put("sportId", String.valueOf(sport_id));
        NetHelper2.getInstance()
                .sendRequest(context, params, handler, 2,
                        new String[] { "http://api2.sport.example/index.php/sport/sports/delSport" });
    }

    /** [删除运动记录] 解析http请求返回的数据 */
    private void parseDelSportResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int resposeCode = jsonObject.getInt("responseCode");
            if (200 == resposeCode) {
                int rs = jsonObject.getInt("result");
                switch (rs) {
                // Both 1 and -2 are handled as a successful delete.
                case 1:
                case -2:
                    ToastHelper.makeText(context, "删除成功");
                    // The cache, the visible list and a fresh first-page request are all updated,
                    // and then other screens are told a record was deleted.
                    SportInfo.delete(delete_sport_id);
                    list.remove(delete_position);
                    adapter.notifyDataSetChanged();
                    onPullDown();// 刷新数据
                    BroadcastUtil
                            .sendBroadcast("LD_AIMERdeleteSportSuccess");// 该sport_id的运动记录被从本地删除
                    break;
                // An expired token only raises a broadcast; no toast is shown and the row stays.
                case 50:// token过期
                    BroadcastUtil
                            .sendBroadcast("LD_AIMERtokenExpired");// token过期
                    break;
                default:
                    ToastHelper.makeText(context, "删除失败");
                    break;
                }
            }

        } catch (Exception e) {
            ToastHelper.makeText(context, "删除失败");
        }
    }

    /** 无运动记录的空视图 */
    private void setSportRecordEmptyView() {
        // The empty view is created once; on later calls it is already set and nothing is added.
        View view = strickyListView.getEmptyView();
        if (view == null) {
            ImageCharAndBtnEmptyView emptyView = new ImageCharAndBtnEmptyView(
                    context);
            emptyView.setImage(R.drawable.empty_sport_icon);
            emptyView.setText("无运动记录...\n如果你想成为最好的跑步者，从现在开始");
            emptyView.setBtnText("开始跑步");
            emptyView.setBtnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Asks for a run to start, then leaves this screen.
                    BroadcastUtil
                            .sendBroadcast("LD_AIMERstartSportNow");// 开始运动咯
                    onBackPressed();
                }
            });
            // The view is added to the list's parent first so that it is part of the layout when
            // it is registered as the list's empty view.
            ViewGroup parentView = (ViewGroup) strickyListView.getParent();
            parentView.addView(emptyView);
            strickyListView.setEmptyView(emptyView);
            emptyView.endLoadingView();
        }
    }

    /** 同步离线数据中通知 */
    private void onSyn() {
        // The banner is made visible, then slides from 48dp above its place down to 0 over 800 ms.
        sportDataSynLayoutView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(sportDataSynLayoutView, View.TRANSLATION_Y,
                        new float[] { -DeviceInfo.dip2px(context, 48), 0 });
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();
    }

    /** 同步离线数据完成通知 */
    private void onSynFinished() {
        // Requests data with the current start value while the banner slides back up by 48dp.
        getData();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                sportDataSynLayoutView, View.TRANSLATION_Y, new float[] { 0,
                        -DeviceInfo.dip2px(context, 48) });
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();
        // The listener hides the banner with GONE when the slide-out ends, so it no longer takes
        // up layout space.
        objectAnimator.addListener(new IAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                sportDataSynLayoutView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        // Actions the base class registers for onBroadCastReceive; this local list shadows the
        // records field.
        ArrayList<String> list = new ArrayList<String>();
        list.add("LD_AIMERbleClosed");// 蓝牙模块被关闭
        list.add("LD_AIMERbleStateDisconnected");// 蓝牙已经断开
        list.add("LD_AIMERofflineDataIsSyn");// 运动离线数据已经同步中，需要进行相应动画提示
        list.add("LD_AIMERofflineDataIsSynFinished");// 运动离线数据同步完成，需要进行相应的提示动画，并且需要刷新数据
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context mContext, Intent intent) {
        if (null == intent) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if ("LD_AIMERofflineDataIsSyn".equals(action)) {
            onSyn();
        } else if ("LD_AIMERofflineDataIsSynFinished"
                .equals(action)) {
            onSynFinished();
        } else if ("LD_AIMERbleClosed".equals(action)
                || "LD_AIMERbleStateDisconnected".equals(action)) {
            onSynFinished();
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onPullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        onPullUp();
    }

    private void onPullDown() {
        // Resetting to 0 makes the next successful page replace the whole list.
        start = 0;
        getData();
    }

    private void onPullUp() {
        // After the last page only a toast is shown, and the spinner is stopped by hand because no
        // request goes out.
        if (isLoadingOver) {
            ToastHelper.makeText(context, "没有更多数据了");
            refreshableStickyListView.onRefreshComplete();
        } else {
            // The next offset is the number of rows shown, e.g. 20 rows gives start 20.
            start = list.size();
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared progress dialog so it does not outlive this activity.
        IwyProgress.getInstance().dismissProgress();
        super.onDestroy();
    }

}
