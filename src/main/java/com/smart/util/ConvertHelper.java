package com.smart.util;

/**
 * 说明：蓝牙命令的十六进制字符串转字节
 */
public class ConvertHelper {

	/**
	 * 例如 "0403A27469FE" -> {0x04, 0x03, 0xA2, 0x74, 0x69, 0xFE}，大小写均可
	 */
	public static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4) + Character.digit(hex.charAt(i * 2 + 1), 16));
		}
		return bytes;
	}
}
