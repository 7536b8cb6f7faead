/*
 * Starts a later run as a user the server already knows by the box's mac. The home nickname must
 * show that user, and after three more seconds the account dialog must still be absent.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertTrue;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

public class LaterRunTest extends TvTest {

	@Test
	public void aLaterRunFindsTheUserByTheBoxMacWithoutTheAccountDialog() throws Exception {
		laterRun("飞飞");
		assertTrue(box.waitUntil(30, () -> nickname().equals("昵称：飞飞")));
		box.waitFor(3);
		assertTrue(box.find("dialog_login_frameid01") == null);
	}
}
