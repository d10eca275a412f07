/*
 * Plays one short raw resource sound with a new MediaPlayer on each call.
 */
package com.smart.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 说明：播放 res/raw 中的短音效，放完释放
 */
public class SoundHelper {

	public static void play(Context context, int rawResId) {
		MediaPlayer player = MediaPlayer.create(context, rawResId);
		// 创建失败（如文件无法解码）时 create 返回 null
		if (player == null) {
			return;
		}
		// No reference to the player is kept, so releasing it in its own completion callback is
		// the only place it gets freed.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
