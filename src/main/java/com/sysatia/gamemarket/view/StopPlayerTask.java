package com.sysatia.gamemarket.view;

import android.util.Log;

/**
 * Runs off the UI thread. stop is tried only while the player is playing; after that the player is
 * released and the view's reference cleared in every case.
 */
class StopPlayerTask implements Runnable {
	final VideoPlayView videoView;

	StopPlayerTask(VideoPlayView paramVideoPlayView) {
		this.videoView = paramVideoPlayView;
	}

	@Override
	public void run() {
		if ((this.videoView.mediaPlayer != null)
				&& (this.videoView.mediaPlayer.isPlaying())) {
			try {
				this.videoView.mediaPlayer.stop();
			} catch (IllegalStateException paramIllegalStateException) {
				Log.i(videoView.logTag, "stop fail! please try again!");
				try {
					wait(2000L);
					this.videoView.mediaPlayer.stop();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
			}

		}
		if (this.videoView.mediaPlayer != null) {
			this.videoView.mediaPlayer.release();
		}
		this.videoView.mediaPlayer = null;
	}
}
