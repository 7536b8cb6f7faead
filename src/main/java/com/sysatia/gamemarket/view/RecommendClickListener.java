/*
 * Routes clicks on the recommend page to activities, using the integer tag each clicked view
 * carries. Tags below the parent's itemFrames length pick a game from Application.gameList, which
 * opens only when the network check passes and otherwise shows a failure toast. Higher tags
 * dispatch on the view id to three fixed entry frames.
 */
package com.sysatia.gamemarket.view;

import android.view.View;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.ActivityLauncher;
import com.sysatia.gamemarket.util.HttpRequest;
import com.sysatia.gamemarket.util.ToastUtil;

public class RecommendClickListener implements View.OnClickListener {
    /**
     * Host view whose context and itemFrames are read on every click.
     */
    final RecommendGameView parent;

    public RecommendClickListener(RecommendGameView recommendGameView) {
        this.parent = recommendGameView;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a non-null Integer; a view without one throws on unboxing.
        int index = (Integer) view.getTag();
        if (index >= this.parent.itemFrames.length) {
            // Tags past the game items belong to the fixed entry frames
            switch (view.getId()) {
                case R.id.view_remmondgame_frameid01:
                    ActivityLauncher.startRecentPlayed(this.parent.context);
                    return;
                case R.id.view_remmondgame_frameid02:
                    // Only the second fixed frame checks the network first; the first and third
                    // open without it.
                    if (HttpRequest.isNetworkAvailable(this.parent.context)) {
                        ActivityLauncher.startLatestGames(this.parent.context);
                        return;
                    } else {
                        ToastUtil.showMediumToast(this.parent.context, "获取数据失败!");
                        return;
                    }
                case R.id.view_remmondgame_frameid03:
                    ActivityLauncher.startRecentGames(this.parent.context);
                    return;
                default:
                    return;
            }
        } else if (!HttpRequest.isNetworkAvailable(this.parent.context)) {
            ToastUtil.showMediumToast(this.parent.context, "获取数据失败!");
        } else {
            ActivityLauncher.startGameInfo(this.parent.context, index, Application.gameList);
        }
    }
}
