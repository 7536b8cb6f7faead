/*
 * Receives the game icon for the detail screen, shows it if the icon view exists, and caches it
 * under key "4"; a null bitmap changes nothing.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class GameInfoBitmapCallback implements BitmapCallback {
    final GameInfoActivity activity;

    GameInfoBitmapCallback(GameInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            if (activity.iconImage != null) {
                activity.iconImage.setImageBitmap(bitmap);
            }
            activity.bitmapCache.put("4", bitmap);//特殊处理 第五个为缓存的游戏icon
        }
    }
}
