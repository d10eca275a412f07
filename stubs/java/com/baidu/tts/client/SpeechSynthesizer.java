/*
 * Stands in for the Baidu TTS SDK's SpeechSynthesizer (com.baidu.tts.client.SpeechSynthesizer): it keeps
 * each text it is asked to speak (readable by tests through getSpokenTexts) and reports the start and
 * finish of its synthesis and speech to the listener at once, without sound.
 */
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {

	public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
	public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
	public static final String PARAM_SPEAKER = "per";
	public static final String PARAM_MIX_MODE = "mix_mode";
	public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "HIGH_SPEED_SYNTHESIZE";

	private static SpeechSynthesizer speechSynthesizer = null;

	private SpeechSynthesizerListener listener = null;
	private final List<String> spokenTexts = new ArrayList<String>();
	private int utteranceId = 0;

	public static synchronized SpeechSynthesizer getInstance() {
		if (speechSynthesizer == null) {
			speechSynthesizer = new SpeechSynthesizer();
		}
		return speechSynthesizer;
	}

	public void setContext(Context context) {
	}

	public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public int setParam(String key, String value) {
		return 0;
	}

	public int setAppId(String appId) {
		return 0;
	}

	public int setApiKey(String apiKey, String secretKey) {
		return 0;
	}

	public AuthInfo auth(TtsMode mode) {
		return new AuthInfo();
	}

	public int setAudioStreamType(int streamType) {
		return 0;
	}

	public int initTts(TtsMode mode) {
		return 0;
	}

	/** Keeps the text, then reports synthesis and speech of it as started and finished. */
	public int speak(String text) {
		String id = String.valueOf(utteranceId++);
		synchronized (spokenTexts) {
			spokenTexts.add(text);
		}
		if (listener != null) {
			listener.onSynthesizeStart(id);
			listener.onSynthesizeFinish(id);
			listener.onSpeechStart(id);
			listener.onSpeechFinish(id);
		}
		return 0;
	}

	/** The texts spoken so far, oldest first. */
	public List<String> getSpokenTexts() {
		synchronized (spokenTexts) {
			return new ArrayList<String>(spokenTexts);
		}
	}

	public int pause() {
		return 0;
	}

	public int resume() {
		return 0;
	}

	public int stop() {
		return 0;
	}

	public void release() {
	}
}
