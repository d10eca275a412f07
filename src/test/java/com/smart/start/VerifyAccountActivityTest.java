package com.smart.start;

import static org.junit.Assert.assertEquals;

import com.aimer.sport.R;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VerifyAccountActivityTest extends StartTestBase {

	@Test
	public void registersAndLogsInTheTestAccount() throws Exception {
		VerifyAccountActivity verify = Robolectric.buildActivity(VerifyAccountActivity.class).setup().get();
		verify.findViewById(R.id.get_verify_code_tv).performClick();

		// Registered, then logged in: each answer carries a new token, so the stored one is the login's.
		await(() -> {
			synchronized (server) {
				return server.requests.stream().anyMatch(r -> r.path.endsWith("/user/user/login"))
						&& PrefUtil.getToken().equals(server.user.tokens.get(PrefUtil.getUid()));
			}
		});
		assertEquals(server.user.accounts.get("12300000000").getString("uid"), PrefUtil.getUid());
	}
}
