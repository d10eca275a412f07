/*
 * Reads the serializable "msg" map from the launching intent and chooses a dialog by its "systype"
 * value. The freeze and logout types each build a CommonDialog whose dismissal finishes this
 * activity; the two freeze types also send a broadcast and open LoginActivity first. The medal and
 * integral types build a GainMedalDialog or ExperienceDialog and keep it in a field, and onDestroy
 * dismisses whichever is still showing and drops it. The activity itself adds no views; it hosts
 * the dialog and ends when that dialog goes away.
 */
package com.smart.notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.start.LoginActivity;
import com.smart.user.GainMedalDialog;
import com.smart.user.Medal;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;

import java.util.HashMap;

/**
 * @ClassName: DialogBridgeActivity
 * @Description: 根据推送消息类型弹出对应的对话框
 */
public class DialogBridgeActivity extends BaseActivitiy {

    /**
     * Set only in the "integral" branch. It stays null until then, and onDestroy uses it to close
     * a dialog that is still open.
     */
    private ExperienceDialog experienceDialog = null;
    /**
     * Its own dismiss listener sets this back to null, so onDestroy does not dismiss a dialog that
     * is already closed.
     */
    private GainMedalDialog gainMedalDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map holds string keys and values. The "systype" entry picks one branch below, and a
        // value that matches no branch builds no dialog at all.
        HashMap<String, String> msgMap = (HashMap<String, String>) getIntent().getSerializableExtra("msg");
        ILog.e("------------NotificationActivity---------------::" + msgMap.get("systype"));
        String systype = msgMap.get("systype");
        // The constant goes on the left, so a map with no "systype" entry (null) falls through
        // every comparison instead of throwing.
        if ("freezeDevice".equals(systype)) {
            freezeDevice(msgMap);
        } else if ("freezeAccount".equals(systype)) {
            freezeAccount(msgMap);
        } else if ("loginOut".equals(systype)) {
            loginOut(msgMap);
        } else if ("completionTask".equals(systype)) {
        } else if ("getMedal".equals(systype)) {
            if (gainMedalDialog == null) {
                // The medal is looked up by the message's "operate_id". If no medal matches, there
                // is nothing to show, so the activity finishes at once.
                Medal medal = Medal.getMedal(msgMap.get("operate_id"));
                if (medal == null) {
                    finish();
                } else {
                    gainMedalDialog = new GainMedalDialog(context);
                    gainMedalDialog.freshViews(medal);
                    // Closing the medal dialog clears the field and finishes the bridge activity.
                    gainMedalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (gainMedalDialog != null) {
                                gainMedalDialog = null;
                            }
                            finish();
                        }
                    });
                }
            }
        } else if ("integral".equals(systype)) {
            // The null check allows one ExperienceDialog per activity instance. showIntegral shows
            // it, and the dialog's own dismiss finishes this activity through its Activity
            // context.
            if (experienceDialog == null) {
                experienceDialog = new ExperienceDialog(context);
                experienceDialog.showIntegral(msgMap);
            }
        }
    }

    /**
     * 请重新登录
     *
     * @param msgMap 消息内容
     */
    private void loginOut(final HashMap<String, String> msgMap) {
        // The left button broadcasts "LD_AIMERloginOut" and the right one broadcasts
        // "LD_AIMERreLogin". Both then dismiss, and any dismissal reaches the listener that
        // finishes the activity.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        // Tapping outside the dialog does not close it, so the message cannot be waved away by
        // accident.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(msgMap.get("content"));
        dialog.setLeftBtnText("退出");
        dialog.setRightBtnText("重新登录");
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast is sent before dismiss, and therefore before the dismiss listener
                // finishes the activity.
                BroadcastUtil.sendBroadcast("LD_AIMERloginOut");
                dialog.dismiss();
            }
        });
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastUtil.sendBroadcast("LD_AIMERreLogin");
                dialog.dismiss();
            }
        });
        // This listener runs on every dismissal, whichever button caused it, and ends the bridge
        // activity.
        dialog.setOnDialogDissMissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 冻结设备
     *
     * @param msgMap 消息内容
     */
    private void freezeDevice(final HashMap<String, String> msgMap) {
        // There is one "申诉" button. Pressing it dismisses the dialog and queues message 0 on the
        // handler after 200 ms. However the dialog is dismissed, the listener broadcasts
        // "LD_AIMERfreezeDevice", starts LoginActivity and finishes.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(msgMap.get("content"));
        dialog.setSingleBtnText("申诉");
        dialog.setSingleBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        dialog.setOnDialogDissMissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The broadcast goes out before LoginActivity starts and before finish.
                BroadcastUtil.sendBroadcast("LD_AIMERfreezeDevice");
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 冻结账号
     *
     * @param msgMap 消息内容
     */
    private void freezeAccount(final HashMap<String, String> msgMap) {
        // Both buttons only dismiss; "申诉" also queues message 0 after 200 ms. Either way the
        // dismiss listener sends the same "LD_AIMERfreezeDevice" broadcast as freezeDevice and
        // opens LoginActivity.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(msgMap.get("content"));
        dialog.setLeftBtnText("退出");
        dialog.setRightBtnText("申诉");
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        dialog.setOnDialogDissMissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BroadcastUtil.sendBroadcast("LD_AIMERfreezeDevice");
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Bound to the main looper so its messages run on the UI thread. What 0 is the value the
     * appeal buttons post.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing when the activity is destroyed are dismissed here and their fields
        // cleared.
        if (gainMedalDialog != null && gainMedalDialog.isShowing()) {
            gainMedalDialog.dismiss();
            gainMedalDialog = null;
        }
        if (experienceDialog != null && experienceDialog.isShowing()) {
            experienceDialog.dismiss();
            experienceDialog = null;
        }
    }
}
