/*
 * Checks that tapping the QQ icon on the start screen with a new QQ account opens the info-tip
 * screen and stores the server's uid, login type 1, the QQ open id and the QQ nickname.
 */
package com.smart.start;

import static org.junit.Assert.assertEquals;

import com.aimer.sport.R;
import com.smart.third.QqLogin;
import com.smart.thirdinfo.ThirdInfo;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartAppActivityTest extends StartTestBase {

	@Test
	public void newQqAccountOpensInfoTip() throws Exception {
		StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
		start.findViewById(R.id.qq_imageview).performClick();

		assertEquals(InfoTipActivity.class.getName(), nextScreen(start));
		// The server keys third-party ids as type and open id, so "1:" with OPEN_ID matches login
		// type 1.
		String uid = server.user.thirdIds.get("1:" + QqLogin.OPEN_ID);
		assertEquals(uid, PrefUtil.getUid());
		assertEquals(1, PrefUtil.getLoginType());
		assertEquals(QqLogin.OPEN_ID, PrefUtil.instance().getPref("qqOpenId"));
		assertEquals(QqLogin.NICK_NAME, ThirdInfo.getThirdInfo().getNickName());
	}
}
