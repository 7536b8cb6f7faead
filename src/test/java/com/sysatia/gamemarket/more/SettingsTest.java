/*
 * Opens settings tiles under the main screen's game-setting tab. Tile 04 shows the disclaimer
 * panel. Tile 05 shows the user's name, jifen and haibi. Dialog choice 03 renames the user and
 * takes jifen from 20 to 10, both on screen and in the server's account for this mac. After choice
 * 04 renames the user again, choice 05 is refused with the 积分不够 toast and the name stays 大宝. After
 * two BACK presses the home screen shows the same name.
 */
package com.sysatia.gamemarket.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

public class SettingsTest extends TvTest {

	/**
	 * Focus and settle come first because Box.click throws when the id is not on screen yet.
	 */
	private void tile(String id) {
		box.find("activity_main_tab_textgamesetting").requestFocus();
		box.settle();
		box.click(id);
	}

	@Test
	public void pagesShowAndAChangedNicknameCostsTenPointsAndReachesHome() throws Exception {
		home();
		tile("view_settinggame_frameid04");
		assertEquals(View.VISIBLE, box.find("settinggame_frameg_disclaimer_rela").getVisibility());
		box.key(KeyEvent.KEYCODE_BACK);
		tile("view_settinggame_frameid05");
		assertEquals("昵称：小明", text("settinggame_frameg_user_info_name"));
		assertEquals("积分：20个", text("settinggame_frameg_user_info_jifen"));
		assertEquals("海币：5个", text("settinggame_frameg_user_info_haibi"));
		box.click("settinggame_frameg_user_info_change_fram");
		assertTrue(box.waitUntil(20, () -> box.find("dialog_login_frameid03") != null));
		box.click("dialog_login_frameid03");
		assertEquals("昵称：飞飞", text("settinggame_frameg_user_info_name"));
		assertEquals("积分：10", text("settinggame_frameg_user_info_jifen"));
		// The server's record is polled, since it may change only after the dialog's click has
		// returned.
		assertTrue(box.waitUntil(20, () -> "飞飞".equals(server.account(mac, null, null).get("username"))));
		assertEquals("10", server.account(mac, null, null).get("jifen"));
		box.click("settinggame_frameg_user_info_change_fram");
		assertTrue(box.waitUntil(20, () -> box.find("dialog_login_frameid04") != null));
		box.click("dialog_login_frameid04");
		box.click("settinggame_frameg_user_info_change_fram");
		assertTrue(box.waitUntil(20, () -> box.find("dialog_login_frameid05") != null));
		box.click("dialog_login_frameid05");
		assertTrue(box.log.contains("toast: 积分不够"));
		assertEquals("昵称：大宝", text("settinggame_frameg_user_info_name"));
		box.key(KeyEvent.KEYCODE_BACK);
		box.key(KeyEvent.KEYCODE_BACK);
		assertEquals("昵称：大宝", nickname());
	}
}
