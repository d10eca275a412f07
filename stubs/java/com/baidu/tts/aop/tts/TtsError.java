/*
 * Stands in for the Baidu TTS SDK's TtsError (com.baidu.tts.aop.tts.TtsError): the detail of a
 * failed key check.
 */
package com.baidu.tts.aop.tts;

public class TtsError {

	private String detailMessage;

	public TtsError(String detailMessage) {
		this.detailMessage = detailMessage;
	}

	public String getDetailMessage() {
		return detailMessage;
	}
}
