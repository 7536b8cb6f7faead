/*
 * Handler created on the constructing thread's looper that turns codes from the activity's
 * workers, timers and listeners into UI work. That work covers opening the no-network screen,
 * applying tab focus, reporting online time, opening home, showing the account dialog, finishing
 * progress and polling load tasks. It also reveals the second child of a frame.
 */
package com.sysatia.gamemarket.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.ActivityLauncher;

class UiMessageHandler extends Handler {
    final MainActivity activity;

    UiMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 15:
                // Sent by the connectivity receiver when the network drops during loading; this
                // screen finishes as the other one opens.
                ActivityLauncher.startActivityAndFinish(activity.context, NoInternetActivity.class);
                break;
            case 94:
                // Reads the focus fields the focus listener wrote before posting. Gaining focus
                // animates the tab and shows the button, and losing focus hides the button.
                activity.onTabFocusChanged(activity.selectedTab, activity.focusedTab, activity.hasFocus);
                if(activity.hasFocus){
                    activity.animationHelper.animateSelection(activity.focusedTab,1, null);
                    activity.animationHelper.setButtonVisible(true);
                }else{
                    activity.animationHelper.setButtonVisible(false);
                }
                break;
            case 95:
                activity.reportOnlineTime();
                break;
            case 96:
                // The nickname label is set only when the user cache has entries; home opens in
                // either case.
                if(Application.memoryCache.size() != 0){
                    activity.nicknameText.setText("昵称：" + (String) Application.memoryCache.get("username"));
                }
                activity.openHome();
                break;
            case 97:
                activity.createAccountDialog();
                break;
            case 98:
                // Code 98 forces progress to finish at 100 percent whatever loadPercent holds.
                activity.onProgressDone(100);
                break;
            case 99:
                activity.onLoadTaskTick();
                break;
            case 100:
                FrameLayout main_layout = (FrameLayout) msg.obj;
                if(main_layout.getChildCount()>1){
                    main_layout.getChildAt(1).setVisibility(View.VISIBLE);
                }
                break;
            case 101:
                FrameLayout fl_layout = (FrameLayout) msg.obj;
                // Unlike codes 100, 102, 103 and 104, code 101 does not check the child count, so
                // its frame must have at least two children.
                fl_layout.getChildAt(1).setVisibility(View.VISIBLE);
                break;
            case 102:
                FrameLayout bf_layout = (FrameLayout) msg.obj;
                if(bf_layout.getChildCount() > 1){
                    bf_layout.getChildAt(1).setVisibility(View.VISIBLE);
                }
                break;
            case 103:
                FrameLayout ny_layout = (FrameLayout) msg.obj;
                if (ny_layout.getChildCount() > 1) {
                    ny_layout.getChildAt(1).setVisibility(View.VISIBLE);
                }
                break;
            case 104:
                FrameLayout zj_layout = (FrameLayout) msg.obj;
                if (zj_layout.getChildCount() > 1) {
                    zj_layout.getChildAt(1).setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
