package com.sysatia.gamemarket.dialog;

import android.graphics.Color;
import android.view.View;

import com.sysatia.gamemarket.R;

class ButtonFocusListener implements View.OnFocusChangeListener {
	final UpdateDialog owner;

	ButtonFocusListener(UpdateDialog updateDialog) {
		owner = updateDialog;
	}

	/**
	 * hasFocus is ignored. Both buttons reset to dark grey, then the view whose focus just changed
	 * turns white.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		owner.sureButton.setTextColor(Color.DKGRAY);
		owner.cancelButton.setTextColor(Color.DKGRAY);

		if (v.getId() == R.id.dialog_updata_sure_but) {
			owner.sureButton.setTextColor(Color.WHITE);
		} else if (v.getId() == R.id.dialog_updata_canle_but) {
			owner.cancelButton.setTextColor(Color.WHITE);
		}

	}
}
