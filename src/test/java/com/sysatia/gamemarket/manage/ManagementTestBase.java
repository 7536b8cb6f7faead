package com.sysatia.gamemarket.manage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

	protected void showTab(String tab) {
		box.find("activity_gamemanagement_fram_but_" + tab).requestFocus();
		box.waitFor(1.5);
	}

	/** The row of the list that shows this game's name. */
	protected View row(String name) {
		ViewGroup list = (ViewGroup) box.find("activity_gamemanagement_context_rela");
		for (int i = 1; i < list.getChildCount(); i++) {
			TextView n = list.getChildAt(i).findViewById(R.id.activity_applist_frame_appname);
			if (n != null && n.getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The rows of the list shown, without its anchor. */
	protected int rows() {
		return ((ViewGroup) box.find("activity_gamemanagement_context_rela")).getChildCount() - 1;
	}
}
