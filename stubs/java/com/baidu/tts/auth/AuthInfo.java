/*
 * Stands in for the Baidu TTS SDK's AuthInfo (com.baidu.tts.auth.AuthInfo): the answer of the key
 * check. No licence server can be reached here, so it always refuses; the app only logs that.
 */
package com.baidu.tts.auth;

import com.baidu.tts.aop.tts.TtsError;

public class AuthInfo {

	public boolean isSuccess() {
		return false;
	}

	public TtsError getTtsError() {
		return new TtsError("no licence server");
	}
}
