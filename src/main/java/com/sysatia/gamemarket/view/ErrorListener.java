package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayView videoView;

	ErrorListener(VideoPlayView paramVideoPlayView) {
		this.videoView = paramVideoPlayView;
	}

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1,
			int paramInt2) {
		// Both states become -1, so isInPlaybackState stays false until the view reopens.
		// Returning true marks the error as handled.
		Log.e(videoView.logTag, "Error: " + paramInt1 + "," + paramInt2);
		this.videoView.mCurrentState = -1;
		this.videoView.mTargetState = -1;
		if (null != videoView.playerCallback) {
			if (!videoView.playerCallback.onError(videoView.mediaPlayer,
					paramInt1, paramInt2));
		}
		return true;
	}
}
