package com.welreza.sdk;

import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.smart.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class MainActivityTest extends AppTestBase {

	/** The library sample builds with its layout and inflates its menu, whose settings item it handles. */
	@Test
	public void buildsAndInflatesItsMenu() {
		MainActivity sample = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = new RoboMenu(sample);
		assertTrue(sample.onCreateOptionsMenu(menu));
		assertTrue(sample.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
