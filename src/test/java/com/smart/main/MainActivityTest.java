/*
 * Builds MainActivity for a logged-in uid and checks two things. Taps on the bottom menu grid must
 * swap the ViewFlipper's page. The GPS status and location listeners registered during setup must
 * all be removed when the activity is torn down.
 */
package com.smart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.GpsStatusShadow;
import com.smart.cosmetologe.CosmetologyView;
import com.smart.newsport.SportMainNewView;
import com.smart.user.NewUseMainView;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

public class MainActivityTest extends AppTestBase {

	/** The main screen opens on the sport page; the bottom menu (我, 运动, 运动资讯) switches the pages. */
	@Test
	public void menuSwitchesPages() throws Exception {
		PrefUtil.instance().setPref("uid", "1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_viewflipper);
		GridView menu = (GridView) activity.findViewById(R.id.main_gridview);
		assertEquals(SportMainNewView.class, flipper.getCurrentView().getClass());

		// The taps go in the order 0, 2, 1, so each page is reached from a different page and the
		// last tap returns to the page the screen opened on.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertEquals(NewUseMainView.class, flipper.getCurrentView().getClass());

		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertEquals(CosmetologyView.class, flipper.getCurrentView().getClass());

		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertEquals(SportMainNewView.class, flipper.getCurrentView().getClass());
	}

	@Test
	public void closingTheMainScreenStopsItsGpsListening() throws Exception {
		PrefUtil.instance().setPref("uid", "1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		LocationManager gps = (LocationManager) main.get().getSystemService(Context.LOCATION_SERVICE);
		// Setup registers exactly one GPS status listener, counted by the custom shadow, and one
		// location-update listener.
		assertEquals(1, ((GpsStatusShadow) Shadow.extract(gps)).listeners.size());
		assertEquals(1, shadowOf(gps).getRequestLocationUpdateListeners().size());

		// Runs the whole teardown in lifecycle order, after which both counts must be zero.
		main.pause().stop().destroy();
		assertTrue(((GpsStatusShadow) Shadow.extract(gps)).listeners.isEmpty());
		assertTrue(shadowOf(gps).getRequestLocationUpdateListeners().isEmpty());
	}
}
