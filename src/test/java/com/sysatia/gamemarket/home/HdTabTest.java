/*
 * Checks the HD row on home. Its first item shows the first apkList game's name, alias and control
 * line. Center opens that game's details, where a slow download is started. After Back, the item's
 * progress bar must be visible with progress above zero.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;

import org.junit.Test;

public class HdTabTest extends HomeScreenTest {

	@Test
	public void hdRowShowsGamesAndTheProgressOfTheirDownload() throws Exception {
		home();
		// Right moves to the HD tab, and Up enters its row.
		box.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		box.key(KeyEvent.KEYCODE_DPAD_UP);
		GameInfoBean first = Application.apkList.get(0);
		// Items take ids counting up from view_hdgame_baseid, so base + 1 is the item of apkList
		// index 0.
		View item = box.top().findViewById(R.id.view_hdgame_baseid + 1);
		assertEquals(first.getGameName(), ((android.widget.TextView) item.findViewById(R.id.view_hdgame_app_img_text)).getText().toString());
		assertEquals("下载: " + first.getGameAlias(), ((android.widget.TextView) item.findViewById(R.id.view_hdgame_download)).getText().toString());
		assertEquals("操作: 遥控器/手柄", ((android.widget.TextView) item.findViewById(R.id.view_hdgame_operation)).getText().toString());
		item.requestFocus();
		box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(first.getGameId(), box.top().getIntent().getStringExtra("appbean_id"));
		assertTrue(box.waitUntil(30, () -> box.find("activity_info_but_id01").getVisibility() == View.VISIBLE));
		// A slow rate keeps the download running long enough for the row to show partial progress
		// after returning.
		server.rate = 40_000;
		box.click("activity_info_but_id01");
		assertTrue(box.waitUntil(20, () -> !text("activity_info_txt_progressinfo").isEmpty()));
		box.key(KeyEvent.KEYCODE_BACK);
		// The item view was found before the details opened, so its progress must be updated in
		// place.
		ProgressBar progress = item.findViewById(R.id.view_hdgame_progress);
		assertTrue(box.waitUntil(40, () -> progress.getVisibility() == View.VISIBLE && progress.getProgress() > 0));
	}
}
