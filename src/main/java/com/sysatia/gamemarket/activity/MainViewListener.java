/*
 * Holds the main activity for item-focus callbacks and declares no methods of its own.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.view.HdGameItemFocusListener;

public class MainViewListener implements HdGameItemFocusListener {

    final MainActivity activity;

    public MainViewListener(MainActivity activity) {
        this.activity = activity;
    }
}
