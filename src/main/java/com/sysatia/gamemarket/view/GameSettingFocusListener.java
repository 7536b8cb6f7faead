/*
 * Animates settings frames as focus moves, using the owning view's Context: it calls
 * AnimationHelper.highlightView when a frame gains focus and AnimationHelper.focusView when it
 * loses focus.
 */
package com.sysatia.gamemarket.view;

import android.view.View;

import com.sysatia.gamemarket.util.AnimationHelper;

class GameSettingFocusListener implements View.OnFocusChangeListener {
	final GameSettingView owner;

	GameSettingFocusListener(GameSettingView owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			AnimationHelper.highlightView(owner.context, v, null, true);
		} else {
			AnimationHelper.focusView(owner.context, v, null);
		}
	}
}
