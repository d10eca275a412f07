package com.smart.main;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ViewFlipper;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.cosmetologe.CosmetologyView;
import com.smart.newsport.SportMainNewView;
import com.smart.user.NewUseMainView;
import com.smart.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

	/** The main screen opens on the sport page; the bottom menu (我, 运动, 运动资讯) switches the pages. */
	@Test
	public void menuSwitchesPages() throws Exception {
		PrefUtil.instance().setPref("uid", "1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_viewflipper);
		GridView menu = (GridView) activity.findViewById(R.id.main_gridview);
		assertEquals(SportMainNewView.class, flipper.getCurrentView().getClass());

		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertEquals(NewUseMainView.class, flipper.getCurrentView().getClass());

		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertEquals(CosmetologyView.class, flipper.getCurrentView().getClass());

		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertEquals(SportMainNewView.class, flipper.getCurrentView().getClass());
	}
}
