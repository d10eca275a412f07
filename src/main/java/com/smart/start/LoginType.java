/*
 * Integer login-type codes, stored under the "loginType" preference and passed to thirdLogin.
 */
package com.smart.start;

public class LoginType {

	public static final int QQ = 1, WEIXIN = 2, SINA = 3;
	public static final int NORAML = 4;

}
