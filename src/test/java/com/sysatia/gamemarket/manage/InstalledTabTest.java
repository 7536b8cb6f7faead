/*
 * Lists two games installed through the market. It then installs both again while the list is
 * shown, and each must still be listed once after the reloads. From a row's popup, the first
 * button opens the game and the second uninstalls it, leaving one row.
 */
package com.sysatia.gamemarket.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

import java.io.File;

public class InstalledTabTest extends ManagementTestBase {

	@Test
	public void installedGamesListOpenFromThePopupAndUninstallLeavesTheList() throws Exception {
		home();
		installThroughMarket(4, "com.sysatia.fruit");
		installThroughMarket(5, "com.sysatia.birds");
		management("yi_an_zhuang");
		assertEquals("共2个已安装应用", text("activity_gamemanagement_num_text"));
		assertEquals(2, rows());
		// two installs landing together while the list is shown: each game is still listed once
		box.install(new File("target/stub-files/files/com.sysatia.fruit.apk"));
		box.install(new File("target/stub-files/files/com.sysatia.birds.apk"));
		box.settle(); // each install clears the list and starts a reload
		// The list is awaited until it refills, because the reloads clear it first.
		assertTrue(box.waitUntil(20, () -> rows() > 0));
		box.waitFor(2); // the other reload ends too
		assertEquals("共2个已安装应用", text("activity_gamemanagement_num_text"));
		assertEquals(2, rows());
		// Down moves focus onto a row, and center brings up its popup.
		box.key(KeyEvent.KEYCODE_DPAD_DOWN);
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		box.click("management_frame_but_01");
		assertTrue(box.foreignApp != null);
		// The opened package is kept, so the uninstall below is checked against the same game.
		String opened = box.foreignApp;
		box.key(KeyEvent.KEYCODE_BACK);
		// After returning from the game, center brings up the popup again for the row that still
		// has focus.
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		box.click("management_frame_but_02");
		assertNull(box.installed(opened));
		assertTrue(box.waitUntil(20, () -> rows() == 1));
	}
}
