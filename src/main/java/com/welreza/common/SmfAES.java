/*
 * Lazily creates one shared instance of this BaseAES subclass, which supplies its fixed key string
 * to the base class through getAESKey.
 */
package com.welreza.common;

public class SmfAES extends BaseAES {

	private static SmfAES smfAES = null;

	private static final String AES_KEY = "YOUR_AES_KEY";

	public static SmfAES getInstance() {
		if (smfAES == null) {
			smfAES = new SmfAES();
		}
		return smfAES;
	}

	@Override
	public String getAESKey() {
		return AES_KEY;
	}

}
