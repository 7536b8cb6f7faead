/*
 * Player callbacks for VideoDialog: completion reloads the same path with the same listener, just
 * as show does, so the video starts over; an error dismisses the dialog; the other events do
 * nothing.
 */
package com.sysatia.gamemarket.dialog;

import android.media.MediaPlayer;

import com.sysatia.gamemarket.view.PlayerCallback;

class VideoPlayerCallback implements PlayerCallback {
	final VideoDialog owner;

	VideoPlayerCallback(VideoDialog videoDialog) {
		owner = videoDialog;
	}

	public void onPrepared(MediaPlayer mp) {
	}

	public void onCompletion(MediaPlayer mp) {
		// 播放结束后重新播放
		owner.videoView.stopPlayback();
		owner.videoView.setPlayerCallbackListener(owner.playerListener);
		owner.videoView.setVideoPath(owner.videoPath);
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		owner.dismiss();
		return false;
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	public void onReset() {
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	public void onSeekComplete(MediaPlayer mp) {
	}

}
