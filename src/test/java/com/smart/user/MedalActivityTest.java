/*
 * Checks the medal wall after login data has loaded. The server records one medal as earned by
 * user 1001. The wall must colour only the 十公里 medal with c7, show its status ending in 获得, and
 * show 未获得 for another medal.
 */
package com.smart.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.data.DataOnLogined;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

public class MedalActivityTest extends AppTestBase {

	private static String status(GridView grid, int position) {
		// Clicking a cell opens its detail dialog; the status text is read from there.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.status_textview)).getText().toString();
	}

	@Test
	public void theWallMarksTheMedalsTheServerSaysWereEarned() throws Exception {
		EditUserInfoActivityTest.signIn(server);
		// Medal "2" is earned at time 1500000000; getData is awaited until the database holds one
		// earned medal out of three.
		server.pbl.achieved.put("1001", new HashMap<String, Long>());
		server.pbl.achieved.get("1001").put("2", 1500000000L);
		DataOnLogined.getData();
		await(() -> MedalDbHelper.getMyMedalCount() == 1 && Medal.getMedals().size() == 3);

		MedalActivity wall = Robolectric.buildActivity(MedalActivity.class).setup().get();
		GridView grid = (GridView) wall.findViewById(R.id.gridview);
		// A GridView creates child views only when laid out, so it is measured and laid out at 480
		// by 800 to make all three cells exist.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		assertEquals(3, grid.getChildCount());
		int earnedColor = wall.getResources().getColor(R.color.c7);
		int earned = -1;
		for (int i = 0; i < 3; i++) {
			TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.name_textview);
			if ("十公里".equals(name.getText().toString())) {
				earned = i;
			}
			assertEquals("十公里".equals(name.getText().toString()), name.getCurrentTextColor() == earnedColor);
		}
		assertTrue(status(grid, earned).endsWith(" 获得"));
		// Any other cell serves for the unearned check: cell 1 if the earned one is cell 0,
		// otherwise cell 0.
		assertEquals("未获得", status(grid, earned == 0 ? 1 : 0));
	}
}
