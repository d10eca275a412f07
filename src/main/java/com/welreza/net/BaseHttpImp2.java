/*
 * Sends form parameters by POST to each given address in turn and returns the body of the first
 * HTTP 200 answer as UTF-8 text. The parameters first pass through specialHandleParams, which
 * subclasses may override, and are then encoded once for all addresses. The asynchronous overloads
 * run the blocking call on ThreadPool and hand the result to a Handler in a Message. The overload
 * that takes a Context and returns a String turns any failure into NET_ERROR instead of throwing.
 */
package com.welreza.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.smart.util.ServerUrl;
import com.utils.lib.ss.common.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ClassName: BaseHttpImp2 </br>
 * Description: 网络请求实现：POST 表单参数，依次尝试各个地址，返回第一个成功的应答 </br>
 */
public class BaseHttpImp2 implements BaseHttp {

	/** 异步请求不带 what 时成功应答的 what */
	public static final int WHAT_SUCCESS = 9999999;
	/** 异步请求网络错误的 what */
	public static final int WHAT_NET_ERROR = 9999998;
	/** 同步请求带 Context 时网络错误的返回值 */
	public static final String NET_ERROR = "NetError";

	/**
	 * Milliseconds, used for both the connect and the read timeout, so an unreachable address
	 * alone costs about 15 s before the next one is tried.
	 */
	private static final int TIME_OUT = 15000;

	@Override
	public String sendRequest(Context appCtx, HashMap<String, String> params, String... urls) throws Exception {
		try {
			return sendRequest(params, urls);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers of this overload must test for this marker, since nothing is thrown.
			return NET_ERROR;
		}
	}

	@Override
	public String sendRequest(HashMap<String, String> params, String... urls) throws Exception {
		// Encoded before the loop, so the hook runs once per call however many addresses are
		// tried.
		String body = encodeParams(specialHandleParams(params));
		// Thrown only when urls is empty, so an empty address list fails rather than returning
		// null.
		Exception error = new Exception("no url");
		for (String url : urls) {
			try {
				return post(url, body);
			} catch (Exception e) {
				// Only the last failure is kept; earlier ones are dropped once the next address is
				// tried.
				error = e;
			}
		}
		throw error;
	}

	@Override
	public void sendRequest(final Context appCtx, final HashMap<String, String> params, final Handler handler,
			final Message message, final String... urls) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					// On success what keeps the caller's value and obj holds the body; on failure
					// what becomes WHAT_NET_ERROR and obj is left as it was.
					message.obj = sendRequest(params, urls);
				} catch (Exception e) {
					e.printStackTrace();
					message.what = WHAT_NET_ERROR;
				}
				// Sent after either branch, so the handler hears back on its own thread whether
				// the request worked or not.
				handler.sendMessage(message);
			}
		});
	}

	@Override
	public void sendRequest(Context appCtx, HashMap<String, String> params, Handler handler, int what,
			String... urls) {
		Message message = Message.obtain();
		message.what = what;
		sendRequest(appCtx, params, handler, message, urls);
	}

	@Override
	public void sendRequest(Context appCtx, HashMap<String, String> params, Handler handler, String... urls) {
		// Callers that give no what get WHAT_SUCCESS on success and WHAT_NET_ERROR on failure.
		sendRequest(appCtx, params, handler, WHAT_SUCCESS, urls);
	}

	/**
	 * 发送前对参数的特殊处理（公共参数、加密等），默认不处理
	 */
	public HashMap<String, String> specialHandleParams(HashMap<String, String> params) {
		// The map is returned as is; a null map reaches encodeParams and becomes an empty body.
		return params;
	}

	protected String read2String(InputStream inStream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// The bytes are decoded only once all of them are read, so a multi-byte UTF-8 character
		// split across two 4096-byte reads still decodes whole.
		inStream.close();
		return new String(out.toByteArray(), "UTF-8");
	}

	private String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.of(url)).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setRequestMethod("POST");
		// Needed before getOutputStream, or the request body cannot be written.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				// Closed before getResponseCode so the body is fully sent before the answer is
				// read.
				out.close();
			}
			// Any status other than 200, including other 2xx codes, counts as a failure and makes
			// sendRequest try the next address.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("http " + conn.getResponseCode() + " " + url);
			}
			return read2String(conn.getInputStream());
		} finally {
			// Runs on success and on every exception, so no connection is left open between
			// attempts.
			conn.disconnect();
		}
	}

	private static String encodeParams(HashMap<String, String> params) throws Exception {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				// Example: {"a":"1 2","b":null} gives "a=1+2&b=", with the pairs in HashMap
				// iteration order, not insertion order.
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		}
		return builder.toString();
	}
}
