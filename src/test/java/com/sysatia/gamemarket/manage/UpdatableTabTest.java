/*
 * Stores the detail of game 101 in the local GameStore, installs an older apk of it, then opens
 * the upgradable tab. The tab must list exactly that game. Its update-all button (全部更新) must then
 * bring the installed versionCode to 3.
 */
package com.sysatia.gamemarket.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysatia.gamemarket.api.MarketApi;
import com.sysatia.gamemarket.database.GameStore;

import org.junit.Test;

public class UpdatableTabTest extends ManagementTestBase {

	@Test
	public void theOlderInstalledGameIsListedAndUpdateAllInstallsTheNewVersion() throws Exception {
		// The detail is stored before home opens, so it is already there when the tab loads its
		// list.
		new GameStore(app).insert(new MarketApi().getAppDetail("101"));
		box.install(server.olderApk("101"));
		// with the emulator already on the box, no install of it lands while the list is shown
		box.install(new java.io.File("target/stub-files/files/com.sysatia.emu.apk"));
		home();
		management("ke_sheng_ji");
		assertEquals("共1个可升级应用", text("activity_gamemanagement_num_text"));
		// row() throws when the game is missing, so this call alone asserts it is listed.
		row("坦克大战");
		assertEquals("全部更新", text("activity_gamemanagement_text_1"));
		box.click("activity_gamemanagement_uninstall_id01");
		assertTrue(box.waitUntil(60, () -> box.installed("com.sysatia.tank").versionCode == 3));
	}
}
