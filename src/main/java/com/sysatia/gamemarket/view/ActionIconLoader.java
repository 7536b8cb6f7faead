package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

/**
 * Shows a fetched category icon in images[position] and keeps it for recycleBitmaps.
 */
class ActionIconLoader
  implements BitmapCallback
{
  final GameActionLayout layout;
  private final int position;

  ActionIconLoader(GameActionLayout paramGameActionLayout, int paramInt)
  {
    this.layout = paramGameActionLayout;
    this.position = paramInt;
  }

  @Override
  public void onBitmapReady(Bitmap paramBitmap)
  {
    this.layout.images[this.position].setImageBitmap(paramBitmap);
    layout.bitmaps.add(paramBitmap);
  }
}
