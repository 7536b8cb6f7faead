package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;

class InfoListener
  implements MediaPlayer.OnInfoListener
{
  final VideoPlayView videoView;

  InfoListener(VideoPlayView paramVideoPlayView)
  {
    videoView = paramVideoPlayView;
  }

  @Override
  public boolean onInfo(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    // Reports the info as handled only when a playerCallback exists. The callback's own return
    // value is ignored.
    boolean bool = false;
    if (null != videoView.playerCallback)
    {
      videoView.playerCallback.onInfo(paramMediaPlayer, paramInt1, paramInt2);
      bool = true;
    }
    return bool;
  }
}
