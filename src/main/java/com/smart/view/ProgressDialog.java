/*
 * Loading dialog whose dismiss waits until it has been visible for more than 500 ms, retrying
 * through a handler; show and dismiss swallow any exception.
 */
package com.smart.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontTextView;
import com.utils.lib.ss.common.CheckHelper;

public class ProgressDialog extends BaseDialog {
    private long mTimeStamp = 0L;
    private Handler mHandler;

    public ProgressDialog(Context context) {
        super(context, R.style.iwu_dialog);
        this.setContentView(R.layout.myprogressdialog);
        this.getWindow().getAttributes().gravity = 17;
        this.setCancelable(true);
        // Created on the constructing thread's looper, which runs the delayed dismiss.
        mHandler = new Handler();
    }

    public ProgressDialog(Context context, int theme) {
        // Sets no content view and no handler, so setMessage and the delayed dismiss depend on the
        // setup done by the other constructor.
        super(context, theme);
    }

    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    public void show() {
        try {
            mTimeStamp = System.currentTimeMillis();
            super.show();
        } catch (Exception e) {
        }

    }

    public void dismiss() {
        try {
            // Example: shown at t=0 and dismissed at t=200, the call reposts itself for t=700,
            // where 700 > 500 dismisses. If it was never shown, mTimeStamp stays 0 and dismissal
            // is immediate.
            if (System.currentTimeMillis() - mTimeStamp > 500L) {
                super.dismiss();
            } else {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        ProgressDialog.this.dismiss();
                    }
                }, 500L);
            }
        } catch (Exception localException) {
        }

    }

    public ProgressDialog setMessage(String msg) {
        CustomFontTextView tvMsg = (CustomFontTextView) this.findViewById(R.id.id_tv_loadingmsg);
        if (!CheckHelper.isNullOrEmpty(msg)) {
            tvMsg.setText(msg);
        } else {
            // Hiding is not undone by a later non-empty message.
            tvMsg.setVisibility(View.GONE);
        }
        return this;
    }

    public ProgressDialog setMessage(int msgId) {
        CustomFontTextView tvMsg = (CustomFontTextView) this.findViewById(R.id.id_tv_loadingmsg);
        tvMsg.setText(msgId);
        return this;
    }
}
