/*
 * Holds helpers for the game management tests. management() reaches the screen from the home
 * settings tab and then shows one tab. showTab waits on that tab's count line and the spinner. The
 * row lookups search the list container, whose child at index 0 is an anchor rather than a row.
 * Home must already be shown before management() is called.
 */
package com.sysatia.gamemarket.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import com.sysatia.gamemarket.R;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.activity.GameManagementActivity;

public abstract class ManagementTestBase extends TvTest {

	/** Opens game management from the settings tab and shows the tab with this id suffix. */
	protected void management(String tab) {
		box.find("activity_main_tab_textgamesetting").requestFocus();
		box.settle();
		box.click("view_settinggame_frameid01");
		assertEquals(GameManagementActivity.class, box.top().getClass());
		showTab(tab);
	}

	/** What the count line of each tab ends with once its list is shown. */
	private static final Map<String, String> COUNTED = Map.of("yi_an_zhuang", "个已安装应用",
			"xia_zai_zhong", "个应用正在下载", "ke_sheng_ji", "个可升级应用", "an_zhuang_bao", "个游戏安装包");

	/** Moves the focus to a tab and waits until its list has loaded. */
	protected void showTab(String tab) {
		box.find("activity_gamemanagement_fram_but_" + tab).requestFocus();
		// Both conditions are needed, because the count line can already carry the suffix while
		// the progress bar still shows a reload.
		assertTrue(tab, box.waitUntil(60, () -> text("activity_gamemanagement_num_text").endsWith(COUNTED.get(tab))
				&& box.find("progressbar").getVisibility() != View.VISIBLE));
	}

	/** The row of the list whose text view with this id shows this text, or null. */
	protected View rowWith(int textId, String text) {
		ViewGroup list = (ViewGroup) box.find("activity_gamemanagement_context_rela");
		// The loop starts at 1 to skip the anchor, and rows without a view of that id are passed
		// over.
		for (int i = 1; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(textId);
			if (t != null && t.getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The row of the list that shows this game's name. */
	protected View row(String name) {
		View row = rowWith(R.id.activity_applist_frame_appname, name);
		if (row == null) {
			// Failing here names the missing game, instead of leaving a null to break a later
			// call.
			throw new AssertionError("no row " + name);
		}
		return row;
	}

	/** The status line (已暂停, 等待下载 or empty) of a game's row in the downloading tab. */
	protected String status(String name) {
		// The lookup goes through row(), so a game that is not listed fails with its name.
		return ((TextView) row(name).findViewById(R.id.activity_applist_xiazaizhong_text_tishi)).getText().toString();
	}

	/** From home, two downloads started at this rate, then the downloading tab. */
	protected void downloadingTab(int rate) throws Exception {
		// with the emulator already on the box, only these two downloads are listed
		box.install(new java.io.File("target/stub-files/files/com.sysatia.emu.apk"));
		// The emulator apk goes on first, so only these two downloads are listed. The rate is set
		// before the downloads, so they start slowly.
		home();
		server.rate = rate;
		startDownload(4);
		startDownload(5);
		management("xia_zai_zhong");
	}

	/** The rows of the list shown, without its anchor. */
	protected int rows() {
		// The anchor child is subtracted, so an empty list gives 0.
		return ((ViewGroup) box.find("activity_gamemanagement_context_rela")).getChildCount() - 1;
	}
}
