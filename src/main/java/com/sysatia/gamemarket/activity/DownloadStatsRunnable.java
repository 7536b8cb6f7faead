/*
 * Joins the installed apps' game ids and version codes into two underscore-separated strings and
 * stores the market's answer for that set in Application.installedList. If there are no local
 * apps, it returns and leaves that list alone.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.api.MarketApi;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.AppUtils;

import java.util.ArrayList;

class DownloadStatsRunnable implements Runnable {
    final MainActivity activity;
    DownloadStatsRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        ArrayList<GameInfoBean> list = AppUtils.loadLocalApps(activity.context);
        if (list == null || list.size() == 0)
            return;
        StringBuffer sbTemp = new StringBuffer();
        StringBuffer sbVersionTemp = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            GameInfoBean temp = list.get(i);
            // For ids 12 and 40 with versions 3 and 7 this builds "12_40_" and "3_7_", each with a
            // trailing underscore; the positions pair each id with its version.
            sbTemp = sbTemp.append(temp.getGameId()).append("_");
            sbVersionTemp = sbVersionTemp.append(temp.getGameVersionCode()).append("_");
        }
        if(!sbVersionTemp.equals("")){
            Application.installedList = new MarketApi().getAppsByIdsAndVersions(sbTemp.toString(), sbVersionTemp.toString());
        }
    }
}
