package com.sysatia.gamemarket.view;

import android.view.SurfaceHolder;

class SurfaceCallback
  implements SurfaceHolder.Callback
{
  final VideoPlayView videoView;

  SurfaceCallback(VideoPlayView paramVideoPlayView)
  {
    videoView = paramVideoPlayView;
  }

  @Override
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
    videoView.surfaceHolder = paramSurfaceHolder;
    // Starts only when play was requested and the surface matches the video size exactly, e.g. a
    // 1280x720 video on a 1280x720 surface.
    int isPlaying = videoView.mTargetState == 3 ? 1 : 0;
    int hasValidSize = videoView.videoWidth == paramInt2 &&videoView.videoHeight == paramInt3? 1: 0;
    if ((videoView.mediaPlayer != null) && (isPlaying != 0)&& (hasValidSize != 0))
    {
      if (videoView.seekPosition != 0)
      {
        videoView.seekTo(videoView.seekPosition);
      }
      videoView.start3();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    // This is the open path when setVideoPath ran before the surface existed.
    videoView.surfaceHolder = paramSurfaceHolder;
    videoView.openPlayer();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
    // Cleared first so openPlayer cannot attach a destroyed surface. The release then runs on a
    // background thread.
    videoView.surfaceHolder = null;
    boolean bool = true;
    videoView.releasePlayer(bool);
  }
}
