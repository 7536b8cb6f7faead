package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;
import android.util.Log;

class SeekCompleteListener
  implements MediaPlayer.OnSeekCompleteListener
{
  final VideoPlayView videoView;

  SeekCompleteListener(VideoPlayView paramVideoPlayView)
  {
    videoView = paramVideoPlayView;
  }

  @Override
  public void onSeekComplete(MediaPlayer paramMediaPlayer)
  {
    videoView.mSeekEndTime = System.currentTimeMillis();
    // Milliseconds since seekTo last passed a seek to a prepared player. Deferred seeks are timed
    // from when they are replayed.
    long l = videoView.mSeekEndTime - videoView.mSeekStartTime;
    Log.i(videoView.logTag, ">>>SeekComplete>>>>>>seek time : " + l);
    if (null != videoView.playerCallback)
      videoView.playerCallback.onSeekComplete(paramMediaPlayer);
  }
}
