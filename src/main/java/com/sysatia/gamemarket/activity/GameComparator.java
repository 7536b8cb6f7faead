package com.sysatia.gamemarket.activity;

import java.util.Comparator;

import com.sysatia.gamemarket.bean.GameInfoBean;

class GameComparator implements Comparator {
    final GamelistActivity activity;
    private int sortType;

    public GameComparator(GamelistActivity gamelistactivity, int i) {
        activity = gamelistactivity;
        sortType = i;
    }

    // Sorts in descending order of the chosen numeric field
    public int compareItems(GameInfoBean mGameInfoBean1, GameInfoBean mGameInfoBean2) {
        int i = 0;
        int i2 = 0;
        if (this.sortType == 1) {
            // Type 1 compares alias as an integer. Type 2 removes dashes from remark, so "12-05"
            // gives 1205. Non-numeric text throws NumberFormatException, and any other type treats
            // all items as equal.
            i = Integer.parseInt(mGameInfoBean1.getGameAlias());
            i2 = Integer.parseInt(mGameInfoBean2.getGameAlias());
        } else if (this.sortType == 2) {
            i = Integer.parseInt(mGameInfoBean1.getGameRemark().replaceAll("-", ""));
            i2 = Integer.parseInt(mGameInfoBean2.getGameRemark().replaceAll("-", ""));
        }
        return i2 - i;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareItems((GameInfoBean) obj, (GameInfoBean) obj2);
    }
}
