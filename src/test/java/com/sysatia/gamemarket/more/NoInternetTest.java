/*
 * Checks what the market shows when it starts with the box's network down. MainActivity gives way
 * to NoInternetActivity within 20 s. Its activity_no_interner_mygame button leaves
 * RecentadMyGameActivity, opened with gameType 2, as the only market activity on the stack. Its
 * activity_no_interner_network button hands ACTION_WIRELESS_SETTINGS to another app and leaves no
 * market activity.
 */
package com.sysatia.gamemarket.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.activity.MainActivity;
import com.sysatia.gamemarket.activity.NoInternetActivity;
import com.sysatia.gamemarket.activity.RecentadMyGameActivity;

import org.junit.Test;

public class NoInternetTest extends TvTest {

	@Test
	public void myGamesAndNetworkSettingsBothLeaveTheScreen() throws Exception {
		box.network(false);
		box.launch(MainActivity.class);
		assertTrue(box.waitUntil(20, () -> box.top() instanceof NoInternetActivity));
		box.click("activity_no_interner_mygame");
		assertEquals(RecentadMyGameActivity.class, box.top().getClass());
		assertEquals(2, box.top().getIntent().getIntExtra("gameType", 0));
		assertEquals(1, box.stackSize());
		box.key(android.view.KeyEvent.KEYCODE_BACK);
		box.launch(MainActivity.class);
		assertTrue(box.waitUntil(20, () -> box.top() instanceof NoInternetActivity));
		box.click("activity_no_interner_network");
		// Box does not run the settings activity; it only records the intent at the end of
		// launched.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, box.launched.get(box.launched.size() - 1).getAction());
		assertEquals(0, box.stackSize());
	}
}
