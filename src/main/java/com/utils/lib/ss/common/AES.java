package com.utils.lib.ss.common;

import com.welreza.common.BaseAES;

/**
 * 商城支付数据（pay/alipay?data=、pay/weixinPay?data=）的 AES 解密，方案见 BaseAES。
 * <p>
 * 调用方用静态的 AES.decode，而 BaseAES.decode 是实例方法，静态方法不能隐藏实例方法，
 * 所以这里不继承 BaseAES，而是持有一个用本类密钥的 BaseAES。
 */
public class AES {

	private static final String AES_KEY = "YOUR_SHOP_KEY";

	private static final BaseAES shopAES = new BaseAES() {
		@Override
		public String getAESKey() {
			return AES_KEY;
		}
	};

	/**
	 * 解密 Base64 密文，返回明文；出错时返回 null
	 */
	public static String decode(String content) {
		return shopAES.decode(content);
	}
}
