package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

public class LaterRunTest extends TvTest {

	@Test
	public void aLaterRunFindsTheUserByTheBoxMacWithoutTheAccountDialog() throws Exception {
		server.account(mac, "飞飞", null);
		app.getSharedPreferences("hiflyzhanhao", 0).edit().putBoolean("first", false).commit();
		startMarket();
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(box.waitUntil(10, () -> nickname().equals("昵称：飞飞")));
		box.waitFor(3);
		assertTrue(box.find("dialog_login_frameid01") == null);
	}
}
