package com.sysatia.gamemarket.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.sysatia.gamemarket.R;

import org.junit.Test;

/**
 * Starts two slow downloads and opens the downloading tab, expecting the fruit download to be
 * paused there (已暂停). Clicking that row brings up a popup whose first button is tagged for
 * starting. Clicking it must resume the download, so its progress rises and its status clears.
 */
public class DownloadingTabTest extends ManagementTestBase {

	@Test
	public void downloadsArePausedOnEntryAndTheirPopupContinuesOne() throws Exception {
		downloadingTab(60_000);
		assertTrue(rows() >= 2);
		// The count line must match however many rows are listed, not a fixed number.
		assertEquals("共" + rows() + "个应用正在下载", text("activity_gamemanagement_num_text"));
		View fruit = row("水果忍者");
		assertTrue(box.waitUntil(20, () -> status("水果忍者").equals("已暂停")));
		ProgressBar first = fruit.findViewById(R.id.activity_applist_progress_01);
		fruit.requestFocus();
		fruit.performClick();
		box.settle();
		// The tag shows the popup's first button will start the download, not pause it.
		assertEquals("starDownLoad", box.find("management_frame_but_01").getTag());
		box.click("management_frame_but_01");
		// The baseline is read right after resuming, so only progress made afterwards passes the
		// wait.
		int before = first.getProgress();
		assertTrue(box.waitUntil(20, () -> first.getProgress() > before && status("水果忍者").isEmpty()));
	}
}
