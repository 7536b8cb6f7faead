/*
 * Installs two games through the market and opens my games from the third recommend frame. It
 * plays the first game, then the second, and expects the play stat sent on return not to report a
 * full 300-second period. Recently played, opened from the first frame, must then list the second
 * game first and the first game after it.
 */
package com.sysatia.gamemarket.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MyGamesRecentTest extends TvTest {

	/**
	 * Collects the game names in the grid in order, skipping the anchor child at index 0.
	 */
	private List<String> names() {
		ViewGroup grid = (ViewGroup) box.find("activity_gamelist_context_rela");
		List<String> names = new ArrayList<>();
		for (int i = 1; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.activity_applist_frame_appname)).getText().toString());
		}
		return names;
	}

	@Test
	public void myGamesListsMarketGamesAndOpeningOnePutsItFirstInRecentlyPlayed() throws Exception {
		home();
		installThroughMarket(4, "com.sysatia.fruit");
		installThroughMarket(5, "com.sysatia.birds");
		box.click("view_remmondgame_frameid03");
		// The count line is polled because the list fills after the screen opens.
		assertTrue(box.waitUntil(20, () -> text("activity_gamelist_num_text").equals("共2个游戏")));
		assertEquals(2, names().size());
		String first = names().get(0);
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(box.foreignApp != null);
		box.key(KeyEvent.KEYCODE_BACK);
		box.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Right moved focus to the second tile, so the name at index 1 is the game just opened.
		String second = names().get(1);
		box.key(KeyEvent.KEYCODE_BACK);
		// the return ends the game's timer and reports the time played, not a whole period
		assertTrue(box.waitUntil(20, () -> server.stats.stream().anyMatch(
				s -> s.contains("/apkplaystat?") && !s.endsWith("keep_time=300"))));
		// Back leaves my games, and frame 01 then opens the recently played list.
		box.key(KeyEvent.KEYCODE_BACK);
		box.click("view_remmondgame_frameid01");
		assertTrue(box.waitUntil(20, () -> names().size() == 2));
		assertEquals(second, names().get(0));
		assertEquals(first, names().get(1));
	}
}
