/*
 * Holds the main activity for page-change callbacks and declares no methods of its own.
 */
package com.sysatia.gamemarket.activity;

import com.sysatia.gamemarket.view.HdGamePageChangeListener;

public class MainViewCallback implements HdGamePageChangeListener {

    final MainActivity activity;

    public MainViewCallback(MainActivity activity) {
        this.activity = activity;
    }
}
