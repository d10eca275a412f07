/*
 * Receives a tapped notification's "msg" map, logs its "systype" and finishes immediately.
 */
package com.smart.notification;

import android.os.Bundle;

import com.smart.base.BaseActivitiy;
import com.smart.util.ILog;

import java.util.HashMap;

public class NotificationActivity extends BaseActivitiy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        HashMap<String, String> msgMap = (HashMap<String, String>) getIntent().getSerializableExtra("msg");
        onJump(msgMap);
        ILog.e("------------NotificationActivity---------------::" + msgMap.get("systype"));
    }

    /**
     * 页面跳转
     *
     * @param msgMap 消息内容
     */
    private void onJump(HashMap<String, String> msgMap) {
        // Both branches call finish, so every message, including a null or empty one, closes the
        // activity right away.
        if (msgMap == null || msgMap.isEmpty()) {
            finish();
        } else {
            finish();
        }
    }

}
