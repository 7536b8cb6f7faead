/*
 * Applies the nickname whose index is stored as an Integer in the clicked view's tag. A tag of any
 * other type throws ClassCastException.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final GameSettingActivity activity;

    TagClickListener(GameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.applyNickname(((Integer) view.getTag()).intValue());
    }
}
