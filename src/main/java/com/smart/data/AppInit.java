/*
 * Starts the app's global services in a fixed order at launch. On exit it stops every background
 * service, waits 200 ms and ends the process.
 */
package com.smart.data;

import android.content.Context;

import com.smart.ble.BleService;
import com.smart.dev.DevInfo;
import com.smart.dfu.DfuService;
import com.smart.push.IPushService;
import com.smart.statistics.APPService;
import com.smart.step.StepService;
import com.smart.util.ILog;
import com.smart.voice.BaiduVoice;

public class AppInit {
	
	/**初始化函数*/
	public static void init(final Context con){

		// Device states are set up before BasicData and the services that follow it.
		DevInfo.initAllStates();
		
		BasicData.initBasic(con);
		
		APPService.start(con);
		
		SysConfigNetHelper.init();
		
		BaiduVoice.getInstance().init(con);
	}
	
	/**退出程序的时候调用该方法*/
	public static void onExit(Context con){
		ILog.e("---------onExit-----------------");
		APPService.stop(con);
		IPushService.actionStop(con);
		BleService.stop(con);
		DfuService.actionStop(con);
		StepService.stop(con);
		BaiduVoice.getInstance().releaseSynthesizer();
		try{
			// Gives the stop requests a short time to go out before the process ends.
			Thread.sleep(200);
		}catch(Exception e){
			e.printStackTrace();}
		ILog.e("---------onExit-------1----------");
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
		ILog.e("---------onExit-------2----------");
	}
}
