/*
 * Lowers and then restores the music stream volume around a voice announcement. The level before
 * lowering is kept in one field of a singleton, so turnDownVoice and turnUpVoice must be called as
 * a pair.
 */
package com.smart.music;

import android.content.Context;
import android.media.AudioManager;

import com.smart.application.IApplication;

/**
 * 语音播报时把音乐音量调低，播报完再调回原来的音量
 */
public class MusicVoiceHelper {

	private static MusicVoiceHelper musicVoiceHelper = null;

	/** 调低前的音乐音量，-1 表示没有调低 */
	private int musicVolume = -1;

	/**
	 * Created on first call and reused, so the saved volume survives between the two calls.
	 */
	public static MusicVoiceHelper getInstance() {
		if (musicVoiceHelper == null) {
			musicVoiceHelper = new MusicVoiceHelper();
		}
		return musicVoiceHelper;
	}

	private AudioManager getAudioManager() {
		return (AudioManager) IApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}

	/** 音乐音量调到原来的三分之一 */
	public synchronized void turnDownVoice() {
		// Only the first call lowers the volume; a repeat before turnUpVoice is ignored, so the
		// saved level is not overwritten by the already lowered one.
		if (musicVolume < 0) {
			AudioManager audioManager = getAudioManager();
			musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Integer division: volume 10 becomes 3, and any volume below 3 becomes 0.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume / 3, 0);
		}
	}

	/** 音乐音量恢复到调低前 */
	public synchronized void turnUpVoice() {
		if (musicVolume >= 0) {
			getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
			musicVolume = -1;
		}
	}

	/** 耳机拔出后音乐改用外放的音量，调低前记下的耳机音量不再恢复 */
	public synchronized void onWiredHeadsetOff() {
		musicVolume = -1;
	}
}
