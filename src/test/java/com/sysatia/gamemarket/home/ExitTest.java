/*
 * Checks the double-back exit. The first Back only shows the confirm toast (再按一次退出) and leaves an
 * activity on top. The second ends with exit status 0, as recorded by NoExit. A stat request
 * carrying this user's id and a keep time must then reach the server.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

import stubs.NoExit;

public class ExitTest extends HomeScreenTest {

	@Test
	public void backTwiceExitsAndReportsTheOnlineTime() throws Exception {
		home();
		box.key(KeyEvent.KEYCODE_BACK);
		assertTrue(box.log.contains("toast: 再按一次退出"));
		assertNotNull(box.top());
		box.key(KeyEvent.KEYCODE_BACK);
		assertEquals(Integer.valueOf(0), NoExit.exitStatus);
		// The user id is the one the test server holds for this box's mac.
		String id = server.account(mac, null, null).get("id");
		assertTrue(box.waitUntil(20, () -> server.stats.stream()
				.anyMatch(s -> s.startsWith("statserver.example/stat?user_id=" + id + "&keep_time="))));
	}
}
