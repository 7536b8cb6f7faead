/*
 * Drives an installed game through its details screen. The first button opens it as a foreign app,
 * and the second button removes the package. The first label must then fall back from open (打开) to
 * download (下载). The apk is installed before home and the details screen, so the screen starts in
 * the installed state.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

import java.io.File;

public class OpenUninstallTest extends TvTest {

	@Test
	public void anInstalledGameOpensAndUninstallsBackToDownload() throws Exception {
		home();
		box.install(new File("target/stub-files/files/com.sysatia.birds.apk"));
		details(5);
		assertEquals("打开", text("activity_info_text_1"));
		assertEquals("卸载", text("activity_info_text_2"));
		box.click("activity_info_but_id01");
		assertEquals("com.sysatia.birds", box.foreignApp);
		// Back returns from the opened app to the details screen, so the uninstall button can be
		// clicked.
		box.key(android.view.KeyEvent.KEYCODE_BACK);
		box.click("activity_info_but_id02");
		assertNull(box.installed("com.sysatia.birds"));
		// The label changes after the uninstall is seen, so it is polled for up to 20 rather than
		// read once.
		assertTrue(box.waitUntil(20, () -> text("activity_info_text_1").equals("下载")));
	}
}
