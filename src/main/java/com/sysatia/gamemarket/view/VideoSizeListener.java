/*
 * Keeps the view's video size up to date from the player. PreparedListener uses it to decide
 * whether to start, and SurfaceCallback compares it with the surface size.
 */
package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;
import android.util.Log;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoPlayView videoView;

	VideoSizeListener(VideoPlayView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp,
			int width, int height) {
		// The size is read from the player itself, not from the width and height arguments.
		this.videoView.videoWidth = mp.getVideoWidth();
		this.videoView.videoHeight = mp.getVideoHeight();
		Log.d(videoView.logTag, "mVideoWidth: " + this.videoView.videoWidth
				+ ", mVideoHeight " + this.videoView.videoHeight);
		if (this.videoView.videoWidth != 0);
	}
}
