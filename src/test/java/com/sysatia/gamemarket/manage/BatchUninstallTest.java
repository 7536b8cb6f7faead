/*
 * Installs two games through the market, then switches the installed tab into uninstall mode. Both
 * rows are checked and the choice is confirmed. Both packages must disappear and the list must end
 * up empty.
 */
package com.sysatia.gamemarket.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sysatia.gamemarket.R;

import org.junit.Test;

public class BatchUninstallTest extends ManagementTestBase {

	@Test
	public void chosenGamesAreUninstalledOneAfterAnother() throws Exception {
		home();
		installThroughMarket(4, "com.sysatia.fruit");
		installThroughMarket(5, "com.sysatia.birds");
		management("yi_an_zhuang");
		box.click("activity_gamemanagement_uninstall_id01");
		// In uninstall mode the first button reads cancel uninstall (取消卸载), and each row shows a
		// checkbox.
		assertEquals("取消卸载", text("activity_gamemanagement_text_1"));
		View fruit = row("水果忍者");
		assertEquals(View.VISIBLE, fruit.findViewById(R.id.activity_applist_frame_check).getVisibility());
		fruit.performClick();
		row("愤怒的小鸟").performClick();
		box.settle();
		// The confirm button shows only once rows are chosen, and the settle lets both clicks take
		// effect first.
		assertEquals(View.VISIBLE, box.find("activity_gamemanagement_uninstall_id02").getVisibility());
		box.click("activity_gamemanagement_uninstall_id02");
		assertTrue(box.waitUntil(30, () -> box.installed("com.sysatia.fruit") == null
				&& box.installed("com.sysatia.birds") == null));
		assertTrue(box.waitUntil(20, () -> rows() == 0));
	}
}
