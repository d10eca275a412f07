/*
 * Runs a simulated workout through SportCalculateHelper and checks, in order, the texts the
 * SpeechSynthesizer was asked to speak. run() sets the user id, voice tips and sport globals, then
 * feeds one distance and one clock tick per second and drains the main looper after each, before
 * ending the workout.
 */
package com.smart.voice;

import static org.junit.Assert.assertEquals;

import com.baidu.tts.client.SpeechSynthesizer;
import com.smart.AppTestBase;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.SportCalculateHelper;
import com.smart.system.VoiceTipValue;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** The prompts a workout speaks, as the TTS stand-in was given them. */
public class SportVoiceTest extends AppTestBase {

	/** A workout of the given type and target run at 3 m/s for the given seconds, then ended. */
	private static List<String> run(int type, int target, int seconds) throws Exception {
		PrefUtil.instance().setPref("uid", "1001");
		BaiduVoice.getInstance().init(RuntimeEnvironment.getApplication()); // as AppInit does
		VoiceTipValue.upate(new String[] { "interval_type", "interval_dis" }, new Object[] { 0, 1000 });
		SportParam.SPORT_MODE = 1;
		SportParam.SPORT_TYPE = type;
		// Both targets get the same number, and the type decides which one counts: type 3 with 600
		// yields time prompts, type 2 with 3000 yields distance prompts.
		SportParam.TARGET_DISTANCE = target;
		SportParam.TARGET_TIME = target;
		SportCalculateHelper workout = new SportCalculateHelper(System.currentTimeMillis() / 1000);
		for (int second = 1; second <= seconds; second++) {
			// Three metres per second, so second 334 is the first to pass 1000 m, at 1002 m.
			workout.onDistanceChanged(second * 3, null, null);
			workout.onTimeFlip(second);
			// Runs anything posted to the main thread during this second, so prompts are spoken
			// before the next tick.
			ShadowLooper.idleMainLooper();
		}
		workout.onSportComplete();
		ShadowLooper.idleMainLooper();
		return SpeechSynthesizer.getInstance().getSpokenTexts();
	}

	@Test
	public void aTenMinuteRunSpeaksTheHalfAKilometreTheLastFifthAndTheSummary() throws Exception {
		// At 600 s the run has covered 1800 m, and at the halfway point of 300 s it has covered
		// 900 m. The kilometre falls at 334 s, leaving 266 s, which is 4分26秒.
		assertEquals(Arrays.asList("已完成一半,还剩5分,跑了0.9公里,", "还剩4分26秒,跑了1公里,", "只剩2分就完成目标了，加油~你能行。",
				"运动已结束，本次运动了,10分,跑了1.8公里,"), run(3, 600, 600));
	}

	@Test
	public void aThreeKilometreRunSpeaksEachKilometreTheHalfAndTheSummary() throws Exception {
		// At 1000 s the run reaches exactly 3000 m. It reaches 1500 m at 500 s (8分20秒) and 2000 m
		// at 667 s (11分7秒).
		assertEquals(Arrays.asList("已运动1公里,用时5分34秒,", "已完成一半，还剩1.5公里,用时8分20秒,", "还剩1公里,用时11分7秒,",
				"只剩0.6公里就完成目标了，加油~你能行", "恭喜你完成了本次目标，3公里,用时16分40秒,", "运动已结束，本次运动了3公里,用时16分40秒,"),
				run(2, 3000, 1000));
	}
}
