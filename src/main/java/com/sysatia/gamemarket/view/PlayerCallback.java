package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;

/**
 * Events forwarded from VideoPlayView. onReset comes before a new player replaces the old one, and
 * setErrorState reports its code through onError with what 1.
 */
public abstract interface PlayerCallback
{
  public abstract void onReset();

  public abstract void onCompletion(MediaPlayer paramMediaPlayer);

  public abstract void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt);

  public abstract boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2);

  public abstract void onPrepared(MediaPlayer paramMediaPlayer);

  public abstract boolean onInfo(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2);

  public abstract void onSeekComplete(MediaPlayer paramMediaPlayer);
}
