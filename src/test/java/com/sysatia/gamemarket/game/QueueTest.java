package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

public class QueueTest extends TvTest {

	@Test
	public void withTwoDownloadsRunningAThirdWaitsAndStartsWhenOneEnds() throws Exception {
		home();
		box.waitFor(3);
		server.rate = 40_000;
		startDownload(4);
		startDownload(5);
		details(6);
		box.click("activity_info_but_id01");
		assertTrue(box.waitUntil(5, () -> text("activity_info_txt_progressinfo").equals("等待下载…")));
		assertEquals("取消", text("activity_info_text_1"));
		server.rate = 0;
		assertTrue(box.waitUntil(40, () -> box.installed("com.sysatia.parkour") != null));
	}
}
