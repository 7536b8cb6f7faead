/*
 * Walks the emulator, relaxed and action tabs and opens one tile in each. Each tile must start the
 * expected screen, with extras taken from the matching entry of the shared Application lists.
 * Because open() returns to MainActivity each time, the tabs can be switched one after another
 * within a single test.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sysatia.gamemarket.activity.GameInfoActivity;
import com.sysatia.gamemarket.activity.GamelistActivity;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.bean.GameTypeBean;
import com.sysatia.gamemarket.interf.Application;

import org.junit.Test;

public class CategoryTabsTest extends HomeScreenTest {

	@Test
	public void categoryAndGameTilesOpenListsAndDetails() throws Exception {
		home();
		tab("activity_main_tab_textemulator");
		Intent list = open("view_emulatorgame_frameid01", GamelistActivity.class);
		GameTypeBean type = (GameTypeBean) Application.hotGameList.get(0);
		// A category tile passes gameType 1 with its type's name, id and count. A default of 0
		// makes a missing extra fail.
		assertEquals(1, list.getIntExtra("gameType", 0));
		assertEquals(type.getTypeName(), list.getStringExtra("gameName"));
		assertEquals(type.getTypeId(), list.getStringExtra("gameId"));
		assertEquals(type.getTypeCount(), list.getStringExtra("gamecount"));
		// The second app tile maps to index 1 of newGameList, not to the category list used above.
		Intent details = open("view_emulatorgame_app_frameid02", GameInfoActivity.class);
		assertEquals(((GameInfoBean) Application.newGameList.get(1)).getGameId(), details.getStringExtra("appbean_id"));
		tab("activity_main_tab_textrelaxed");
		// The third relaxed tile maps to index 2 of categoryList.
		assertEquals(((GameTypeBean) Application.categoryList.get(2)).getTypeId(),
				open("view_relaxedgame_frameid03", GamelistActivity.class).getStringExtra("gameId"));
		tab("activity_main_tab_textactiongame");
		// The first action tile maps to index 0 of downloadList.
		assertEquals(((GameInfoBean) Application.downloadList.get(0)).getGameId(),
				open("view_actiongame_app_frameid01", GameInfoActivity.class).getStringExtra("appbean_id"));
	}
}
