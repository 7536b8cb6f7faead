/*
 * Plays one video file in a full-screen dialog through VideoPlayView. show displays the dialog,
 * then stops any playback, attaches playerListener and sets videoPath on the view;
 * VideoPlayerCallback reads the same fields to reload the video when it ends and to close the
 * dialog on error.
 */
package com.sysatia.gamemarket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.view.PlayerCallback;
import com.sysatia.gamemarket.view.VideoPlayView;

public class VideoDialog {
	PlayerCallback playerListener = new VideoPlayerCallback(this);

	private Dialog dialog;
	VideoPlayView videoView;
	String videoPath;

	public VideoDialog(Context context, String videoPath) {
		this.videoPath = videoPath;


		dialog = new Dialog(context, R.style.fullscreen);

		initViews();
	}

	private void initViews() {
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_videoview);
		videoView = (VideoPlayView) window.findViewById(R.id.dialog_gameVideo);
	}

	public void show() {
		dialog.show();
		videoView.stopPlayback();
		videoView.setPlayerCallbackListener(playerListener);
		videoView.setVideoPath(videoPath);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	
}
