/*
 * Moves one highlight button over a selected view with a 250 ms animation and sets its background
 * by selection type. setButton must be called before the other methods, which use the field
 * without a null check.
 */
package com.sysatia.gamemarket.util;

import android.animation.Animator;
import android.view.View;
import android.widget.Button;

import com.sysatia.gamemarket.R;

public class SelectedButtonHelper {
	Button button;

	/**
	 * Animates from the button's X and Y to the view's screen location, using the view's size as
	 * both start and end size. Types 0, 1 and 2 pick the frame, tab or search background; any
	 * other value keeps the current background.
	 */
	public void animateSelection(View view, int type, Animator.AnimatorListener listener) {
		int loc[] = new int[2];
		if (view == null)
			return;
		view.getLocationOnScreen(loc);
		AnimationHelper.animateBounds(button, view.getWidth(),
				view.getHeight(), view.getWidth(), view.getHeight(),
				(int) button.getX(), (int) button.getY(), loc[0], loc[1], 250,
				listener);
		switch (type) {
		case 0:
			button.setBackgroundResource(R.drawable.himegame_frame_selected_new);
			break;
		case 1:
			button.setBackgroundResource(R.drawable.himegame_tab_selected_bg);

			break;
		case 2:
			button.setBackgroundResource(R.drawable.himigame_search_but_select_bg);

			break;
		}
	}

	public void setButton(Button button) {
		this.button = button;
	}

	/**
	 * Toggles only between VISIBLE and INVISIBLE; a GONE button is left as it is.
	 */
	public void setButtonVisible(boolean bVisible) {
		if (bVisible && button.getVisibility() == View.INVISIBLE) {
			button.setVisibility(View.VISIBLE);
		} else if (!bVisible && button.getVisibility() == View.VISIBLE) {
			button.setVisibility(View.INVISIBLE);
		}
	}
}
