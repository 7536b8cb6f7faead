/*
 * Takes one game's download through start, pause and resume to installation. It checks the
 * progress bar and the button labels, and that the server's download count for id 105 rises by
 * exactly one.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

public class DownloadTest extends TvTest {

	@Test
	public void downloadShowsProgressPausesContinuesAndInstalls() throws Exception {
		home();
		int count = server.downloadCount("105");
		details(4);
		assertEquals("下载", text("activity_info_text_1"));
		// The rate is set before the click so the transfer is paced from its start; here it is
		// 60_000, against 20_000 in CancelTest.
		server.rate = 60_000;
		box.click("activity_info_but_id01");
		ProgressBar progress = (ProgressBar) box.find("activity_info_progress");
		assertTrue(box.waitUntil(30, () -> progress.getProgress() > 0 && text("activity_info_text_1").equals("暂停")));
		box.click("activity_info_but_id01");
		assertTrue(box.waitUntil(20, () -> text("activity_info_text_1").equals("继续")
				&& text("activity_info_txt_progressinfo").equals("已暂停")));
		// Progress is sampled, then checked again after waitFor(1.5); an unchanged value shows the
		// pause held.
		int paused = progress.getProgress();
		box.waitFor(1.5);
		assertEquals(paused, progress.getProgress());
		box.click("activity_info_but_id01");
		assertTrue(box.waitUntil(60, () -> box.installed("com.sysatia.fruit") != null));
		assertTrue(box.waitUntil(30, () -> text("activity_info_text_1").equals("打开")));
		assertEquals(count + 1, server.downloadCount("105"));
		assertNotNull(box.installed("com.sysatia.fruit"));
	}
}
