/*
 * Checks that the download queue holds back a third download while two are running. The third,
 * requested from its details screen, shows the waiting text and a cancel label. It must still end
 * up installed once the rate changes.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

import java.io.File;

public class QueueTest extends TvTest {

	@Test
	public void withTwoDownloadsRunningAThirdWaitsAndStartsWhenOneEnds() throws Exception {
		// with the emulator already on the box, the market starts no download of its own
		box.install(new File("target/stub-files/files/com.sysatia.emu.apk"));
		home();
		// The rate is set before the two downloads start, so both are still running when the third
		// is requested.
		server.rate = 40_000;
		startDownload(4);
		startDownload(5);
		details(6);
		box.click("activity_info_but_id01");
		assertTrue(box.waitUntil(20, () -> text("activity_info_txt_progressinfo").equals("等待下载…")));
		assertEquals("取消", text("activity_info_text_1"));
		// After the rate is set to 0, the running downloads are expected to end, which lets the
		// queued game install within 60.
		server.rate = 0;
		assertTrue(box.waitUntil(60, () -> box.installed("com.sysatia.parkour") != null));
	}
}
