/*
 * Moves both view states to -1 on any player error, so isInPlaybackState turns false and later
 * seekTo and start calls only store what was asked.
 */
package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayView videoView;

	ErrorListener(VideoPlayView videoView) {
		this.videoView = videoView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what,
			int extra) {
		Log.e(videoView.logTag, "Error: " + what + "," + extra);
		this.videoView.mCurrentState = -1;
		this.videoView.mTargetState = -1;
		if (null != videoView.playerCallback) {
			if (!videoView.playerCallback.onError(videoView.mediaPlayer,
					what, extra));
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call its
		// OnCompletionListener.
		return true;
	}
}
