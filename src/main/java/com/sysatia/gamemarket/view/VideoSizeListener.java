package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;
import android.util.Log;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoPlayView videoView;

	VideoSizeListener(VideoPlayView paramVideoPlayView) {
		this.videoView = paramVideoPlayView;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer paramMediaPlayer,
			int paramInt1, int paramInt2) {
		// Reads the size from the player, not from the callback arguments. SurfaceCallback
		// compares these values with the surface size before starting.
		this.videoView.videoWidth = paramMediaPlayer.getVideoWidth();
		this.videoView.videoHeight = paramMediaPlayer.getVideoHeight();
		Log.d(videoView.logTag, "mVideoWidth: " + this.videoView.videoWidth
				+ ", mVideoHeight " + this.videoView.videoHeight);
		if (this.videoView.videoWidth != 0);
	}
}
