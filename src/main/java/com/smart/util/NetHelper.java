package com.smart.util;

import com.welreza.net.BaseHttpImp2;

/**
 * 说明：普通（不加密参数）的网络请求
 */
public class NetHelper extends BaseHttpImp2 {

	private static NetHelper netHelper = null;

	public static NetHelper getInstance() {
		if (netHelper == null) {
			netHelper = new NetHelper();
		}
		return netHelper;
	}
}
