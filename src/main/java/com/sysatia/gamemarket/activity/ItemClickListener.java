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

    public ItemClickListener(GameManagementActivity gamemanagementactivity) {
        activity = gamemanagementactivity;
    }

    @Override
    public void onClick(View view) {
        // Branch order matters. Tabs 2, 4 and 3 come before batch mode, and tab 1's popup opens
        // only when batch mode is off.
        if (activity.currentTab == 2) {
            // Tab 2 tags are ViewTag and tab 3 tags are Integer. Any other tag type throws
            // ClassCastException.
            activity.currentPosition = ((ViewTag) view.getTag()).position;
            activity.currentItem = (GameInfoBean) activity.downloadingApps.get(activity.currentPosition);
            activity.maybeRefreshWindow();
        } else if (activity.currentTab == 4) {
            ViewTag viewtag = (ViewTag) view.getTag();
            if (viewtag.action.equals("install")) {
                // getVersion() holds a file path here. An absent or empty file has length 0 and is
                // not installed.
                File file = new File(((DownloadItemBean) activity.deletableBundles.get(viewtag.position)).getVersion());
                if (file.length() > 0L) {
                    AppUtils.installApk(activity.context, file);
                }
            } else if (viewtag.action.equals("delete")) {
                String s = ((DownloadItemBean) activity.deletableBundles.get(viewtag.position)).getVersion();
                (new File(s)).delete();
                (new File((new StringBuilder(String.valueOf(s))).append(".temp").toString())).delete();
                activity.refreshAfterDelete();
            }
        } else if (activity.currentTab == 3) {
            activity.currentPosition = ((Integer) view.getTag()).intValue();
            activity.currentItem = (GameInfoBean) activity.downloadingApps.get(activity.currentPosition);
            activity.maybeRefreshWindow();
        } else if (activity.batchUninstallMode) {
            // The tag is the key for the check view, the pending test and the installed-item
            // lookup.
            String s1 = (String) view.getTag();
            ImageView imageview = activity.findCheckView(s1);
            if (!activity.isPending(s1)) {
                activity.uninstallSelected.add(activity.findInstalledItem(s1));
                if (imageview != null) {
                    imageview.setImageResource(R.drawable.activity_applist_install_checked);
                }
            } else {
                activity.uninstallSelected.remove(activity.findInstalledItem(s1));
                if (imageview != null) {
                    imageview.setImageResource(R.drawable.activity_applist_install_unchecked);
                }
            }
            // The second top button is shown only while at least one item is selected.
            if (activity.uninstallSelected.size() == 0) {
                activity.topButtons[1].setVisibility(View.INVISIBLE);
            } else {
                activity.topButtons[1].setVisibility(View.VISIBLE);
            }
        } else if (activity.currentTab == 1) {
            activity.currentItem = activity.findInstalled((String) view.getTag());
            activity.showActionPopup();
        }
    }
}
