/*
 * Focus listener bound to a GameManagementActivity; onFocusChange has an empty body, so focus
 * changes on views it is attached to trigger nothing.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class ManagementFocusListener implements View.OnFocusChangeListener {
	
	final GameManagementActivity activity;

	ManagementFocusListener(GameManagementActivity activity){
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onFocusChange(View v, boolean hasFocus){
	
	}
}
