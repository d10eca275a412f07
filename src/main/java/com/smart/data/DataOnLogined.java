/*
 * Runs the network fetches and service starts needed once a user has logged in. Most work is
 * handed to the named helpers. Medals are fetched here on a thread-pool thread, and both the medal
 * list and the user's earned medals are saved in one call.
 */
package com.smart.data;

import com.alibaba.fastjson.JSON;
import com.smart.application.IApplication;
import com.smart.dev.DevNetHelper;
import com.smart.msgcenter.OfflineMsg;
import com.smart.newsport.CustomDataNetHelper;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.push.IPushService;
import com.smart.user.Medal;
import com.smart.user.MedalDbHelper;
import com.smart.user.UserNetHelper;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.welreza.util.SmfSdkFileHelper;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataOnLogined {

	/**用户登录后获取数据时调用*/
	public static void getData(){
		
		UserNetHelper.updateThirdSdkUserInfo();
		
		SysConfigNetHelper.getNewsNav();
		
		SysConfigNetHelper.getShareContent();
		
		getMedals();
		
		OfflineMsg.getInstance().getOfflineMSg();
	
		IPushService.actionStart(IApplication.getInstance());
		
		CustomDataNetHelper.getInstance().getCustomData();

		SmfSdkFileHelper.save(PrefUtil.getUid(), PrefUtil.getChannelId());
		
		DevNetHelper.getInstance().getUserDevice();
		
		//如果运动数据上传失败了，拉取失败的数据并上传
		SportDataNetHelper.getInstance().checkUnSuccessfullSendSportData();
		SportDataNetHelper.getInstance().getTopSportRecords();//获取运动记录
	}
	/**
	 * Both parts are read from one reply. "info" holds the full medal list, and "my" maps each
	 * earned medal_id to its ctime. A missing "my" saves an empty map. A missing "info" saves
	 * nothing, and errors are only printed.
	 */
	private static void getMedals(){
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try{
					HashMap<String, String> params = new HashMap<String,String>();
					params.put("uid", PrefUtil.getUid());
					// This blocking call is allowed here because it runs on the pool thread, not
					// the UI thread.
					String result = NetHelper.getInstance().sendRequest(params,"http://api.vendor.example/index.php/pbl/userMedal/getMyMedal");
					JSONObject jsonObject = new JSONObject(result);
					if(!jsonObject.isNull("info")){
						JSONArray jsonArray = jsonObject.getJSONArray("info");
						List<Medal> medalsList = JSON.parseArray(jsonArray.toString(), Medal.class);
						HashMap<String,Long>myMap = new HashMap<String,Long>();
						if(!jsonObject.isNull("my")){
							JSONArray myArray = jsonObject.getJSONArray("my");
							int len = myArray.length();
							for(int i = 0;i<len;i++){
								JSONObject object = myArray.getJSONObject(i);
								myMap.put(object.getString("medal_id"), object.getLong("ctime"));
							}
						}
						MedalDbHelper.save(medalsList,myMap);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
}
