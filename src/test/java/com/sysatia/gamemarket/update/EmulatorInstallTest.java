/*
 * Removes the emulator package after the market is up, then opens game 3's details. The info
 * button's first press runs until its label reads 打开. The second press shows the 未安装小苹果模拟器 toast
 * and gets com.sysatia.emu installed through Box, either from an adb spool request or directly. A
 * third press then brings that package to the front as another app.
 */
package com.sysatia.gamemarket.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

import java.io.File;

public class EmulatorInstallTest extends TvTest {

	@Test
	public void openingARomWithoutTheEmulatorInstallsItThroughAdbThenOpensIt() throws Exception {
		// on the box at start, so the market does not fetch it itself (its file left in the
		// download folder would be offered by a dialog instead), then removed
		box.install(new File("target/stub-files/files/com.sysatia.emu.apk"));
		home();
		box.uninstall("com.sysatia.emu");
		details(3);
		box.click("activity_info_but_id01");
		assertTrue(box.waitUntil(40, () -> text("activity_info_text_1").equals("打开")));
		box.click("activity_info_but_id01");
		assertTrue(box.log.contains("toast: 未安装小苹果模拟器"));
		assertTrue(box.waitUntil(60, () -> box.installed("com.sysatia.emu") != null));
		// An "adb: " line comes from Box.adbInstall, and "installed com.sysatia.emu" from
		// Box.install.
		assertTrue(box.log.stream().anyMatch(l -> l.startsWith("adb: ") || l.contains("installed com.sysatia.emu")));
		assertNotNull(box.installed("com.sysatia.emu"));
		box.click("activity_info_but_id01");
		assertEquals("com.sysatia.emu", box.foreignApp);
	}
}
