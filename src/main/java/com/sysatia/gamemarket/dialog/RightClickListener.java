package com.sysatia.gamemarket.dialog;

import android.view.View;

/**
 * Lets a click step the gallery forward one item. No KeyEvent is passed.
 */
class RightClickListener implements View.OnClickListener {
	final PreviewDialog owner;

	RightClickListener(PreviewDialog previewDialog) {
		owner = previewDialog;
	}

	public void onClick(View v) {
		// 模拟方向键右
		owner.gallery.onKeyDown(22, null);
	}
}
