/*
 * Tests CustomDataNetHelper against the test server for uid 1001. Adding distance, time and
 * heart-rate targets sends them to the server. getCustomData rewrites the three local target
 * tables from the server's list, and deleting targets removes them from the server.
 */
package com.smart.newsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.smart.AppTestBase;
import com.smart.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

public class CustomDataNetHelperTest extends AppTestBase {

	@Before
	public void logIn() {
		PrefUtil.instance().setPref("uid", "1001");
	}

	/**
	 * Counts the targets the server holds for uid 1001, and returns 0 while it holds none.
	 */
	private int serverTargets() {
		return server.custom.targets.containsKey("1001") ? server.custom.targets.get("1001").size() : 0;
	}

	@Test
	public void getCustomDataFillsTheThreeCustomTargetTables() throws Exception {
		// A local distance is saved before the fetch, so a single row afterwards shows the table
		// was replaced rather than merged.
		CustomDistance.save(3000);
		CustomDataNetHelper.getInstance().addDistance(8000);
		CustomDataNetHelper.getInstance().addDuration(2400);
		CustomDataNetHelper.getInstance().addHr(120, 150);
		await(() -> serverTargets() == 3);

		CustomDataNetHelper.getInstance().getCustomData();
		// The heart-rate table is awaited as the sign that the fetched data has been written
		// locally.
		await(() -> !CustomHr.getCustomHrs().isEmpty());

		ArrayList<CustomDistance> distances = CustomDistance.getCustomDistances();
		assertEquals(1, distances.size());
		assertEquals(8000, distances.get(0).getDistance());
		assertEquals(2400, CustomTime.getCustomTimes().get(0).getTime());
		CustomHr hr = CustomHr.getCustomHrs().get(0);
		assertEquals(120, hr.getMin());
		assertEquals(150, hr.getMax());
		// the server's id becomes the mode, above the built-in modes
		assertTrue(hr.getMode() > 11);
	}

	@Test
	public void aDeletedTargetIsGoneFromTheServer() throws Exception {
		CustomDataNetHelper.getInstance().addDistance(8000);
		CustomDataNetHelper.getInstance().addHr(120, 150);
		await(() -> serverTargets() == 2);

		CustomDataNetHelper.getInstance().delDistance(8000);
		CustomDataNetHelper.getInstance().delHr(120, 150);
		await(() -> serverTargets() == 0);
	}
}
