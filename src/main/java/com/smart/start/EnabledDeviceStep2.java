/*
 * Second step of device activation, which checks whether the band is already connected and
 * otherwise searches for it over Bluetooth. A looping background animation runs while the screen
 * is visible. The search view reports a selected device, and the heart-rate check view then
 * becomes visible and refreshes. If a battery-level read succeeds, the user is sent straight on to
 * InfoTipActivity.
 */
package com.smart.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.ble.BleNewHelper;
import com.smart.ble.BleStatusHelper;
import com.smart.voice.BaiduVoice;

import java.util.ArrayList;

public class EnabledDeviceStep2 extends BaseActivitiy {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.enabled_device_activity2);
        super.onCreate(savedInstanceState);
    }

    private BleSearchAnimView animView = null;
    private HRcheckView hRcheckView = null;
    private ImageView bgImageView = null;

	private AnimationDrawable animationDrawable;
    @Override
    protected void initViews() {
        animView = (BleSearchAnimView)findViewById(R.id.anim_view);
        hRcheckView=(HRcheckView) findViewById(R.id.hr_check_view);
        bgImageView=(ImageView)findViewById(R.id.logo_imageview);
		// The logo's background must be an AnimationDrawable, or this cast throws; the animation
		// starts at once.
		animationDrawable = (AnimationDrawable) bgImageView.getBackground();
		animationDrawable.start();
        animView.setSearchViewListener(new BleSearchAnimView.SearchViewListener() {
			
			@Override
			public void onBleDeviceSelected() {
				hRcheckView.setVisibility(View.VISIBLE);
				hRcheckView.freshViews();
			}
		});
    }

    @Override
    protected void initListener() {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.back_textview);
        idList.add(R.id.start_textview);
        for (Integer id : idList) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_textview:
                    onBackPressed();
                    break;
                case R.id.start_textview:
                	nextStep();
                    break;
            }
        }
    };
    
    private void nextStep() {
    	// A successful battery-level read is taken to mean a live connection. The voice prompt is
    	// spoken, InfoTipActivity opens and this screen finishes, so Back will not return here.
    	boolean isConnect = BleNewHelper.getInstance().readBatteryLevel();
    	if(isConnect){
    		BaiduVoice.getInstance().speak(true, "设备已处于正常连接状态，直接完善资料吧");
    		context.startActivity(new Intent(context,InfoTipActivity.class));
            ((Activity)context).finish();
    	}else { //判断手机蓝牙是否打开
			showBleSetDialog();
		}
	}
    
    /**
     * 蓝牙已打开时开始搜索动画，否则提示用户打开蓝牙
     */
	private void showBleSetDialog() {
		final boolean ble = BleStatusHelper.getInstance().isBleOpened(context);
		// With Bluetooth on, the search animation is shown and started. With it off, a dialog
		// offers to turn the adapter on, but the search is not started afterwards, so the user has
		// to tap start again.
		if (ble) {
			animView.setVisibility(View.VISIBLE);
			animView.startAnim();
		}else {
			final CommonDialog dialog = new CommonDialog(context);
			dialog.show();
			dialog.setContent("律动需要通过蓝牙才能与律动智芯连接哦");
			dialog.setLeftBtnText("否");
			dialog.setRightBtnText("打开");
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.setRightBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					BleStatusHelper.getInstance().getBlueToothAdapter(context).enable();
				}
			});
		}
	}
    /**
	 * 停止背景动画
	 */
	private void stopAnim() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	/**
	 * 开启背景动画
	 */
	private void startAnim() {
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}
    
    @Override
    public void onBackPressed() {
    	// The default back handling runs first, and then the search view gets its own back
    	// handling if it exists.
    	super.onBackPressed();
    	if(animView!=null) {
    		animView.onBackPressed();
    	}
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// onResume also follows a pause without a stop, such as a partly covering window.
    	startAnim();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Paired with onResume, so the frame animation runs only while the screen is in the
    	// foreground.
    	stopAnim();
    }
    
    @Override
    protected void onDestroy() {
    	stopAnim();
    	super.onDestroy();
    }
}
