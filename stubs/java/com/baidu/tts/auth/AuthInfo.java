/*
 * Stands in for the Baidu TTS SDK's AuthInfo (com.baidu.tts.auth.AuthInfo): the answer of the key
 * check; the stand-in has no keys to check, so it always succeeds.
 */
package com.baidu.tts.auth;

import com.baidu.tts.aop.tts.TtsError;

public class AuthInfo {

	public boolean isSuccess() {
		return true;
	}

	public TtsError getTtsError() {
		return null;
	}
}
