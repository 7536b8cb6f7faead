/*
 * Handles a click on a management-screen row by branching on the current tab. Tabs 2 and 3 select
 * a download entry and refresh the popup window, and tab 4 installs or deletes a downloaded file.
 * When the tab is none of these, batch uninstall mode toggles the row's checkbox, and failing
 * that, tab 1 opens the action popup for an installed game. The row tag carries the branch's
 * input, and its type differs by tab: ViewTag, Integer or String.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;
import android.widget.ImageView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.bean.DownloadItemBean;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.util.AppUtils;

import java.io.File;

public class ItemClickListener implements View.OnClickListener {
    final GameManagementActivity activity;

    public ItemClickListener(GameManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentTab == 2) {
            // Tab 2 rows carry a ViewTag whose position indexes downloadingApps.
            activity.currentPosition = ((ViewTag) view.getTag()).position;
            activity.currentItem = (GameInfoBean) activity.downloadingApps.get(activity.currentPosition);
            activity.maybeRefreshWindow();
        } else if (activity.currentTab == 4) {
            ViewTag viewTag = (ViewTag) view.getTag();
            if (viewTag.action.equals("install")) {
                // The file path is kept in the bean's version field. Install is skipped when the
                // file is missing or empty, since File.length returns 0 in both cases.
                File file = new File(((DownloadItemBean) activity.deletableBundles.get(viewTag.position)).getVersion());
                if (file.length() > 0L) {
                    AppUtils.installApk(activity.context, file);
                }
            } else if (viewTag.action.equals("delete")) {
                // Removes the file and its ".temp" companion, then refreshes the list. Delete
                // results are not checked.
                String path = ((DownloadItemBean) activity.deletableBundles.get(viewTag.position)).getVersion();
                (new File(path)).delete();
                (new File(path + ".temp")).delete();
                activity.refreshAfterDelete();
            }
        } else if (activity.currentTab == 3) {
            // Tab 3 rows carry a plain Integer position into the same downloadingApps list.
            activity.currentPosition = ((Integer) view.getTag()).intValue();
            activity.currentItem = (GameInfoBean) activity.downloadingApps.get(activity.currentPosition);
            activity.maybeRefreshWindow();
        } else if (activity.batchUninstallMode) {
            String key = (String) view.getTag();
            ImageView checkView = activity.findCheckView(key);
            // Toggle: an unselected key is added with the checked icon, and a selected key is
            // removed with the unchecked icon. A missing check view changes only the selection.
            if (!activity.isPending(key)) {
                activity.uninstallSelected.add(activity.findInstalledItem(key));
                if (checkView != null) {
                    checkView.setImageResource(R.drawable.activity_applist_install_checked);
                }
            } else {
                activity.uninstallSelected.remove(activity.findInstalledItem(key));
                if (checkView != null) {
                    checkView.setImageResource(R.drawable.activity_applist_install_unchecked);
                }
            }
            // topButtons[1] is visible only while at least one item is selected.
            if (activity.uninstallSelected.size() == 0) {
                activity.topButtons[1].setVisibility(View.INVISIBLE);
            } else {
                activity.topButtons[1].setVisibility(View.VISIBLE);
            }
        } else if (activity.currentTab == 1) {
            // Tab 1 rows carry a String key used to look up the installed game.
            activity.currentItem = activity.findInstalled((String) view.getTag());
            activity.showActionPopup();
        }
    }
}
