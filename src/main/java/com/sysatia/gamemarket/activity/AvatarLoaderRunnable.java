/*
 * Background pass over the shared user page list that loads avatar images for the first ten
 * entries and for the entry whose username matches the cached one. It also records that entry's
 * avatar string in Application.userId.
 */
package com.sysatia.gamemarket.activity;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.ImageLoader;

import java.io.File;
import java.util.Map;

class AvatarLoaderRunnable implements Runnable {
    final MainActivity activity;
    AvatarLoaderRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // An empty list is refilled from the statistics client before the scan; a non-empty one is
        // used as it is.
        if (Application.pageList.size() == 0) {
            Application.pageList.clear();
            Application.pageList.addAll(activity.statClient.getUserList());
        }
        for (int i = 0; i < Application.pageList.size(); i++) {
            Map map = (Map) Application.pageList.get(i);
            // Entries from index 10 on are still visited, but only to find the current user's
            // entry.
            if (i < 10 || ((String) map.get("username")).equals(Application.memoryCache.get("username"))) {
                String imageUrl = FileUtil.getDownloadPath((String) map.get("avatar"));
                File file = new File(imageUrl);
                Bitmap bitmap = BitmapLoader.loadFileBitmap(activity.context, file);
                // A missing file, or one that does not decode, starts a fresh load with retry; the
                // decoded copy only serves as a check and is freed right after.
                if (!file.exists() || bitmap == null) {
                    ImageLoader imageLoader = new ImageLoader();
                    imageLoader.loadImageWithRetry(activity.context, imageUrl, new AvatarBitmapCallback(this));
                }
                if(bitmap != null){
                    bitmap.recycle();
                }
                if (((String) map.get("username")).equals(Application.memoryCache.get("username"))) {
                    // The value stored is the avatar string, not the username.
                    Application.userId = (String) map.get("avatar");
                }
            }
        }
    }
}
