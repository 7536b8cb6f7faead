/*
 * On a later run as 小明 the market shows its update dialog with the 1.1.17 notes. DPAD_CENTER on
 * that dialog installs versionCode 17 through Box's installer and closes the dialog.
 */
package com.sysatia.gamemarket.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

public class SelfUpdateTest extends TvTest {

	@Test
	public void aNewerMarketDownloadsThenItsDialogInstallsIt() throws Exception {
		laterRun("小明");
		assertTrue(box.waitUntil(40, () -> box.find("dialog_updata_sure_but") != null));
		assertEquals("新版本1.1.17\n下载更稳定\n修复了一些问题", text("alog_updata_info"));
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(17, box.installed("com.sysatia.gamemarket").versionCode);
		assertTrue(box.find("dialog_updata_sure_but") == null);
	}
}
