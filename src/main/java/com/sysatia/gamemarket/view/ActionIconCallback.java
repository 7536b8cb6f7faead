/*
 * Fills one game-type tile image with a bitmap that ImageLoader delivers later, and adds it to the
 * layout's bitmaps so recycleBitmaps frees it too.
 */
package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

class ActionIconCallback
  implements BitmapCallback
{
  final GameActionLayout layout;
  private final int position;

  ActionIconCallback(GameActionLayout layout, int position)
  {
    this.layout = layout;
    this.position = position;
  }

  @Override
  public void onBitmapReady(Bitmap bitmap)
  {
    this.layout.images[this.position].setImageBitmap(bitmap);
    layout.bitmaps.add(bitmap);
  }
}
