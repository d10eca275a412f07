/*
 * Preparation screen shown before the device search. It reads devType from its Intent and picks
 * the title, illustration and tip text for that type. When the start button is tapped and
 * Bluetooth is on, it starts DevSearchActivity with the same devType. If Bluetooth is off, it
 * shows the same prompt as SelectDevActivity, and request code 12048 returning with Bluetooth on
 * continues to the search.
 */
package com.smart.dev;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleStatusHelper;
import com.smart.util.SpannableUtil;
import com.utils.lib.ss.common.ActivityStack;

import java.util.ArrayList;

/**
 * 开始绑定界面，即：开始搜索设备界面的前一个预备界面
 *
 */
public class StartBindingActivity extends BaseActivitiy {

    /**绑定提示View*/
    private CustomFontTextView bindTipTextView = null;
    /**设备类型*/
    private int devType = 0;
    /**监听器*/
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.start_binding_textview://开始搜索
                {
                    checkBleOpened();
                }
                break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.start_binding_activity_view);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().add(8, this);
    }

    @Override
    protected void getIntentData() {
        // Defaults to 0 when the extra is missing, and 0 is then handled like any type other than
        // 1 or 2.
        devType = getIntent().getIntExtra("devType", 0);
    }

    @Override
    protected void initTitle() {
        CommonTitleView titleView = (CommonTitleView)findViewById(R.id.title_view);;
        titleView.setTitleBackgroundColor(getResources().getColor(R.color.c14));
        //设置左按钮背景
        titleView.setLeftBtnBackgroud(R.drawable.title_close_convert_selector);
        //设置标题字体颜色
        titleView.setCenterTitleTextColor(getResources().getColor(R.color.c7));

        // Type 1 takes its title from string_101; any other value, 0 included, gets the fixed
        // welcome text.
        if(1 == devType){
            titleView.setCenterTitleText(getString(R.string.string_101));
        }else{
            titleView.setCenterTitleText("欢迎使用心率设备");
        }

        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        ImageView animImageView = (ImageView)findViewById(R.id.anim_imageview);
        // Only type 2 replaces the illustration; types 0 and 1 keep whatever the layout supplies.
        if(2 == devType){
            animImageView.setImageResource(R.drawable.bra_anim_1_1);
        }

        bindTipTextView = (CustomFontTextView)findViewById(R.id.bind_tip_textview);
        // Type 1 uses bind_dev_tip and all other types use bind_dev_tip_other. Both pass the
        // phrase 注意事项 and colour c5 to SpannableUtil, which builds the text shown in the tip view.
        if(1 == devType){
            SpannableStringBuilder budiler = SpannableUtil.getInstance().getSpannableString(getResources().getString(R.string.bind_dev_tip), "注意事项", getResources().getColor(R.color.c5));
            bindTipTextView.setText(budiler);
        }else{
            SpannableStringBuilder budiler = SpannableUtil.getInstance().getSpannableString(getResources().getString(R.string.bind_dev_tip_other), "注意事项", getResources().getColor(R.color.c5));
            bindTipTextView.setText(budiler);
            bindTipTextView.setText(budiler);
        }
    }

    @Override
    protected void initListener() {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        // Only the start button is wired, and the switch in listener matches on its ID.
        idList.add(R.id.start_binding_textview);

        for (Integer id:idList) {
            findViewById(id).setOnClickListener(listener);
        }
    }


    /**判断蓝牙是否打开*/
    private void checkBleOpened(){
        boolean opened = BleStatusHelper.getInstance().isBleOpened(context);
        if(opened){
            onStartSearch();
        }else{
            showOpenBleTipDialog();
        }
    }

    /**弹出打开蓝牙提示对话框*/
    private void showOpenBleTipDialog(){
        // The left button just dismisses; the right one dismisses and asks BleStatusHelper to turn
        // Bluetooth on without starting the search itself.
        final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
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

    /**搜索设备*/
    private void onStartSearch(){
        Intent intent = new Intent(context,DevSearchActivity.class);
        // devType is passed on unchanged, so the search screen works with the type chosen in
        // SelectDevActivity.
        intent.putExtra("devType", devType);
        startActivity(intent);
    }


    private void startAnim() {
    }

    public void stopAnim() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 12048:
            {
                // resultCode is ignored, and the current Bluetooth state alone decides whether the
                // search starts.
                boolean opened = BleStatusHelper.getInstance().isBleOpened(context);
                if(opened){
                    onStartSearch();
                }
            }
            break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        startAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAnim();
    }

}
