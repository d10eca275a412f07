/*
 * Stands in for the Baidu TTS SDK's listener (com.baidu.tts.client.SpeechSynthesizerListener): the
 * callbacks of synthesis and playback of one utterance.
 */
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

	void onSynthesizeStart(String utteranceId);

	void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress);

	void onSynthesizeFinish(String utteranceId);

	void onSpeechStart(String utteranceId);

	void onSpeechProgressChanged(String utteranceId, int progress);

	void onSpeechFinish(String utteranceId);

	void onError(String utteranceId, SpeechError speechError);
}
