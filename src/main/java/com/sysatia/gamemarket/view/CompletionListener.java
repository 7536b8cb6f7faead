package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayView videoView;

	CompletionListener(VideoPlayView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Both states become 5, so isInPlaybackState stays true and seekTo and start act
		// directly.
		this.videoView.mCurrentState = 5;
		this.videoView.mTargetState = 5;
		if (null != videoView.playerCallback)
			videoView.playerCallback.onCompletion(videoView.mediaPlayer);
	}
}
