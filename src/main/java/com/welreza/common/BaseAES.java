package com.welreza.common;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，子类给出密钥。
 * <p>
 * 方案：AES/ECB/PKCS5Padding；密钥为 getAESKey() 的 UTF-8 字节，不足 16 字节补 0、超出截断为 16 字节（AES-128）；
 * 明文按 UTF-8 编码；密文用标准 Base64（不换行，带 = 填充）表示。
 */
public abstract class BaseAES {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static final int KEY_LENGTH = 16;

	public abstract String getAESKey();

	/**
	 * 加密，返回 Base64 密文；出错时返回 null
	 */
	public String encode(String content) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKeySpec());
			byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密 Base64 密文，返回明文；出错时返回 null
	 */
	public String decode(String content) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKeySpec());
			byte[] decrypted = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 密钥字符串的 UTF-8 字节，补 0 或截断为 16 字节 */
	private SecretKeySpec getKeySpec() throws Exception {
		byte[] key = Arrays.copyOf(getAESKey().getBytes("UTF-8"), KEY_LENGTH);
		return new SecretKeySpec(key, "AES");
	}
}
