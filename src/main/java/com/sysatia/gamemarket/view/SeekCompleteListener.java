/*
 * Reports when a seek finishes, logging the time since VideoPlayView.seekTo set mSeekStartTime,
 * and then notifies the PlayerCallback if one is set.
 */
package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;
import android.util.Log;

class SeekCompleteListener
  implements MediaPlayer.OnSeekCompleteListener
{
  final VideoPlayView videoView;

  SeekCompleteListener(VideoPlayView videoView)
  {
    this.videoView = videoView;
  }

  @Override
  public void onSeekComplete(MediaPlayer mp)
  {
    videoView.mSeekEndTime = System.currentTimeMillis();
    // This gives milliseconds between the seekTo call on the player and this completion event.
    long seekTime = videoView.mSeekEndTime - videoView.mSeekStartTime;
    Log.i(videoView.logTag, ">>>SeekComplete>>>>>>seek time : " + seekTime);
    if (null != videoView.playerCallback)
      videoView.playerCallback.onSeekComplete(mp);
  }
}
