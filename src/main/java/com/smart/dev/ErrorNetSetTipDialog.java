/*
 * Full-screen dialog telling the user the network cannot be reached. onCreate inflates the layout
 * at display width. The title's left button closes the dialog. show() centres the window, sets its
 * animation and then stretches it to the whole display.
 */
package com.smart.dev;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;

/**
 * 网路无法连接
 */
@SuppressLint("InflateParams")
public class ErrorNetSetTipDialog extends BaseDialog{

    public ErrorNetSetTipDialog(Context context) {
        super(context,R.style.photo_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is then replaced with the display width in pixels, and height stays MATCH_PARENT.
        android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = context.getResources().getDisplayMetrics().widthPixels;

        // Inflated without a parent, so the root's own layout attributes are not applied; the
        // params built above are passed to setContentView instead.
        View view = LayoutInflater.from(context).inflate(R.layout.error_net_set_tip_dialog_view, null);
        setContentView(view,params);

        init();
    }

    @Override
    protected void init() {
        super.init();
    }


    @Override
    protected void initTitle() {
        CommonTitleView title_layout = (CommonTitleView)findViewById(R.id.title_view);
        title_layout.setRightBtnVisibility(View.GONE);
        title_layout.setCenterTitleText("网络无法连接");
        title_layout.setLeftBtnBackgroud(R.drawable.title_close_selector);
        title_layout.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                // Routes the close button through back handling, which for a Dialog cancels it
                // when it is cancelable.
                ErrorNetSetTipDialog.this.onBackPressed();
            }
        });
    }

    @Override
    public void show() {
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.share_style);
        super.show();

        // The size is applied after super.show() has run, so the dialog covers the whole display;
        // a 1080x1920 display gives a 1080x1920 window.
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        win.setAttributes(lp);
    }
}
