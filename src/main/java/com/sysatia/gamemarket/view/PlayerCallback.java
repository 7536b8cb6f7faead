/*
 * Events that VideoPlayView forwards from its MediaPlayer. onReset comes just before an old player
 * is released and a new one is opened.
 */
package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;

public abstract interface PlayerCallback
{
  public abstract void onReset();

  public abstract void onCompletion(MediaPlayer mp);

  public abstract void onBufferingUpdate(MediaPlayer mp, int percent);

  public abstract boolean onError(MediaPlayer mp, int what, int extra);

  public abstract void onPrepared(MediaPlayer mp);

  public abstract boolean onInfo(MediaPlayer mp, int what, int extra);

  public abstract void onSeekComplete(MediaPlayer mp);
}
