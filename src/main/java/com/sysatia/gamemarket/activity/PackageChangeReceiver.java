/*
 * Keeps the game info screen's state and buttons in step with installs and removals of the shown
 * game. Both branches do the same work, and broadcasts for other packages are ignored.
 */
package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {

    final GameInfoActivity activity;

    PackageChangeReceiver(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }


    public void onReceive(Context context, Intent intent) {
        // The "package:" prefix is stripped so the name can be compared with the game's package
        // name, and gameInfo must be set before broadcasts arrive.
        String packageName = intent.getDataString().replace("package:", "");
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            if(packageName.equals(this.activity.gameInfo.getGamePackageName())) {
                this.activity.updateStateByType(this.activity.gameInfo);
                this.activity.refreshButtons();
            }
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            if(packageName.equals(this.activity.gameInfo.getGamePackageName())) {
                this.activity.updateStateByType(this.activity.gameInfo);
                this.activity.refreshButtons();
            }
        }
    }
}
