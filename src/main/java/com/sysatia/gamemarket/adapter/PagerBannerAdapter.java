/*
 * Serves a fixed list of prebuilt page views to a ViewPager. The constructor copies the caller's
 * list into its own, instantiateItem adds the stored view and returns that view as the page key,
 * destroyItem removes it again, and isViewFromObject checks that the two are the same object.
 */
package com.sysatia.gamemarket.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class PagerBannerAdapter extends PagerAdapter {

	private ArrayList pages = new ArrayList();

	public PagerBannerAdapter(ArrayList pages) {
		this.pages.clear();
		this.pages.addAll(pages);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
