package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;
import android.util.Log;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayView videoView;

	PreparedListener(VideoPlayView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Set first, so that seekTo and start below see a playback state and act on the player.
		this.videoView.mCurrentState = 2;
		Log.i(videoView.logTag, "***********mTargetState: "
				+ this.videoView.mTargetState);
		Log.i(videoView.logTag, "******onPrepared*myPlayerCallback*****"
				+ this.videoView.playerCallback);
		if (null != this.videoView.playerCallback) {
			this.videoView.playerCallback.onPrepared(videoView.mediaPlayer);
		}

		this.videoView.videoWidth = mp.getVideoWidth();
		this.videoView.videoHeight = mp.getVideoHeight();
		// Applies a seek that was asked for before preparation finished.
		int position = this.videoView.seekPosition;
		if (position != 0) {
			this.videoView.seekTo(position);
		}
		// With a known video size playback starts whatever the target. With a zero size it starts
		// only if start was requested.
		if ((this.videoView.videoWidth != 0)
				&& (this.videoView.videoHeight != 0)) {
			Log.i(videoView.logTag, "video size: " + this.videoView.videoWidth
					+ "/" + videoView.videoHeight
					+ " mTargetState == STATE_PLAYING ="
					+ (this.videoView.mTargetState == 3));
			Log.d("videoplay", "mTargetState:" + videoView.mTargetState);
			this.videoView.start();
		} else if (this.videoView.mTargetState == 3) {
			this.videoView.start();
		}
	}
}
