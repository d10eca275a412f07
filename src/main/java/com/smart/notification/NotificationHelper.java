/*
 * Posts status-bar notifications from one lazily created instance, using the legacy Notification
 * fields and setLatestEventInfo. Every show method first calls initNotificationManager, which
 * caches the NotificationManager, cancels the last numbered notification and advances
 * notificationId. As a result only the newest numbered notification posted here remains.
 * showAutoGoingNoti posts under the fixed id -101, which the handler cancels 1.5 s later. The
 * methods differ mainly in what a tap opens; title and text always come from getTitleAndContent.
 */
package com.smart.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aimer.sport.R;
import com.smart.main.MainActivity;
import com.smart.start.LaunchActivity;

import java.util.HashMap;

public class NotificationHelper {

    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static NotificationHelper notificationHelper = null;
    /**
     * Advanced before each post. The numbered methods post under the new value, and the next call
     * cancels it.
     */
    private int notificationId = 0;
    private NotificationManager manager = null;

    public static NotificationHelper getInstance() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper();
        }
        return notificationHelper;
    }

    /**
     * 显示通知，点击后打开 NotificationActivity
     *
     * @param context context
     * @param msgMap  消息内容
     */
    public void showNoti(Context context, HashMap<String, String> msgMap) {
        initNotificationManager(context);
        Notification notification = new Notification();
        notification.icon = R.drawable.app_icon;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Plain assignment replaces the value set on the line above, so the flags end up as
        // FLAG_AUTO_CANCEL alone and a tap removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击消息后，消息自动消失
        // The vibration pattern waits 500 ms, then vibrates for 1 ms.
        notification.vibrate = new long[]{500L, 1L};
        // Shows the counter; for example, the third post shows 3.
        notification.number = notificationId;
        // 点击notification后启动的activity
        Intent intent = new Intent(context, NotificationActivity.class);
        // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP removes activities
        // above an existing NotificationActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg", msgMap);
        // 需要绑定到 notification
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        String[] content = getTitleAndContent(msgMap);

        notification.setLatestEventInfo(context, content[0], content[1], contentIntent);
        // Posted under the id initNotificationManager just set, which the next show call cancels.
        manager.notify(notificationId, notification);
    }


    /**
     * 显示通知，点击后依次打开 MainActivity 与 NotificationActivity
     *
     * @param context context
     * @param msgMap  消息内容
     */
    public void showNotification(Context context, HashMap<String, String> msgMap) {
        initNotificationManager(context);
        Notification notification = new Notification();
        notification.icon = R.drawable.app_icon;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击消息后，消息自动消失
        notification.vibrate = new long[]{500L, 1L};
        notification.number = notificationId;
        // 点击notification后启动的activity
        Intent intent1 = new Intent(context, MainActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg", msgMap);
        // 需要绑定到 notification
        Intent[] intents = new Intent[]{intent1, intent};
        // MainActivity sits under NotificationActivity. Because NotificationActivity finishes at
        // once, a tap leaves the user in MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT);

        String[] content = getTitleAndContent(msgMap);

        notification.setLatestEventInfo(context, content[0], content[1], contentIntent);
        manager.notify(notificationId, notification);
    }

    /**
     * 显示通知，点击后依次打开 LaunchActivity 与 NotificationActivity
     *
     * @param context context
     * @param msgMap  消息内容
     */
    public void showLaunchNotification(Context context, HashMap<String, String> msgMap) {
        initNotificationManager(context);
        Notification notification = new Notification();
        notification.icon = R.drawable.app_icon;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击消息后，消息自动消失
        notification.vibrate = new long[]{500L, 1L};
        notification.number = notificationId;
        // 点击notification后启动的activity
        Intent intent1 = new Intent(context, LaunchActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg", msgMap);
        // 需要绑定到 notification
        Intent[] intents = new Intent[]{intent1, intent};
        // Same stacking as showNotification, but LaunchActivity is what remains once
        // NotificationActivity finishes.
        PendingIntent contentIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT);

        String[] content = getTitleAndContent(msgMap);

        notification.setLatestEventInfo(context, content[0], content[1], contentIntent);
        manager.notify(notificationId, notification);
    }

    /**
     * 显示通知，1.5 秒后自动取消
     *
     * @param context context
     * @param msgMap  消息内容
     */
    public void showAutoGoingNoti(Context context, HashMap<String, String> msgMap) {
        initNotificationManager(context);
        Notification notification = new Notification();
        notification.icon = R.drawable.app_icon;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击消息后，消息自动消失
        notification.vibrate = new long[]{500L, 1L};
        // 点击notification后启动的activity
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msg", msgMap);
        // 需要绑定到 notification
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        String[] content = getTitleAndContent(msgMap);

        notification.setLatestEventInfo(context, content[0], content[1], contentIntent);

        // The fixed id -101 lies outside the counter's positive range, so initNotificationManager
        // never cancels it. Only the handler does, 1500 ms later (3000 / 2). The counter still
        // advances on this call.
        manager.notify(-101, notification);
        handler.sendEmptyMessageDelayed(0, 3000 / 2);
    }

    /**
     * 显示通知，点击后以启动方式打开 context 所属的页面
     *
     * @param context context
     * @param msgMap  消息内容
     */
    public void showNoneNoti(Context context, HashMap<String, String> msgMap) {
        initNotificationManager(context);
        Notification notification = new Notification();
        notification.icon = R.drawable.app_icon;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击消息后，消息自动消失
        notification.vibrate = new long[]{500L, 1L};
        // 点击notification后启动的activity
        Intent intent = new Intent(context, context.getClass());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 需要绑定到 notification
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        String[] content = getTitleAndContent(msgMap);

        notification.setLatestEventInfo(context, content[0], content[1], contentIntent);

        manager.notify(notificationId, notification);
    }

    /**
     * Runs on the main looper. Message 0 cancels the -101 notification, and the null check covers
     * a manager that was never set.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (manager != null)
                        manager.cancel(-101);
                    break;
            }
        }
    };

    /**
     * Must run before any use of manager. For example, on the first call the id is 0, so nothing
     * is cancelled and the id becomes 1; on the second call 1 is cancelled and the id becomes 2.
     */
    private void initNotificationManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // 取消上一条通知
        if (notificationId > 0) {
            manager.cancel(notificationId);
        }
        notificationId++;
    }

    /**
     * 获取通知的标题与内容，内容超过 15 个字符时截断
     *
     * @param msgMap 消息内容
     * @return 标题与内容
     */
    private String[] getTitleAndContent(HashMap<String, String> msgMap) {
        // Content longer than 15 characters keeps its first 15 and gains "..."; for example, a
        // 20-character text becomes 18 characters.
        String[] content = new String[2];
        String title = "标题";
        String contents = "内容";
        String type = msgMap.get("systype");

        if ("newPlan".equals(type)) {

        } else {

        }
        int len = contents.length();
        if (len > 15) {
            contents = contents.substring(0, 15) + "...";
        }

        content[0] = title;
        content[1] = contents;
        return content;
    }

}
