/*
 * Shows a full-screen dialog with a points string that bounces in for three seconds, then
 * dismisses itself. Its dismiss also finishes the Activity given as context, so that context must
 * be an Activity or the cast fails. showIntegral calls show first, which runs onCreate to inflate
 * the layout, and then fills and animates the text view.
 */
package com.smart.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.base.IAnimationListener;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;

/**
 * @ClassName: ExperienceDialog
 * @Description: 全屏显示积分动画，结束后关闭所在的 Activity
 */
@SuppressLint("InflateParams")
public class ExperienceDialog extends Dialog {
    /**
     * Used to inflate the layout, read the screen size, load the animation and, in dismiss, to
     * finish the host Activity.
     */
    private Context context = null;

    public ExperienceDialog(Context context) {
        super(context, R.style.task_finish_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width and height are set to the screen's pixel size from DeviceInfo, so the content
        // covers the whole screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 宽度
        params.width = DeviceInfo.getScreenWith(context);
        // 高度
        params.height = DeviceInfo.getScreenHeight(context);
        View view = LayoutInflater.from(context).inflate(R.layout.experience_dialog_view, null);
        setContentView(view, params);
        // Dialog.cancel ends in dismiss, so a tap outside also finishes the host activity.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 显示对话框并播放积分动画
     *
     * @param msgMap 消息内容
     */
    public void showIntegral(HashMap<String, String> msgMap) {
        // show() must come first: it runs onCreate, which inflates the layout that findViewById
        // reads below.
        this.show();
        String integral = null;
        // Digits-only content without a "+" gets a label prefix; for example "20" becomes "积分
        // +20", while "+20" is kept as it is. With no "content" key, integral stays null and the
        // text view shows nothing.
        if (msgMap.containsKey("content")) {
            String value = msgMap.get("content");
            if (!value.contains("+") && TextUtils.isDigitsOnly(value)) {
                value = "积分  +" + value;
            }
            integral = value;
        }

        TextView integralAnimTextView = (TextView) findViewById(R.id.integral_anim_textview);
        integralAnimTextView.setVisibility(View.VISIBLE);
        integralAnimTextView.setText(integral);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.sign_day_anim);
        // BounceInterpolator 弹跳动画的插补器 ->弹跳结束时，速度为0。
        animation.setInterpolator(new BounceInterpolator());
        // This overrides any duration set in the animation resource.
        animation.setDuration(3000);
        integralAnimTextView.startAnimation(animation);
        // When the animation ends, message 0 goes to the handler, which dismisses the dialog and
        // so finishes the host.
        animation.setAnimationListener(new IAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismiss();
                    break;

            }
        }
    };

    /**
     * Every dismissal (animation end, outside tap, or the host's onDestroy) also finishes the
     * context Activity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ((Activity) context).finish();
    }
}
