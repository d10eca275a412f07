/*
 * Stands in for the Baidu TTS SDK's TtsMode (com.baidu.tts.client.TtsMode): the engine mode; MIX
 * speaks online when it can and offline otherwise.
 */
package com.baidu.tts.client;

public enum TtsMode {
	MIX
}
