/*
 * Animates recommendation frames and drives a delayed message. Gaining focus posts a what=100
 * message carrying the view to the owner's Handler after 200 ms. Losing focus removes every
 * pending what=100 message on that Handler, so a quick pass over the frames delivers nothing.
 */
package com.sysatia.gamemarket.view;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;

import com.sysatia.gamemarket.util.AnimationHelper;

class RecommendFocusListener implements View.OnFocusChangeListener {
	final RecommendGameView owner;

	RecommendFocusListener(RecommendGameView owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int position = ((Integer) v.getTag()).intValue();
		if (hasFocus) {
			AnimationHelper.highlightView(owner.context, v, null, true);
			Message message = Message.obtain();
			message.obj = v;
			message.what = 100;
			owner.handler.sendMessageDelayed(message, 200);
		} else {
			position = position - 2;
			AnimationHelper.focusView(owner.context, v, null);
			owner.handler.removeMessages(100);
			// Only tags 2–7 map to titleViews 0–5; for example, tag 5 hides titleViews[3]. Tags 0,
			// 1 and 8–10 hide nothing.
			if (position >= 0 && position < owner.titleViews.length) {
				owner.titleViews[position].setVisibility(View.INVISIBLE);
			}
		}
	}
}
