/*
 * Sets voice prompts through the settings pages and checks they persist in VoiceTipValue: pace and
 * time prompts on, the female voice row, and a five-minute interval chosen on the interval page. A
 * second voice page built afterwards must show the saved interval. Its title button must speak a
 * sample prompt through the Baidu speech synthesizer.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.baidu.tts.client.SpeechSynthesizer;
import com.smart.AppTestBase;
import com.smart.user.EditUserInfoActivityTest;
import com.smart.voice.BaiduVoice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VoiceTipSetActivityTest extends AppTestBase {

	@Test
	public void switchesAndTheIntervalPersistInVoiceTipValueAndTheSampleIsSpoken() throws Exception {
		EditUserInfoActivityTest.signIn(server);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.voice_set_layout).performClick();
		VoiceTipSetActivity page = Robolectric.buildActivity(VoiceTipSetActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();

		page.findViewById(R.id.pace_set_btn).performClick();
		page.findViewById(R.id.time_set_btn).performClick();
		page.findViewById(R.id.voice_female_layout).performClick();
		page.findViewById(R.id.voice_interval_layout).performClick();
		final Activity interval = Robolectric.buildActivity(TtsIntervalActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		((ViewGroup) ((ViewGroup) interval.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listview);
		// Position 2 in the dialog list is the 300-second choice, later shown as 每 5 分钟.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// Advancing the main looper one second runs work scheduled up to then, after which the
		// interval page must be finishing.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(interval.isFinishing());

		VoiceTipValue value = VoiceTipValue.getVoiceTipValue();
		assertEquals(1, value.getPace_is_open());
		assertEquals(1, value.getTime_is_open());
		assertEquals(1, value.getVoice_sex());
		// Interval type 1 with interval_time 300 seconds is the five-minute setting picked above.
		assertEquals(1, value.getInterval_type());
		assertEquals(300, value.getInterval_time());

		BaiduVoice.getInstance().init(page); // as the launch does (AppInit)
		VoiceTipSetActivity again = Robolectric.buildActivity(VoiceTipSetActivity.class).setup().get();
		assertEquals("每 5 分钟", ((TextView) again.findViewById(R.id.interval_value_textview)).getText().toString());
		again.findViewById(R.id.title_right_btn).performClick();
		List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
		await(() -> !spoken.isEmpty());
		// Only the last spoken text is compared, so any earlier speech does not affect the check.
		assertEquals("已运动1公里，最近1公里配速4分三十秒，最近1公里平均心率一百五十八，手臂摆动时保持自然放松。当前心率141，已进入有氧燃脂心率范围，请保持。", spoken.get(spoken.size() - 1));
	}
}
