/*
 * Opens the video dialog when the video tile is clicked, or a preview dialog of the cached bitmaps
 * when a screenshot tile is clicked.
 */
package com.sysatia.gamemarket.activity;

import android.view.View;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.dialog.PreviewDialog;
import com.sysatia.gamemarket.dialog.VideoDialog;

class ScreenshotClickListener implements View.OnClickListener {

    final GameInfoActivity activity;

    ScreenshotClickListener(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }


    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.shotscresspic_v) {
            new VideoDialog(this.activity.context, this.activity.videoPath).show();
            return;
        }

        // The first two screenshot ids map to 0 and 1, and any other id maps to 2.
        int indexOf = id == R.id.shotscresspic_01_f ? 0 : id == R.id.shotscresspic_02_f ? 1 : 2;
        // No preview opens until at least one bitmap is cached.
        if (this.activity.bitmapCache.size() > 0) {
            new PreviewDialog(this.activity.context, this.activity.bitmapCache, indexOf).show();
        }
    }
}
