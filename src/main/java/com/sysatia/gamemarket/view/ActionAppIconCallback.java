/*
 * Fills one app tile image with a bitmap that ImageLoader delivers later, and adds it to the
 * layout's bitmaps so recycleBitmaps frees it too.
 */
package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class ActionAppIconCallback
  implements BitmapCallback
{
  final GameActionLayout layout;
  private final int position;

  ActionAppIconCallback(GameActionLayout layout, int position)
  {
    this.layout = layout;
    this.position = position;
  }

  @Override
  public void onBitmapReady(Bitmap bitmap)
  {
    this.layout.appImages[this.position].setImageBitmap(bitmap);
    layout.bitmaps.add(bitmap);
  }
}
