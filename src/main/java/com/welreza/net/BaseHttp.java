/*
 * Declares the request operations an HTTP client must offer. Two blocking forms return the
 * response body as a string and may throw. Three asynchronous forms report through an Android
 * Handler, taking a prepared Message, a what code, or neither. Every form takes a parameter map
 * and one or more URLs as varargs.
 */
package com.welreza.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * 
 * ClassName: BaseHttp </br>
 * Description: 网络请求基类 </br>
 */
public interface BaseHttp {
	public String sendRequest(Context appCtx, HashMap<String, String> params,
			String... urls) throws Exception;

	public String sendRequest(HashMap<String, String> params, String... urls)
			throws Exception;

	public void sendRequest(final Context appCtx,
			final HashMap<String, String> params, final Handler handler,
			final Message message, String... urls);

	public void sendRequest(final Context appCtx,
			final HashMap<String, String> params, final Handler handler,
			final int what, String... urls);

	public void sendRequest(final Context appCtx,
			final HashMap<String, String> params, final Handler handler,
			String... urls);
}
