/*
 * Downloads a ROM game and opens it. The emulator apk is installed first so that opening can hand
 * the game to it. The last launched intent must target the emulator's activity. Its gameFile extra
 * must name the downloaded file, which must be exactly 256 * 1024 bytes (262144).
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

import java.io.File;

public class RomGameTest extends TvTest {

	@Test
	public void aDownloadedRomOpensInTheEmulator() throws Exception {
		box.install(new File("target/stub-files/files/com.sysatia.emu.apk"));
		home();
		details(3);
		box.click("activity_info_but_id01");
		// The label turns to open only when the download has finished, which can take up to 40.
		assertTrue(box.waitUntil(40, () -> text("activity_info_text_1").equals("打开")));
		box.click("activity_info_but_id01");
		assertEquals("com.sysatia.emu", box.foreignApp);
		// The newest launched intent is the last one in the list.
		Intent emu = box.launched.get(box.launched.size() - 1);
		assertEquals("com.sysatia.emu.GameEmuActivity", emu.getComponent().getClassName());
		assertTrue(new File(emu.getStringExtra("gameFile")).getName().equals("contra.nes"));
		assertTrue(new File(emu.getStringExtra("gameFile")).length() == 256 * 1024);
	}
}
