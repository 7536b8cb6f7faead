package com.sysatia.gamemarket.activity;

import java.util.ArrayList;
import java.util.Iterator;

import com.sysatia.gamemarket.bean.GameInfoBean;

class GameFilter {
    final GamelistActivity activity;
    private ArrayList games;

    public GameFilter(GamelistActivity gamelistactivity, ArrayList arrayList) {
        activity = gamelistactivity;
        games = arrayList;
    }

    /**
     * Returns a new list of the games whose environment string contains the tag digit, and leaves
     * the source unchanged. Tags other than 1, 2 or 3 return a full copy.
     */
    public ArrayList filterByTag(int i) {
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        arrayList.addAll(games);
        Iterator it = null;
        if (i == 3) {
            it = games.iterator();
            // The source is iterated while the copy is edited, so the iterator never sees a
            // change.
            while (it.hasNext()) {
                GameInfoBean mGameInfoBean = (GameInfoBean) it.next();
                // contains() matches the digit anywhere, so for example "13" passes both tag 1 and
                // tag 3.
                if (!mGameInfoBean.getGameOperaenv().contains("3")) {
                    arrayList.remove(mGameInfoBean);
                }
            }
        } else if (i == 2) {
            it = games.iterator();
            while (it.hasNext()) {
                GameInfoBean mGameInfoBean2 = (GameInfoBean) it.next();
                if (!mGameInfoBean2.getGameOperaenv().contains("2")) {
                    arrayList.remove(mGameInfoBean2);
                }
            }
        } else if (i == 1) {
            it = games.iterator();
            while (it.hasNext()) {
                GameInfoBean mGameInfoBean3 = (GameInfoBean) it.next();
                if (!mGameInfoBean3.getGameOperaenv().contains("1")) {
                    arrayList.remove(mGameInfoBean3);
                }
            }
        }
        return arrayList;
    }
}
