/*
 * Turns clicks in RelaxedGameView into activity launches, after first showing a failure toast and
 * stopping if the network is unavailable.
 */
package com.sysatia.gamemarket.view;

import android.view.View;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.ActivityLauncher;
import com.sysatia.gamemarket.util.HttpRequest;
import com.sysatia.gamemarket.util.ToastUtil;

public class RelaxedClickListener implements View.OnClickListener {
    final RelaxedGameView parent;

    public RelaxedClickListener(RelaxedGameView relaxedGameView) {
        this.parent = relaxedGameView;
    }

    @Override
    public void onClick(View view) {
        if (!HttpRequest.isNetworkAvailable(this.parent.context)) {
            ToastUtil.showMediumToast(this.parent.context, "获取数据失败!");
            return;
        }
        int i = (Integer) view.getTag();
        // Tags 0 to 5 are game frames that open a category from categoryList; app frame tags start
        // at 6, so tag 8 opens bannerList entry 2.
        if (i >= this.parent.gameFrames.length) {
            ActivityLauncher.startGameInfo(this.parent.context, i - this.parent.gameFrames.length, Application.bannerList);
        } else {
            ActivityLauncher.startGameList(this.parent.context, i, Application.categoryList);
        }
    }
}
