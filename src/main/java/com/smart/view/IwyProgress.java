/*
 * Tracks one loading dialog at a time in a static field behind a lazily created singleton. Each
 * showProgress call cancels and drops the current dialog, then builds and shows a new one bound to
 * the given context. dismissProgress closes it and clears the field. An application context is
 * refused with a toast posted through a main-looper handler.
 */
package com.smart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.smart.application.IApplication;
import com.utils.lib.ss.common.ToastHelper;

public class IwyProgress {
    private static final int TIP_WARN_MSG = 0X01;
    private static IwyProgress iwyProgress = null;
    /**
     * Static and shared by every caller, whichever context opened the dialog.
     */
    private static ProgressDialog iwuProgressDialog = null;

    private IwyProgress() {

    }

    public static IwyProgress getInstance() {
        if (iwyProgress == null) {
            synchronized (IwyProgress.class) {
                if (iwyProgress == null) {
                    iwyProgress = new IwyProgress();
                }
            }
        }
        return iwyProgress;
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIP_WARN_MSG: {
                    ToastHelper.makeText(IApplication.getInstance(), "IwyApplication as context not allowed here");
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void showProgress(Context context, String tipInfo) {
        if (iwuProgressDialog != null) {
            iwuProgressDialog.cancel();
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
        // Always true here because the block above clears the field, so every call builds a fresh
        // dialog for the given context.
        if (iwuProgressDialog == null) {
            // A dialog needs an activity window, so the application object is rejected and no
            // dialog is shown.
            if (context instanceof IApplication) {
                this.handler.sendEmptyMessage(TIP_WARN_MSG);
                return;
            }
            iwuProgressDialog = new ProgressDialog(context);
        }

        if (!iwuProgressDialog.isShowing()) {
            // Null falls back to a default loading text; an empty string reaches
            // ProgressDialog.setMessage, which hides the message view.
            if (tipInfo == null) {
                tipInfo = "正在加载数据...";
            }
            iwuProgressDialog.setMessage(tipInfo);
            iwuProgressDialog.setCanceledOnTouchOutside(false);
            iwuProgressDialog.setCancelable(true);
            iwuProgressDialog.show();
        }
    }

    public void showProgress(Context context, int tipInfoResId) {
        if (iwuProgressDialog != null) {
            iwuProgressDialog.cancel();
            iwuProgressDialog.dismiss();
            iwuProgressDialog = null;
        }
        if (iwuProgressDialog == null) {
            if (context instanceof IApplication) {
                this.handler.sendEmptyMessage(TIP_WARN_MSG);
                return;
            }
            iwuProgressDialog = new ProgressDialog(context);
        }

        if (!iwuProgressDialog.isShowing()) {
            iwuProgressDialog.setMessage(tipInfoResId);
            iwuProgressDialog.setCanceledOnTouchOutside(false);
            iwuProgressDialog.setCancelable(true);
            iwuProgressDialog.show();
        }

    }

    public void dismissProgress() {
        // The dialog is dismissed only if it is showing, but the reference is always cleared.
        // ProgressDialog may close the window only 500 ms after this returns.
        if (iwuProgressDialog != null) {
            if (iwuProgressDialog.isShowing()) {
                iwuProgressDialog.dismiss();
            }
            iwuProgressDialog = null;
        }
    }

}
