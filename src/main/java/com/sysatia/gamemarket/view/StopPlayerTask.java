package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Made on the UI thread, it takes the view's player over and clears the view's reference at once,
 * so a player opened meanwhile is left alone. Runs off the UI thread: stop is tried only while the
 * player is playing; after that the player is released in every case.
 */
class StopPlayerTask implements Runnable {
	final VideoPlayView videoView;
	private final MediaPlayer mediaPlayer;

	StopPlayerTask(VideoPlayView videoView) {
		this.videoView = videoView;
		this.mediaPlayer = videoView.mediaPlayer;
		videoView.mediaPlayer = null;
	}

	@Override
	public void run() {
		if ((this.mediaPlayer != null)
				&& (this.mediaPlayer.isPlaying())) {
			try {
				this.mediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.i(videoView.logTag, "stop fail! please try again!");
				try {
					Thread.sleep(2000L);
					this.mediaPlayer.stop();
				} catch (InterruptedException | IllegalStateException retryFailure) {
					retryFailure.printStackTrace();
				}
			}

		}
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
		}
	}
}
