/*
 * Marks a listed game as open whenever a package broadcast names it, whatever the broadcast's
 * action.
 */
package com.sysatia.gamemarket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sysatia.gamemarket.bean.GameInfoBean;

class RecentPackageReceiver extends BroadcastReceiver {

    final RecentadMyGameActivity activity;

    RecentPackageReceiver(RecentadMyGameActivity mainActivity) {
        this.activity = mainActivity;
    }


    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getDataString().replace("package:", "");

        // A negative index means the package is not listed and the broadcast is ignored, and the
        // item view's tag must be a GameInfoBean.
        int indexOfPackage = activity.indexOfPackage(packageName);
        if (indexOfPackage >= 0) {
            ((GameInfoBean) ((View) activity.itemViews.get(indexOfPackage)).getTag()).setOpen(true);
        }
    }
}
