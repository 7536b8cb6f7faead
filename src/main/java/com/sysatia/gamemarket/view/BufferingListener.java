package com.sysatia.gamemarket.view;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayView videoView;

	BufferingListener(VideoPlayView paramVideoPlayView) {
		this.videoView = paramVideoPlayView;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer paramMediaPlayer,
			int paramInt) {
		// Forwards the buffering percentage to playerCallback and does nothing when none is set.
		if (null != videoView.playerCallback)
			videoView.playerCallback
					.onBufferingUpdate(paramMediaPlayer, paramInt);
	}
}
