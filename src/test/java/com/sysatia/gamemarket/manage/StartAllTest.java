/*
 * Starts two slow downloads and waits until the downloading tab shows both paused. It then presses
 * the first action button, which must read pause all (全部暂停) afterwards. The birds download must
 * resume, with its progress rising above the earlier value and its status clearing.
 */
package com.sysatia.gamemarket.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.sysatia.gamemarket.R;

import org.junit.Test;

public class StartAllTest extends ManagementTestBase {

	@Test
	public void startAllContinuesThePausedDownloads() throws Exception {
		downloadingTab(50_000);
		assertTrue(box.waitUntil(20, () -> status("水果忍者").equals("已暂停") && status("愤怒的小鸟").equals("已暂停")));
		ProgressBar birds = row("愤怒的小鸟").findViewById(R.id.activity_applist_progress_01);
		// The baseline is taken while the download is paused, so only progress after the click
		// passes.
		int before = birds.getProgress();
		box.click("activity_gamemanagement_uninstall_id01");
		assertEquals("全部暂停", text("activity_gamemanagement_text_1"));
		assertTrue(box.waitUntil(20, () -> birds.getProgress() > before && status("愤怒的小鸟").isEmpty()));
	}
}
