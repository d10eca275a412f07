/*
 * Device-type picker. Tapping either entry records which one was tapped and checks Bluetooth, then
 * opens StartBindingActivity with devType 1 or 2. When Bluetooth is off, a prompt offers to turn
 * it on. If request code 12048 later comes back and Bluetooth is on, the jump runs with the entry
 * tapped before, carried across that round trip in click_id.
 */
package com.smart.dev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CommonTitleView;
import com.smart.ble.BleStatusHelper;
import com.utils.lib.ss.common.ActivityStack;

import java.util.ArrayList;

/**
 * 选择设备界面
 */
public class SelectDevActivity extends BaseActivitiy{

    /**点击的控件ID*/
    private int click_id = 0;
    /**监听器*/
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stored so that onJumpPage can still act on this choice after the Bluetooth prompt
            // and a later onActivityResult.
            click_id = v.getId();
            checkBleOpened();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views that the init hooks look up
        // already exist.
        setContentView(R.layout.select_dev_activity_view);
        super.onCreate(savedInstanceState);
        // Registers this screen in ActivityStack under key 8, the same key StartBindingActivity
        // uses.
        ActivityStack.getInstance().add(8, this);
    }

    @Override
    protected void initTitle() {
        CommonTitleView titleView = (CommonTitleView)findViewById(R.id.title_view);
        titleView.setCenterTitleText("选择设备");
        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initListener() {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.ld_layout);
        idList.add(R.id.other_layout);

        // Both entries share one listener, and the tapped view's ID tells them apart.
        for (Integer id:idList) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**判断蓝牙是否打开*/
    private void checkBleOpened(){
        boolean opened = BleStatusHelper.getInstance().isBleOpened(context);
        if(opened){
            onJumpPage();
        }else{
            showOpenBleTipDialog();
        }
    }

    /**弹出打开蓝牙提示对话框*/
    private void showOpenBleTipDialog(){
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
        // Shown before its texts and listeners are set. The left button only dismisses, while the
        // right one dismisses and asks BleStatusHelper to turn Bluetooth on.
        dialog.show();
        dialog.setTitleText("温馨提示");
        dialog.setContent("只有“开启蓝牙”才能搜索到您的设备，是否现在打开蓝牙");
        dialog.setLeftBtnText("稍后再说");
        dialog.setRightBtnText("开启蓝牙");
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
                BleStatusHelper.getInstance().openBle(context);
            }
        });
    }

    /**跳转到相应的界面*/
    private void onJumpPage(){
        // ld_layout gives device type 1 and other_layout gives 2; with the initial 0 or any other
        // ID nothing starts.
        switch(click_id){
            case R.id.ld_layout:
            {
                onStartBinding(1);
            }
            break;
            case R.id.other_layout://其它
            {
                onStartBinding(2);
            }
            break;
        }
    }

    /**开始绑定*/
    private void onStartBinding(int devType){
        Intent intent = new Intent(context,StartBindingActivity.class);
        intent.putExtra("devType", devType);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 12048:
            {
                // resultCode is not consulted, and only the current Bluetooth state decides
                // whether the jump runs; if it is still off, the user must tap again.
                boolean opened = BleStatusHelper.getInstance().isBleOpened(context);
                if(opened){
                    onJumpPage();
                }
            }
            break;
        }
    }
}
