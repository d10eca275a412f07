/*
 * First step of device activation, offering a way into the device flow, a way to skip straight to
 * profile completion, and an info dialog. Each tap only starts a new screen or shows a dialog;
 * this screen is not finished, so going back returns here.
 */
package com.smart.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;

import java.util.ArrayList;

/**
 * 激活设备Step1
 * 
 */
public class EnabledDeviceStep1 extends BaseActivitiy {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.enabled_device_activity1);

		super.onCreate(savedInstanceState);
	}

    @Override
    protected void initListener() {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.jump_textview);
        idList.add(R.id.start_textview);
        idList.add(R.id.user_phone_layout);
        idList.add(R.id.lijishiyong_layout);
        for (Integer id : idList) {
            findViewById(id).setOnClickListener(listener);
        }
    }
    
    
    View.OnClickListener listener = new View.OnClickListener() {
    	
        @Override
        public void onClick(View view) {
            // Both the skip text and the phone layout lead to ConfirmInfoActivity. Start moves on
            // to EnabledDeviceStep2, and the "立即使用" layout opens LiJiShiYongWebDialog and
            // refreshes it.
            switch (view.getId()) {
                case R.id.jump_textview:
                    startActivity(new Intent(context,ConfirmInfoActivity.class));
                    break;
                case R.id.start_textview:
                    startActivity(new Intent(context, EnabledDeviceStep2.class));
                    break;
                case R.id.user_phone_layout:
                	startActivity(new Intent(context, ConfirmInfoActivity.class));
                	break;
                case R.id.lijishiyong_layout:
                    new LiJiShiYongWebDialog(context).freshView();
                    break;
            }
        }
    };
}
