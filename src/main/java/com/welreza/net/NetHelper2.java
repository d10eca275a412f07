/*
 * HTTP client built on BaseHttpImp2 whose parameter hook replaces every request parameter with a
 * single encrypted field. specialHandleParams merges the common parameters and serializes the map
 * to JSON. It then encrypts the JSON with the shared SmfAES instance and stores the result under
 * the key data.
 */
package com.welreza.net;

import com.welreza.common.SmfAES;
import com.welreza.util.JsonTool;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 
 * ClassName: NetHelper2 </br> Description: 可用于请求对参数进行AES加密的请求 </br>
 */
public class NetHelper2 extends BaseHttpImp2 {

	private static NetHelper2 netHelper = null;

	public static NetHelper2 getInstance() {
		if (netHelper == null) {
			netHelper = new NetHelper2();
		}
		return netHelper;
	}

	@Override
	protected String read2String(InputStream inStream) throws Exception {
		return super.read2String(inStream);
	}

	@Override
	public HashMap<String, String> specialHandleParams(
			HashMap<String, String> params) {
		if (params != null) {
			// getCommonParams returns an empty map, so this merge adds no entries.
			params.putAll(getCommonParams());
			String ob = JsonTool.map2JsonObject(params).toString();
			// The map is changed in place, so the caller's own map ends up holding only the
			// encrypted entry; a null map is returned as null.
			params.clear();
			params.put("data", SmfAES.getInstance().encode(ob));
		}
		return params;
	}

	/**
	 * 
	 * getCommonParams. 获取公共参数
	 * 
	 * @return
	 */
	private HashMap<String, String> getCommonParams() {
		HashMap<String, String> hs = new HashMap<String, String>();
		return hs;
	}

}
