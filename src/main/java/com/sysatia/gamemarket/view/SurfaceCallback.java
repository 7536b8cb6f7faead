/*
 * Ties the player's lifetime to the surface. A created surface opens the player if a path is
 * already set, a destroyed one hands the player to a background stop. A changed surface resumes a
 * requested start once the video size matches it.
 */
package com.sysatia.gamemarket.view;

import android.view.SurfaceHolder;

class SurfaceCallback
  implements SurfaceHolder.Callback
{
  final VideoPlayView videoView;

  SurfaceCallback(VideoPlayView videoView)
  {
    this.videoView = videoView;
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
  {
    videoView.surfaceHolder = surfaceHolder;
    boolean isPlaying = videoView.mTargetState == 3;
    // For example, a 1280x720 video on a 1280x720 surface with start requested applies any pending
    // seek and then starts.
    boolean hasValidSize = videoView.videoWidth == width && videoView.videoHeight == height;
    if ((videoView.mediaPlayer != null) && isPlaying && hasValidSize)
    {
      if (videoView.seekPosition != 0)
      {
        videoView.seekTo(videoView.seekPosition);
      }
      videoView.start();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder)
  {
    videoView.surfaceHolder = surfaceHolder;
    videoView.openPlayer();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder)
  {
    videoView.surfaceHolder = null;
    videoView.releasePlayer(true);
  }
}
