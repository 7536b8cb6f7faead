/*
 * Sets server.down only after home has loaded, so just the list request fails, then checks that
 * the list screen reports zero games.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertTrue;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

public class GameListRequestFailsTest extends TvTest {

	@Test
	public void theLatestAndHottestListShowsNoGamesWhenItsRequestFails() throws Exception {
		home();
		server.down = true;
		box.click("view_remmondgame_frameid02"); // latest and hottest
		assertTrue(box.waitUntil(20, () -> text("activity_gamelist_num_text").equals("共0个游戏")));
	}
}
