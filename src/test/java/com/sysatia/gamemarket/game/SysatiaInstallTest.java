/*
 * Installs a data package from its details screen. The apk must end up installed, and its obb data
 * must land under the external storage obb folder at 2048 * 1024 bytes. The button label must then
 * turn to open, and the log must show exactly one installer run for the package.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

import java.io.File;

public class SysatiaInstallTest extends TvTest {

	@Test
	public void dataPackageUnzipsItsDataAndInstallsItsApk() throws Exception {
		home();
		details(2);
		box.click("activity_info_but_id01");
		assertTrue(box.waitUntil(60, () -> box.installed("com.sysatia.racing") != null));
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/com.sysatia.racing/main.5.com.sysatia.racing.obb");
		// The obb path is the assertion message, so a failure names the file that was checked.
		assertTrue(obb.getPath(), obb.length() == 2048 * 1024);
		assertTrue(box.waitUntil(30, () -> text("activity_info_text_1").equals("打开")));
		// one download, one install
		assertEquals(box.log.toString(), 1, box.log.stream().filter(l -> l.startsWith("installer: installed com.sysatia.racing")).count());
	}
}
