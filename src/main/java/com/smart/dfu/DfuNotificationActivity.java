/*
 * Activity that finishes as soon as it is created, right after BaseActivitiy's onCreate has run.
 */
package com.smart.dfu;

import android.os.Bundle;

import com.smart.base.BaseActivitiy;

/**
 * 打开后直接结束自身的界面
 *
 */
public class DfuNotificationActivity extends BaseActivitiy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTaskRoot();
        finish();
    }
}
