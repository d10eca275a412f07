/*
 * Estimates a default stride from cadence, and uploads the stored strides on a background pool
 * thread.
 */
package com.smart.sport;

import com.alibaba.fastjson.JSON;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;
import com.welreza.net.NetHelper2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 步长：没有记录时按步频估算的默认值，以及把记录的步长上传到服务器。
 */
public class StrideHelper {

	/**
	 * 按步频（步/分钟）估算的默认步长（米）：步频越快步子越大，约 110 步/分 0.7 米，165 步/分 1.06 米
	 */
	public static double getDefValue(int pitch) {
		// Rounds pitch × 0.64 to whole centimetres. For example, 150 gives 96.0, which is 0.96 m;
		// a pitch of 0 gives 0.
		return Math.round(pitch * 0.64) / 100.0;
	}

	/**
	 * 上传当前用户记录的各步频步长（strides：[{pitch, stride}]），没有记录时不上传
	 */
	public static void sendStrideToServer() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<SportsStride> sportsStrides = SportsStride.getSportsStrides();
					if (sportsStrides.isEmpty()) {
						return;
					}
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					// The list is serialised to JSON by fastjson from its getters.
					params.put("strides", JSON.toJSONString(sportsStrides));
					String send_stride_result = NetHelper2.getInstance().sendRequest(params,
							"http://api2.example/index.php/sport/stride/setStrides");
					// The result is only logged. Any failure is caught and printed, and there is
					// no retry.
					ILog.e("--send_stride_result--: " + send_stride_result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
