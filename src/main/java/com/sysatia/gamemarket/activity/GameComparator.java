/*
 * Orders GameInfoBean items, highest first, by a number parsed from one of their string fields.
 * HotNewLoader and SearchLoader use it with Collections.sort.
 */
package com.sysatia.gamemarket.activity;

import java.util.Comparator;

import com.sysatia.gamemarket.bean.GameInfoBean;

class GameComparator implements Comparator {
    final GamelistActivity activity;
    private int sortType;

    public GameComparator(GamelistActivity activity, int sortType) {
        this.activity = activity;
        this.sortType = sortType;
    }

    // Sorts in descending order of the chosen numeric field
    public int compareItems(GameInfoBean first, GameInfoBean second) {
        int firstValue = 0;
        int secondValue = 0;
        // sortType 1 parses the alias. sortType 2 parses the remark with every '-' removed, so
        // "12-34" becomes 1234. Any other type leaves both values 0, so every pair compares equal.
        // A non-numeric field throws NumberFormatException out of the sort.
        if (this.sortType == 1) {
            firstValue = Integer.parseInt(first.getGameAlias());
            secondValue = Integer.parseInt(second.getGameAlias());
        } else if (this.sortType == 2) {
            firstValue = Integer.parseInt(first.getGameRemark().replaceAll("-", ""));
            secondValue = Integer.parseInt(second.getGameRemark().replaceAll("-", ""));
        }
        // Second minus first: for values 30 and 10 this returns -20, so the 30 item sorts ahead.
        return secondValue - firstValue;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareItems((GameInfoBean) first, (GameInfoBean) second);
    }
}
