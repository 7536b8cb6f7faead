/*
 * Background job that fetches the hot and new game lists (up to "30" each), sorts them, and splits
 * the hot list into handheld, mouse and remote sublists via GameFilter. It then signals the list
 * screen's handler. All results are written into the activity's fields on this thread before the
 * message is sent.
 */
package com.sysatia.gamemarket.activity;

import java.util.Collections;

import com.sysatia.gamemarket.api.MarketApi;
import com.sysatia.gamemarket.bean.GameInfoBean;

class HotNewLoader implements Runnable {
    final GamelistActivity activity;

    HotNewLoader(GamelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MarketApi marketapi = new MarketApi();
        // Hot games are sorted by alias (sortType 1) and new games by remark (sortType 2). A null
        // result is stored as null and left unsorted.
        activity.allGames = marketapi.getAppsByPath("hot", "30");
        if (activity.allGames != null)
            Collections.sort(activity.allGames, new GameComparator(activity, 1));
        marketapi = new MarketApi();
        activity.latestGames = marketapi.getAppsByPath("new", "30");
        if (activity.latestGames != null)
            Collections.sort(activity.latestGames, new GameComparator(activity, 2));
        // The three sublists are rebuilt only when the first hot game has a non-blank package
        // name. Otherwise they keep their previous values.
        if (activity.allGames != null && activity.allGames.size() > 0) {
            String packageName = ((GameInfoBean) activity.allGames.get(0)).getGamePackageName();
            if (packageName != null && !"".equals(packageName.trim())) {
                activity.handheldGames = (new GameFilter(activity, activity.allGames)).filterByTag(3);
                activity.mouseGames = (new GameFilter(activity, activity.allGames)).filterByTag(1);
                activity.remoteGames = (new GameFilter(activity, activity.allGames)).filterByTag(2);
            }
        }
        // Message 1 is sent even when both fetches returned null, so ListHandler clears the views
        // and shows list 1 either way.
        activity.handler.sendEmptyMessage(1);
    }
}
