/*
 * Checks the requests the market sends to the stub server's stats list. On start it reports with
 * the account's id and version 1.1.16/12. Installing com.sysatia.birds sends a download count for
 * apk 106, and opening that game and pressing BACK sends its play time. The second test sends ten
 * reports back to back and expects each exactly once.
 */
package com.sysatia.gamemarket.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.util.StatisticsUtil;

import org.junit.Test;

public class StatisticsTest extends TvTest {

	private boolean reported(String prefix) {
		// Reports arrive after the call that made them, so this polls up to 20 s; matching a
		// prefix leaves trailing values such as keep_time unchecked.
		return box.waitUntil(20, () -> server.stats.stream().anyMatch(s -> s.startsWith(prefix)));
	}

	@Test
	public void onlineTimeDownloadsAndPlayTimeReachTheStatisticsServerWithTheUserId() throws Exception {
		home();
		String id = server.account(mac, null, null).get("id");
		assertTrue(reported("api.example/stat?user_id=" + id + "&version_name=1.1.16&version=12"));
		installThroughMarket(5, "com.sysatia.birds");
		assertTrue(reported("statserver.example/Apkdownloadcount?apk=106&user_id=" + id));
		details(5);
		box.click("activity_info_but_id01");
		box.waitFor(2);
		box.key(KeyEvent.KEYCODE_BACK);
		assertTrue(reported("statserver.example/apkplaystat?user_id=" + id + "&apk_id=106&keep_time="));
	}

	@Test
	public void reportsMadeOneRightAfterAnotherAreEachSentOnce() {
		for (int i = 0; i < 5; i++) {
			StatisticsUtil.reportDownloadCount("order" + i, "10" + i);
			StatisticsUtil.reportAppPlayTime("order" + i, "10" + i, i);
		}
		for (int i = 0; i < 5; i++) {
			assertTrue(reported("statserver.example/Apkdownloadcount?apk=10" + i + "&user_id=order" + i));
			assertTrue(reported("statserver.example/apkplaystat?user_id=order" + i + "&apk_id=10" + i + "&keep_time=" + i));
		}
		// The count of 10 catches duplicates that the prefix checks above would let pass.
		assertEquals(10, server.stats.stream().filter(s -> s.contains("user_id=order")).count());
	}
}
