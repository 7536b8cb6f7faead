/*
 * Builds a filtered copy of a game list. The copy keeps only games whose operating-environment
 * string contains the digit for the requested tag, and the source list is left unchanged.
 */
package com.sysatia.gamemarket.activity;

import java.util.ArrayList;
import java.util.Iterator;

import com.sysatia.gamemarket.bean.GameInfoBean;

class GameFilter {
    final GamelistActivity activity;
    private ArrayList games;

    public GameFilter(GamelistActivity activity, ArrayList games) {
        this.activity = activity;
        this.games = games;
    }

    /**
     * Tags 1, 2 and 3 match "1", "2" and "3" by substring, so an env of "13" passes both tag 1 and
     * tag 3. Any other tag returns an unfiltered copy. A null env string throws
     * NullPointerException.
     */
    public ArrayList filterByTag(int tag) {
        ArrayList filtered = new ArrayList();
        // The loops iterate the original list and remove from the copy, so removal never disturbs
        // the iterator. Each remove call drops the first equal element.
        filtered.addAll(games);
        Iterator it = null;
        if (tag == 3) {
            it = games.iterator();
            while (it.hasNext()) {
                GameInfoBean game = (GameInfoBean) it.next();
                if (!game.getGameOperaenv().contains("3")) {
                    filtered.remove(game);
                }
            }
        } else if (tag == 2) {
            it = games.iterator();
            while (it.hasNext()) {
                GameInfoBean game = (GameInfoBean) it.next();
                if (!game.getGameOperaenv().contains("2")) {
                    filtered.remove(game);
                }
            }
        } else if (tag == 1) {
            it = games.iterator();
            while (it.hasNext()) {
                GameInfoBean game = (GameInfoBean) it.next();
                if (!game.getGameOperaenv().contains("1")) {
                    filtered.remove(game);
                }
            }
        }
        return filtered;
    }
}
