/*
 * Updates the main activity's tab state when the pager settles on a page, while the scroll
 * callbacks do nothing.
 */
package com.sysatia.gamemarket.activity;

import android.support.v4.view.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    public PageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }


    public void onPageScrollStateChanged(int state) {
    }


    public void onPageSelected(int position) {
        this.activity.selectedTab = position;
        // selectedTab is set first so that onTabFocusChanged sees the new page.
        this.activity.onTabFocusChanged(this.activity.selectedTab, this.activity.focusedTab, this.activity.hasFocus);
        this.activity.focusNeighbor(position);
        // tabsTotal receives the selected position, for example 2 when the third page is chosen.
        this.activity.tabsTotal = position;
        this.activity.animationHelper.setButtonVisible(false);
        // The selection animation runs for focusedTab while the button is hidden.
        this.activity.animationHelper.animateSelection(this.activity.focusedTab, 1, null);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
