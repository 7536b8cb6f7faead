/*
 * Gives home-screen tests three helpers: one to find the tab pager, one to switch tabs by focus,
 * and one to open a tile and come back.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.activity.MainActivity;

public abstract class HomeScreenTest extends TvTest {

	protected ViewPager pager() {
		return (ViewPager) box.find("activity_main_view_pager");
	}

	/** Moves the focus to the tab with this id name, which shows its page. */
	protected void tab(String idName) {
		box.find(idName).requestFocus();
		// Settling lets the focus change show the tab's page before the caller looks for its
		// tiles.
		box.settle();
	}

	/**
	 * Clicks a tile and asserts the screen on top is the expected class. It keeps that screen's
	 * intent, then presses Back and asserts MainActivity is on top again, so calls can be chained.
	 * The intent is read before Back, while the opened activity is still on top.
	 */
	protected Intent open(String idName, Class<?> expected) {
		box.click(idName);
		assertEquals(expected, box.top().getClass());
		Intent intent = box.top().getIntent();
		box.key(KeyEvent.KEYCODE_BACK);
		assertEquals(MainActivity.class, box.top().getClass());
		return intent;
	}

}
