/*
 * Drives the latest-and-hottest list from the home screen. It checks the count and first name for
 * each ordering, that a filter cuts 16 games to 10, and that selecting an item opens
 * GameInfoActivity.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.activity.GameInfoActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GameListTest extends TvTest {

	/**
	 * Collects names from the grid's children in child order, skipping any child that has no
	 * app-name view.
	 */
	private List<String> names() {
		ViewGroup grid = (ViewGroup) box.find("activity_gamelist_context_rela");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			TextView name = item.findViewById(R.id.activity_applist_frame_appname);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	@Test
	public void latestAndHottestSortsFiltersAndOpensDetails() throws Exception {
		home();
		box.click("view_remmondgame_frameid02");
		assertTrue(text("activity_gamelist_num_text"), box.waitUntil(30, () -> text("activity_gamelist_num_text").equals("共16个游戏")));
		assertEquals("天天跑酷", names().get(0)); // newest first
		box.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 最热
		// The lambda checks that the list is not empty before calling get(0), so an empty grid
		// keeps waiting instead of throwing.
		assertTrue(names().toString(), box.waitUntil(20, () -> !names().isEmpty() && names().get(0).equals("拳皇97")));
		box.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 手柄
		assertTrue(box.waitUntil(20, () -> text("activity_gamelist_num_text").equals("共10个游戏")));
		ViewGroup grid = (ViewGroup) box.find("activity_gamelist_context_rela");
		// the items show a second after the list arrives
		assertTrue(box.waitUntil(20, () -> grid.getChildAt(grid.getChildCount() - 1).getVisibility() == View.VISIBLE));
		// DOWN then CENTER selects an item in the grid and opens it; the top activity must then be
		// GameInfoActivity.
		box.key(KeyEvent.KEYCODE_DPAD_DOWN);
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(GameInfoActivity.class, box.top().getClass());
	}
}
