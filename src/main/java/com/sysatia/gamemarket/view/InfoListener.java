/*
 * Forwards player info events to the view's PlayerCallback. It reports them as handled whenever a
 * callback is set, whatever the callback returns.
 */
package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;

class InfoListener
  implements MediaPlayer.OnInfoListener
{
  final VideoPlayView videoView;

  InfoListener(VideoPlayView videoView)
  {
    this.videoView = videoView;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    if (null != videoView.playerCallback)
    {
      videoView.playerCallback.onInfo(mp, what, extra);
      return true;
    }
    return false;
  }
}
