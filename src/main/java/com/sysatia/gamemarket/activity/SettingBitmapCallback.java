/*
 * Shows a loaded avatar bitmap on the settings screen and records it in the activity's bitmap
 * list. A null bitmap is ignored entirely, and a missing avatarImage only skips the display.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class SettingBitmapCallback implements BitmapCallback {
    final GameSettingActivity activity;

    SettingBitmapCallback(GameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            if (activity.avatarImage != null) {
                activity.avatarImage.setImageBitmap(bitmap);
            }
            activity.bitmaps.add(bitmap);
        }
    }
}
