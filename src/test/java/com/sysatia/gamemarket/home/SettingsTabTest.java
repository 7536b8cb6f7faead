/*
 * Opens each tile of the settings tab. The first tile leads to game management with ACTIVITY_TYPE
 * 1. Tiles 03 to 06 lead to the settings screen with types 0, 2, 3 and 1. Tile 02 opens no new
 * screen, so MainActivity stays on top.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;

import com.sysatia.gamemarket.activity.GameManagementActivity;
import com.sysatia.gamemarket.activity.GameSettingActivity;
import com.sysatia.gamemarket.activity.MainActivity;

import org.junit.Test;

public class SettingsTabTest extends HomeScreenTest {

	@Test
	public void settingsTilesOpenTheirScreens() throws Exception {
		home();
		tab("activity_main_tab_textgamesetting");
		assertEquals(1, open("view_settinggame_frameid01", GameManagementActivity.class).getIntExtra("ACTIVITY_TYPE", 0));
		// The default is -1 because 0 is a real type here, so a missing extra cannot pass as type
		// 0.
		assertEquals(0, open("view_settinggame_frameid03", GameSettingActivity.class).getIntExtra("settinggametype", -1));
		assertEquals(2, open("view_settinggame_frameid04", GameSettingActivity.class).getIntExtra("settinggametype", -1));
		assertEquals(3, open("view_settinggame_frameid05", GameSettingActivity.class).getIntExtra("settinggametype", -1));
		assertEquals(1, open("view_settinggame_frameid06", GameSettingActivity.class).getIntExtra("settinggametype", -1));
		// Tile 02 is clicked last and directly, since open() would fail on its expected class.
		box.click("view_settinggame_frameid02");
		assertEquals(MainActivity.class, box.top().getClass());
	}
}
