/*
 * Shows an offline screen with two button handlers: one opens the recent-games screen and the
 * other opens the system wireless settings.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.util.ActivityLauncher;

public class NoInternetActivity extends Activity {

	public void gotomygame(View view){
		ActivityLauncher.startRecentGames(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_interner);
	}

	/**
	 * Finishing on pause keeps this screen out of the back stack, so returning from settings or
	 * from the games screen does not show it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		super.onResume();
	}

	public void setInternet(View view) {
		startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}
}
