/*
 * Tracks and animates focus in the game row. Every change records the view's tag, which is its
 * apkList position, as focusedIndex. A loss also stores that position as lastFocusedIndex, which
 * requestLastFocus uses to return focus to the item that was left most recently.
 */
package com.sysatia.gamemarket.view;

import android.annotation.SuppressLint;
import android.view.View;

import com.sysatia.gamemarket.util.AnimationHelper;

class HdGameFocusListener implements View.OnFocusChangeListener {
	final HdGameListView owner;

	HdGameFocusListener(HdGameListView owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.focusedIndex = ((Integer) v.getTag()).intValue();
		if (hasFocus) {
			AnimationHelper.highlightView(owner.context, v, null, true);
		} else {
			AnimationHelper.focusView(owner.context, v, null);
			owner.lastFocusedIndex = ((Integer) v.getTag()).intValue();
		}
	}
}
