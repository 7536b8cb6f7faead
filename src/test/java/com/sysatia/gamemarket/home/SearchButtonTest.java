/*
 * Clicking the search button on home must put SearchActivity on top.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;

import com.sysatia.gamemarket.activity.SearchActivity;

import org.junit.Test;

public class SearchButtonTest extends HomeScreenTest {

	@Test
	public void searchButtonOpensSearch() throws Exception {
		home();
		box.click("activity_main_but_search");
		assertEquals(SearchActivity.class, box.top().getClass());
	}
}
