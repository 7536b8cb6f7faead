package com.sysatia.gamemarket.view;

import android.graphics.Bitmap;

import com.sysatia.gamemarket.interf.BitmapCallback;

/**
 * Shows a fetched app icon in appImages[position] and keeps it for recycleBitmaps.
 */
class ActionAppIconLoader
  implements BitmapCallback
{
  final GameActionLayout layout;
  private final int position;

  ActionAppIconLoader(GameActionLayout paramGameActionLayout, int paramInt)
  {
    this.layout = paramGameActionLayout;
    this.position = paramInt;
  }

  @Override
  public void onBitmapReady(Bitmap paramBitmap)
  {
    this.layout.appImages[this.position].setImageBitmap(paramBitmap);
    layout.bitmaps.add(paramBitmap);
  }
}
