/*
 * Installs an older build of a game, then opens its details. A third button labelled update (更新)
 * must be visible. Clicking it must bring the installed versionCode to 3 and then hide that button
 * again.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

public class UpdateTest extends TvTest {

	@Test
	public void anOlderInstalledVersionOffersUpdateWhichInstallsTheNewOne() throws Exception {
		// The older apk goes on before home, so the details screen sees it when it first loads.
		box.install(server.olderApk("101"));
		home();
		details(1);
		assertEquals(View.VISIBLE, box.find("activity_info_but_id03").getVisibility());
		assertEquals("更新", text("activity_info_text_3"));
		box.click("activity_info_but_id03");
		// The wait ends only when the new build is in place, not merely when an install of some
		// version lands.
		assertTrue(box.waitUntil(60, () -> box.installed("com.sysatia.tank").versionCode == 3));
		assertTrue(box.waitUntil(30, () -> box.find("activity_info_but_id03").getVisibility() != View.VISIBLE));
	}
}
