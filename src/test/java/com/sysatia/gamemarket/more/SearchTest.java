/*
 * Drives the search screen's keyboard, whose keys are views found by tag inside activity_search,
 * and checks the result list after each key. Before any input the list holds 10 entries; "T" gives
 * 2 and "TK" gives 1. Each "del" takes the list back a step, and the second one restores the first
 * text and the 10-entry list. Clicking the first entry then opens GameInfoActivity with that
 * game's id in appbean_id.
 */
package com.sysatia.gamemarket.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.activity.GameInfoActivity;
import com.sysatia.gamemarket.bean.GameInfoBean;

import org.junit.Test;

public class SearchTest extends TvTest {

	private View key(String tag) {
		return ((ViewGroup) box.find("activity_search")).findViewWithTag(tag);
	}

	private String firstResult() {
		ListView list = (ListView) box.find("view_search_result_list");
		// An empty list gives an empty string, so a wait on the first name keeps polling instead
		// of throwing on position 0.
		return list.getCount() == 0 ? "" : ((GameInfoBean) list.getItemAtPosition(0)).getGameName();
	}

	@Test
	public void keysBuildTheQueryAndEachKeySearchesDeletingBringsBackTheHotList() throws Exception {
		home();
		box.click("activity_main_but_search");
		assertTrue(box.waitUntil(20, () -> ((ListView) box.find("view_search_result_list")).getCount() == 10));
		assertEquals("拳皇97", firstResult());
		key("T").performClick();
		assertEquals("T", text("view_search_text"));
		assertTrue(box.waitUntil(20, () -> ((ListView) box.find("view_search_result_list")).getCount() == 2));
		key("K").performClick();
		assertEquals("TK", text("view_search_text"));
		assertTrue(box.waitUntil(20, () -> firstResult().equals("坦克大战")
				&& ((ListView) box.find("view_search_result_list")).getCount() == 1));
		key("del").performClick();
		assertTrue(box.waitUntil(20, () -> ((ListView) box.find("view_search_result_list")).getCount() == 2));
		key("del").performClick();
		assertEquals("请输入游戏首字母", text("view_search_text"));
		assertTrue(box.waitUntil(20, () -> firstResult().equals("拳皇97")));
		ListView list = (ListView) box.find("view_search_result_list");
		// The row view and position 0 go to the list's item-click listener; settle lets Box start
		// the activity that listener asked for.
		list.performItemClick(list.getChildAt(0), 0, 0);
		box.settle();
		assertEquals(GameInfoActivity.class, box.top().getClass());
		assertEquals("113", box.top().getIntent().getStringExtra("appbean_id"));
	}
}
