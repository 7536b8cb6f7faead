/*
 * Checks that MainActivity, after only onCreate, shows six tab labels in a fixed order and a
 * ViewPager whose adapter reports six pages. Tab ids and expected texts are paired by index, so
 * both arrays must keep the same length and order.
 */
package com.sysatia.gamemarket.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sysatia.gamemarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void createsSixTabsAndPages() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity activity = controller.get();
		int[] tabs = { R.id.activity_main_tab_textremand, R.id.activity_main_tab_texthdgame,
				R.id.activity_main_tab_textemulator, R.id.activity_main_tab_textrelaxed,
				R.id.activity_main_tab_textactiongame, R.id.activity_main_tab_textgamesetting };
		String[] texts = { "推荐", "高清游戏", "模拟器", "轻松一刻", "动作竞速", "游戏设置" };
		// The loop runs to tabs.length, so a texts array shorter than tabs would throw instead of
		// failing an assertion.
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(texts[i], ((TextView) activity.findViewById(tabs[i])).getText().toString());
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_main_view_pager);
		assertEquals(6, pager.getAdapter().getCount());
	}
}
