/*
 * Handles the preview dialog's left arrow by passing key code 21, KEYCODE_DPAD_LEFT, with a null
 * event to its gallery.
 */
package com.sysatia.gamemarket.dialog;

import android.view.View;

class LeftClickListener implements View.OnClickListener {
	final PreviewDialog owner;

	LeftClickListener(PreviewDialog previewDialog) {
		owner = previewDialog;
	}

	public void onClick(View v) {
		// 模拟方向键左
		owner.gallery.onKeyDown(21, null);
	}
}
