/*
 * Follows a fresh start of MainActivity. The version label shows until the lists load and then
 * goes. Center then opens the account dialog, and right plus center pick the offered nickname.
 * That nickname must reach the memory cache, the home nickname line and the server's account for
 * this mac.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.interf.Application;

import org.junit.Test;

public class FirstRunTest extends TvTest {

	@Test
	public void loadsListsShowsLogoThenAccountChoiceOpensHome() throws Exception {
		box.launch(com.sysatia.gamemarket.activity.MainActivity.class);
		assertEquals("版本:1.1.16", text("curr_version"));
		startMarketLoaded();
		assertEquals(8, Application.gameList.size());
		assertEquals(View.GONE, box.find("curr_version").getVisibility());
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The account dialog comes up later than the key press, so it is awaited for up to 40.
		assertTrue(box.waitUntil(40, () -> box.frontDialog() != null));
		assertEquals("阿杰", text("dalog_login_text_nice02"));
		box.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(box.waitUntil(30, () -> "阿杰".equals(Application.memoryCache.get("username"))));
		assertEquals("昵称：阿杰", nickname());
		assertEquals("阿杰", server.account(mac, null, null).get("username"));
	}

	/**
	 * Loading counts as done once the version label is hidden. The wait allows up to 60 because
	 * the lists are fetched first.
	 */
	private void startMarketLoaded() {
		assertTrue(box.waitUntil(60, () -> box.find("curr_version").getVisibility() == View.GONE));
	}
}
