/*
 * Rewrites request URLs so they point at a server named by a system property.
 */
package com.smart.util;

/**
 * 说明：服务器地址设置。系统属性 sport.server（例如 http://127.0.0.1:8765）设置时，
 * 每个请求地址的协议、主机和端口都换成它；未设置时地址原样发出。
 */
public class ServerUrl {

	public static String of(String url) {
		String server = System.getProperty("sport.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", server.replaceAll("/+$", ""));
	}
}
