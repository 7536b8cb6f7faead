/*
 * Passes the player's buffering percentage on to the view's PlayerCallback, and drops it when no
 * callback is set.
 */
package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayView videoView;

	BufferingListener(VideoPlayView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp,
			int percent) {
		if (null != videoView.playerCallback)
			videoView.playerCallback
					.onBufferingUpdate(mp, percent);
	}
}
