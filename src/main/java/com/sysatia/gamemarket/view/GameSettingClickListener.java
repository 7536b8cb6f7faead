/*
 * Routes clicks on the settings grid to activities by the clicked view's id, passing each target
 * its options in a Bundle. The frameid01 frame opens GameManagementActivity. The frameid03, 04, 05
 * and 06 frames open GameSettingActivity with a numeric type and a title string read from
 * resources. The frameid05 click also starts a background GameSettingLoadTask and launches through
 * startSettingsForResult.
 */
package com.sysatia.gamemarket.view;

import android.os.Bundle;
import android.view.View;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.activity.GameManagementActivity;
import com.sysatia.gamemarket.activity.GameSettingActivity;
import com.sysatia.gamemarket.util.ActivityLauncher;

public class GameSettingClickListener implements View.OnClickListener {

	final GameSettingView owner;

	public GameSettingClickListener(GameSettingView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		Bundle bundle = new Bundle();
		// Dispatch is by view id, not by the tag GameSettingView sets. A click on frameid02, or on
		// any other view without a case here, does nothing.
		switch (tag) {
		case R.id.view_settinggame_frameid01:
			bundle.putInt("ACTIVITY_TYPE", 1);
			ActivityLauncher.startActivityWithExtras(owner.context, GameManagementActivity.class, bundle);
			break;

		case R.id.view_settinggame_frameid03:
			bundle.putInt("settinggametype", 0);
			bundle.putString("settinggametypetitile", owner.getResources().getString(R.string.view_settinggame_text_text_id03));
			ActivityLauncher.startActivityWithExtras(owner.context, GameSettingActivity.class, bundle);
			break;

		case R.id.view_settinggame_frameid04:
			bundle.putInt("settinggametype", 2);
			bundle.putString("settinggametypetitile", owner.getResources().getString(R.string.view_settinggame_text_text_id04));
			ActivityLauncher.startActivityWithExtras(owner.context, GameSettingActivity.class, bundle);
			break;

		case R.id.view_settinggame_frameid05:
			// The load task runs on its own thread while the activity launches straight away, so
			// nothing here waits for it. The launch uses request code 1.
			new Thread(new GameSettingLoadTask(this)).start();
			bundle.putInt("settinggametype", 3);
			bundle.putString("settinggametypetitile", owner.getResources().getString(R.string.view_settinggame_text_text_id05));
			ActivityLauncher.startSettingsForResult(owner.context, GameSettingActivity.class, bundle, 1);
			break;

		case R.id.view_settinggame_frameid06:
			bundle.putInt("settinggametype", 1);
			bundle.putString("settinggametypetitile", owner.getResources().getString(R.string.view_settinggame_text_text_id06));
			ActivityLauncher.startActivityWithExtras(owner.context, GameSettingActivity.class, bundle);
			break;
		}
	}
}
