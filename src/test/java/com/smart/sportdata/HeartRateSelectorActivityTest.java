package com.smart.sportdata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aimer.sport.R;
import com.smart.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The heart-rate option page (nothing in the app starts it): any option closes it with its group. */
public class HeartRateSelectorActivityTest extends AppTestBase {

	@Test
	public void anOptionClosesThePage() {
		HeartRateSelectorActivity page = Robolectric.buildActivity(HeartRateSelectorActivity.class).setup().get();
		assertFalse(page.isFinishing());
		page.findViewById(R.id.b_layout).performClick();
		assertTrue(page.isFinishing());
	}
}
