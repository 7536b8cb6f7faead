/*
 * Opens the recommend tab's tiles from home. The third app tile must lead to the details of
 * gameList index 2. Frame tiles 01 to 03 must open their list screens with gameType 3, 4 and 2 in
 * that order.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sysatia.gamemarket.activity.GameInfoActivity;
import com.sysatia.gamemarket.activity.GamelistActivity;
import com.sysatia.gamemarket.activity.RecentadMyGameActivity;
import com.sysatia.gamemarket.interf.Application;

import org.junit.Test;

public class RecommendTabTest extends HomeScreenTest {

	@Test
	public void recommendTilesOpenDetailsAndTheirScreens() throws Exception {
		home();
		Intent details = open("view_remmondgame_frame_app_id03", GameInfoActivity.class);
		assertEquals(Application.gameList.get(2).getGameId(), details.getStringExtra("appbean_id"));
		// A default of 0 makes a missing gameType extra fail, since no expected value here is 0.
		assertEquals(3, open("view_remmondgame_frameid01", RecentadMyGameActivity.class).getIntExtra("gameType", 0));
		assertEquals(4, open("view_remmondgame_frameid02", GamelistActivity.class).getIntExtra("gameType", 0));
		assertEquals(2, open("view_remmondgame_frameid03", RecentadMyGameActivity.class).getIntExtra("gameType", 0));
	}
}
