/*
 * Handles clicks on the management action dialog's buttons. Each button's tag, set by
 * ManagementDialog, names the action, and the current tab decides which actions apply. Tab 1 opens
 * or uninstalls an installed game, tab 2 manages an in-progress download, and tab 3 adds update
 * and install actions. Most branches hide the popup, then change the activity's shared download
 * state (downloadStates, canRefresh, progressPercent) or the dialog buttons' tags and icons.
 */
package com.sysatia.gamemarket.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.api.GameTimer;
import com.sysatia.gamemarket.util.DownloadList;
import com.sysatia.gamemarket.util.DownloadServiceStarter;
import com.sysatia.gamemarket.util.GameCache;
import com.sysatia.gamemarket.util.GameOperations;
import com.sysatia.gamemarket.util.HttpRequest;
import com.sysatia.gamemarket.util.ToastUtil;

class ManagementButtonListener implements View.OnClickListener {
    final GameManagementActivity activity;

    ManagementButtonListener(GameManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Tabs other than 1, 2 and 3 ignore the click.
        switch (activity.currentTab) {
            case 1:
                activity.hideActionPopup();
                // Tab 1 tags are boxed string-resource ids, so the comparison is against
                // Integer.valueOf, not a String.
                if (view.getTag().equals(Integer.valueOf(R.string.activity_gameinfo_but1_frame_dakai))) {
                    // A timer starts only if openGame reports success. Any earlier timer is
                    // finished and replaced, so pendingAction holds at most one GameTimer built
                    // with the handler, 11 and the current item.
                    if (GameOperations.openGame(activity.context, activity.currentItem)) {
                        if (activity.pendingAction != null) {
                            activity.pendingAction.finishTimer();
                            activity.pendingAction = null;
                        }
                        activity.pendingAction = new GameTimer(activity.handler, 11, activity.currentItem);
                        activity.pendingAction.startTimer();
                    }
                    break;
                }
                if (view.getTag().equals(Integer.valueOf(R.string.activity_gameinfo_but2_frame_xiezai))) {
                    // Clears any batch uninstall selection before uninstalling the current game.
                    activity.uninstallSelected.clear();
                    GameOperations.deleteGame(activity.context, activity.currentItem);
                    // Only entries that are not plain package files are removed from the list here
                    if (!activity.currentItem.getGameDownloadurl().endsWith(".apk")
                            && !activity.currentItem.getGameDownloadurl().endsWith(".hfly")) {
                        activity.removeInstalledItem(activity.currentItem);
                    }
                }
                break;

            case 2:
                activity.hideActionPopup();
                Log.d(activity.logTag, (new StringBuilder("getTag:")).append(view.getTag()).toString());
                // Tab 2 tags are Strings. delDownLoad hands off to completeCurrentItem.
                if (view.getTag().equals("delDownLoad")) {
                    activity.completeCurrentItem();
                    break;
                }
                // delDownLoad2 sets the row's status text to the paused string and removes the
                // game from GameCache by download URL. It then stores true for this position in
                // downloadStates and allows a refresh.
                if (view.getTag().equals("delDownLoad2")) {
                    ((TextView) activity.statusTexts.get(activity.currentPosition)).setText(activity.context.getText(R.string.isPuse));
                    GameCache.removeGame(activity.currentItem.getGameDownloadurl());
                    activity.downloadStates.put(activity.currentPosition, true);
                    activity.canRefresh = true;
                    break;
                }
                // Start and pause share one path, and the tag value itself is not branched on
                // here.
                if (view.getTag().equals("starDownLoad") || view.getTag().equals("pauseDownLoad")) {
                    // With no network, only a toast is shown and no state changes.
                    if (!HttpRequest.isNetworkAvailable(activity.context)) {
                        ToastUtil.showMediumToast(activity.context, activity.getResources().getString(R.string.neterror));
                        break;
                    }
                    // At 99 or above, the click only resets progressPercent and requests a
                    // refresh. For example, 99 becomes 0 and Download is not called.
                    if (activity.progressPercent >= 99) {
                        activity.progressPercent = 0;
                        activity.canRefresh = true;
                        break;
                    }
                    // Otherwise Download receives the clicked view before onDownloadToggle runs;
                    // tab 3 keeps the same order.
                    activity.Download(view);
                    activity.onDownloadToggle();
                    break;
                }
                break;

            case 3:
                // In tab 3, start and pause are checked first and do not hide the popup, unlike
                // the other tab 3 actions.
                if (view.getTag().equals("starDownLoad") || view.getTag().equals("pauseDownLoad")) {
                    if (!HttpRequest.isNetworkAvailable(activity.context)) {
                        ToastUtil.showMediumToast(activity.context, activity.getResources().getString(R.string.neterror));
                        break;
                    }
                    if (activity.progressPercent >= 99) {
                        activity.progressPercent = 0;
                        activity.canRefresh = true;
                        break;
                    }
                    activity.Download(view);
                    activity.onDownloadToggle();
                    break;
                }
                if (view.getTag().equals("delDownLoad")) {
                    activity.hideActionPopup();
                    // setUpdating(false) runs before completeCurrentItem here, and in tab 3 only.
                    activity.setUpdating(false);
                    activity.completeCurrentItem();
                    break;
                }
                // As in tab 2, the row shows the paused string and the game leaves GameCache, but
                // downloadStates is not touched in this tab.
                if (view.getTag().equals("delDownLoad2")) {
                    activity.hideActionPopup();
                    ((TextView) activity.statusTexts.get(activity.currentPosition)).setText(activity.context.getText(R.string.isPuse));
                    GameCache.removeGame(activity.currentItem.getGameDownloadurl());
                    // If the popup still exists, button 0 becomes start and button 1 becomes a
                    // visible cancel tagged delDownLoad, so the next click can restart or cancel.
                    if (activity.actionPopup != null) {
                        activity.downloadButtons[0].setTag("starDownLoad");
                        activity.downloadIcons[0].setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.activity_management_bag_kaishi));
                        activity.downloadButtons[1].setVisibility(View.VISIBLE);
                        activity.downloadIcons[1].setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.activity_management_bag_quxiao));
                        activity.downloadButtons[1].setTag("delDownLoad");
                    }
                    activity.canRefresh = true;
                } else
                if (view.getTag().equals("gengxin")) {
                    // Update requires network. It resets the row's status and progress, marks
                    // updating, turns button 0 into pause and queues the item with DownloadList.
                    // It then starts the download service and stores false for this position in
                    // downloadStates before scheduling a status poll.
                    if (!HttpRequest.isNetworkAvailable(activity.context)) {
                        ToastUtil.showMediumToast(activity.context, activity.getResources().getString(R.string.neterror));
                        break;
                    }
                    activity.hideActionPopup();
                    activity.downloadButtons[1].setVisibility(View.VISIBLE);
                    ((TextView) activity.statusTexts.get(activity.currentPosition)).setText("");
                    ((ProgressBar) activity.progressBars.get(activity.currentPosition)).setProgress(0);
                    activity.setUpdating(true);
                    activity.downloadIcons[0].setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.activity_management_bag_zhangting));
                    activity.downloadButtons[0].setTag("pauseDownLoad");
                    DownloadList.addDownload(activity.currentItem);
                    DownloadServiceStarter.startDownload(activity.currentItem);
                    activity.downloadStates.put(activity.currentPosition, false);
                    activity.scheduleStatusPoll();
                    break;
                } else
                if (view.getTag().equals("anzhuang")) {
                    // Install hides and dismisses the popup, sets the activity window's system UI
                    // visibility to 2, installs the game and schedules a status poll.
                    activity.hideActionPopup();
                    activity.actionPopup.dismiss();
                    ((Activity) activity.context).getWindow().getDecorView().setSystemUiVisibility(2);
                    GameOperations.installGame(activity.currentItem);
                    activity.scheduleStatusPoll();
                }
                break;

            default:
                break;
        }
    }
}
