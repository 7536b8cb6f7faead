/*
 * Checks that cancelling a running download from the details screen deletes its temporary file and
 * returns the first button to its download label.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.interf.Application;

import org.junit.Test;

import java.io.File;

public class CancelTest extends TvTest {

	@Test
	public void cancellingADownloadDropsItsFileAndOffersDownloadAgain() throws Exception {
		home();
		details(6);
		// server.rate is set before the click so the transfer is paced from its very start.
		server.rate = 20_000;
		box.click("activity_info_but_id01");
		assertTrue(box.waitUntil(30, () -> text("activity_info_text_2").equals("取消")
				&& box.find("activity_info_but_id02").getVisibility() == View.VISIBLE));
		File temp = new File(Application.apkDir + "com.sysatia.parkour.apk.temp");
		// The apk directory listing is the failure message, showing which files exist if the temp
		// file never appears.
		assertTrue(java.util.Arrays.toString(new File(Application.apkDir).list()), box.waitUntil(20, temp::exists));
		box.click("activity_info_but_id02");
		assertTrue(box.waitUntil(20, () -> text("activity_info_text_1").equals("下载")));
		assertTrue(box.waitUntil(20, () -> !temp.exists()));
		assertTrue(text("activity_info_text_1").equals("下载"));
	}
}
