/*
 * Row tag for the management screen. position indexes the activity's lists, and action names the
 * click, which ItemClickListener compares with "install" or "delete".
 */
package com.sysatia.gamemarket.activity;

public class ViewTag {
    final GameManagementActivity activity;
    public int position;
    public String action;

    public ViewTag(GameManagementActivity activity) {
        this.activity = activity;
        position = 0;
        action = null;
    }
}
