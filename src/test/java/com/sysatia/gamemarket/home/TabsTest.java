/*
 * Checks D-pad movement on the home tabs. Focus starts on the recommend tab, and each right moves
 * the pager one page, up to page 5. Left steps back one page, up enters the page's content, and
 * repeated left presses inside the page eventually turn the pager to the previous page.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

public class TabsTest extends HomeScreenTest {

	@Test
	public void tabsFollowLeftRightAndUpEntersThePage() throws Exception {
		home();
		assertEquals("activity_main_tab_textremand", box.focusedIdName());
		box.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("activity_main_tab_texthdgame", box.focusedIdName());
		assertEquals(1, pager().getCurrentItem());
		for (int i = 0; i < 4; i++) {
			box.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		// One right to page 1 plus four more rights reach page 5.
		assertEquals(5, pager().getCurrentItem());
		box.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(4, pager().getCurrentItem());
		// Up waits until the pager has scrolled fully to page 4's offset (4 * width), so the
		// page's views are in place to take focus.
		assertTrue(box.waitUntil(20, () -> pager().getScrollX() == 4 * pager().getWidth())); // the page has scrolled in
		box.key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(box.focusedIdName(), box.focusedIdName().startsWith("view_actiongame_"));
		// moving past the page's left edge turns to the emulator page
		for (int i = 0; i < 40 && pager().getCurrentItem() == 4; i++) {
			box.waitFor(0.5);
			box.key(KeyEvent.KEYCODE_DPAD_LEFT);
		}
		assertEquals(3, pager().getCurrentItem());
	}
}
