/*
 * Activity that shows the main layout and the main options menu. Selecting the settings item is
 * consumed with no action, and any other item goes to the default handling.
 */
package com.welreza.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			// Returning true marks the item as handled, so the superclass does not process it.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
