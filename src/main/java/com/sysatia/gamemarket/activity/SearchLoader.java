/*
 * Background job for a keyword search. It fetches recommended apps, keeps one copy sorted by alias
 * and another by remark, splits the result into three input-type lists via GameFilter, and sends
 * message 1 so the list screen redraws.
 */
package com.sysatia.gamemarket.activity;

import java.util.ArrayList;
import java.util.Collections;

import com.sysatia.gamemarket.api.MarketApi;
import com.sysatia.gamemarket.bean.GameInfoBean;

class SearchLoader implements Runnable {
    final GamelistActivity activity;
    private final String keyword;

    SearchLoader(GamelistActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        activity.allGames = (new MarketApi()).getRecommendedApps(keyword);
        // latestGames is always a new list, left empty when the fetch returns null, so the sort
        // below never receives null.
        activity.latestGames = new ArrayList();
        if (activity.allGames != null) {
            // Both lists hold the same GameInfoBean references; only their order differs.
            activity.latestGames.addAll(activity.allGames);
            Collections.sort(activity.allGames, new GameComparator(activity, 1));
        }
        Collections.sort(activity.latestGames, new GameComparator(activity, 2));
        // The filtered lists are replaced only if the first result has a non-blank package name.
        // Otherwise their earlier values remain.
        if (activity.allGames != null && activity.allGames.size() > 0) {
            String packageName = ((GameInfoBean) activity.allGames.get(0)).getGamePackageName();
            if (packageName != null && !"".equals(packageName.trim())) {
                activity.handheldGames = (new GameFilter(activity, activity.allGames)).filterByTag(3);
                activity.mouseGames = (new GameFilter(activity, activity.allGames)).filterByTag(1);
                activity.remoteGames = (new GameFilter(activity, activity.allGames)).filterByTag(2);
            }
        }
        activity.handler.sendEmptyMessage(1);
    }
}
