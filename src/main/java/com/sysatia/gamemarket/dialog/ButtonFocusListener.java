package com.sysatia.gamemarket.dialog;

import android.view.View;

import com.sysatia.gamemarket.R;

class ButtonFocusListener implements View.OnFocusChangeListener {
	final UpdateDialog owner;

	ButtonFocusListener(UpdateDialog updateDialog) {
		owner = updateDialog;
	}

	/**
	 * hasFocus is ignored. Both buttons reset to grey 0xFF444444, then the view whose focus just
	 * changed turns white (-1).
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		owner.sureButton.setTextColor(-12303292);
		owner.cancelButton.setTextColor(-12303292);

		if (v.getId() == R.id.dialog_updata_sure_but) {
			owner.sureButton.setTextColor(-1);
		} else if (v.getId() == R.id.dialog_updata_canle_but) {
			owner.cancelButton.setTextColor(-1);
		}

	}
}
