/*
 * Builds and shows the bottom-anchored action dialog for the management screen. It stores its
 * three buttons and icons in the activity's shared downloadButtons and downloadIcons arrays, then
 * sets each button's tag and icon from the current tab, whether the item's URL is found by
 * indexOfInstalled, isStartButton and flag. ManagementButtonListener later reads those tags to
 * pick an action, and DialogKeyListener forwards navigation keys. The caller attaches the click
 * listener with setButtonListener after construction.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sysatia.gamemarket.R;

/**
 * Each instance owns one AlertDialog and writes into the activity's arrays, so the activity refers
 * to the views of the most recently created dialog.
 */
public class ManagementDialog {
    final GameManagementActivity activity;
    /**
     * Used for building the dialog and, in dismiss, cast to Activity to reach its window.
     */
    private Context context;
    private AlertDialog dialog;
    private Window window;

    @SuppressLint({"NewApi", "InlinedApi"})
    public ManagementDialog(GameManagementActivity activity, Context context,
            boolean isStartButton, int flag) {
        this.activity = activity;
        this.context = context;
        // The dialog is shown first; gravity, animation and the custom layout are then applied to
        // its live window.
        dialog = new AlertDialog.Builder(this.context, R.style.dialogStyle).create();
        dialog.show();
        window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        window.setContentView(R.layout.dialog_management_);
        // Hides the navigation bar while the dialog is up.
        dialog.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setupButtons(context, isStartButton, flag);
    }

    /**
     * Overwrites slots 0 to 2 of the activity's arrays with this dialog's views, so both arrays
     * need at least three slots.
     */
    private void setupButtons(Context context, boolean isStartButton, int flag) {
        activity.downloadButtons[0] = (FrameLayout) window
                .findViewById(R.id.management_frame_but_01);
        activity.downloadButtons[1] = (FrameLayout) window
                .findViewById(R.id.management_frame_but_02);
        activity.downloadButtons[2] = (FrameLayout) window
                .findViewById(R.id.management_frame_but_03);
        // Each button gets its own DialogKeyListener bound to this dialog.
        for (int i = 0; i < 3; i++) {
            activity.downloadButtons[i].setOnKeyListener(new DialogKeyListener(this));
        }
        activity.downloadIcons[0] = (ImageView) window
                .findViewById(R.id.management_dialog_but_01);
        activity.downloadIcons[1] = (ImageView) window
                .findViewById(R.id.management_dialog_but_02);
        activity.downloadIcons[2] = (ImageView) window
                .findViewById(R.id.management_dialog_but_03);
        // Tab 1: button 0 opens and button 1 uninstalls. Tags are boxed resource ids, matched with
        // equals in ManagementButtonListener. Button 2 gets no tag in any branch.
        if (activity.currentTab == 1) {
            activity.downloadButtons[0]
                    .setTag(Integer.valueOf(R.string.activity_gameinfo_but1_frame_dakai));
            activity.downloadIcons[0].setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.activity_management_bag_dakai));
            activity.downloadButtons[1]
                    .setTag(Integer.valueOf(R.string.activity_gameinfo_but2_frame_xiezai));
            activity.downloadIcons[1].setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.activity_management_bag_sangchu));
        } else if (activity.currentTab == 2) {
            // Tab 2: when indexOfInstalled returns -1 for the download URL, button 0 is start or
            // pause per isStartButton and button 1 is cancel. Otherwise button 0 becomes
            // delDownLoad2 with the cancel icon and button 1 is hidden.
            if (activity.indexOfInstalled(activity.currentItem.getGameDownloadurl()) == -1) {
                if (isStartButton) {
                    activity.downloadButtons[0].setTag("starDownLoad");
                    activity.downloadIcons[0].setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.activity_management_bag_kaishi));
                } else {
                    activity.downloadButtons[0].setTag("pauseDownLoad");
                    activity.downloadIcons[0].setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.activity_management_bag_zhangting));
                }
                activity.downloadIcons[1].setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.activity_management_bag_quxiao));
                activity.downloadButtons[1].setTag("delDownLoad");
            } else {
                activity.downloadIcons[0].setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.activity_management_bag_quxiao));
                activity.downloadButtons[0].setTag("delDownLoad2");
                activity.downloadButtons[1].setVisibility(View.INVISIBLE);
            }
        } else if (activity.currentTab == 3) {
            // Tab 3 always sets button 1 to delDownLoad first. flag then chooses button 0: 0 for
            // start, pause or delDownLoad2, 2 for update, and 1 for install. Any other flag leaves
            // button 0 untagged.
            activity.downloadIcons[1].setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.activity_management_bag_quxiao));
            activity.downloadButtons[1].setTag("delDownLoad");
            if (flag == 0) {
                if (activity.indexOfInstalled(activity.currentItem.getGameDownloadurl()) != -1) {
                    activity.downloadIcons[0].setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.activity_management_bag_quxiao));
                    activity.downloadButtons[0].setTag("delDownLoad2");
                    activity.downloadButtons[1].setVisibility(View.INVISIBLE);
                } else {
                    if (isStartButton) {
                        activity.downloadButtons[0].setTag("starDownLoad");
                        activity.downloadIcons[0].setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.activity_management_bag_kaishi));
                    } else {
                        activity.downloadButtons[0].setTag("pauseDownLoad");
                        activity.downloadIcons[0].setImageDrawable(activity.getResources()
                                .getDrawable(R.drawable.activity_management_bag_zhangting));
                    }
                }
            } else if (flag == 2) {
                // flag 2 first sets update and hides button 1. If indexOfInstalled finds the URL,
                // it switches to pause and shows button 1 again, so a found item ends as
                // pauseDownLoad with two visible buttons.
                activity.downloadButtons[0].setTag("gengxin");
                activity.downloadIcons[0].setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.activity_management_bag_gengxin));
                activity.downloadButtons[1].setVisibility(View.INVISIBLE);
                if (activity.indexOfInstalled(activity.currentItem.getGameDownloadurl()) != -1) {
                    activity.downloadButtons[0].setTag("pauseDownLoad");
                    activity.downloadIcons[0].setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.activity_management_bag_zhangting));
                    activity.downloadButtons[1].setVisibility(View.VISIBLE);
                }
            } else if (flag == 1) {
                // Install leaves only button 0 and the untouched button 2 visible.
                activity.downloadButtons[0].setTag("anzhuang");
                activity.downloadIcons[0].setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.activity_management_bag_anzhuang));
                activity.downloadButtons[1].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reapplies the hidden-navigation flag on the owning activity's window before dismissing. A
     * context that is not an Activity makes the cast throw ClassCastException.
     */
    public void dismiss() {
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.dismiss();
    }

    /**
     * Applies one listener to every slot of downloadButtons, which at this point hold this
     * dialog's buttons.
     */
    public void setButtonListener(View.OnClickListener listener) {
        for (int i = 0; i < activity.downloadButtons.length; i++) {
            activity.downloadButtons[i].setOnClickListener(listener);
        }
    }

}
