package com.smart.util;

/**
 * 说明：十六进制字符串与文字的转换
 */
public class HexConver {

	/**
	 * 十六进制字符串按字节转成文字，例如 "312E302E33" -> "1.0.3"
	 */
	public static String hexStr2Str(String hexStr) {
		byte[] bytes = new byte[hexStr.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(bytes);
	}
}
