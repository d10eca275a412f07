/*
 * Saves the channel id, app version name and device MAC into preferences, so other code can read
 * them without a Context.
 */
package com.smart.data;

import android.content.Context;

import com.smart.util.PrefUtil;
import com.smart.util.ResUtil;
import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.info.DeviceInfo;

public class BasicData {
	
	public static void initBasic(Context con){
		
		PrefUtil pu=PrefUtil.instance();
		String cid=ResUtil.getChannelId(con);
		String vn=PkgHelper.getVersionName(con);
		String mac=DeviceInfo.getLocalMacAddress(con);
		
		pu.setPref("TD_CHANNEL_ID", cid);
		pu.setPref("VERSION_NAME", vn);
		pu.setPref("mac", mac);
		
	}
}
