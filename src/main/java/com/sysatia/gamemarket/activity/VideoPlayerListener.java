/*
 * Player callback for the game info video, where completion replays the same path and an error
 * hides the video. Other events are ignored.
 */
package com.sysatia.gamemarket.activity;

import android.media.MediaPlayer;
import android.util.Log;

import com.sysatia.gamemarket.view.PlayerCallback;

class VideoPlayerListener implements PlayerCallback {

    final GameInfoActivity activity;

    VideoPlayerListener(GameInfoActivity gameInfoActivity) {
        this.activity = gameInfoActivity;
    }

    public void onReset() {
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        // Replaying videoPath on completion loops the video until it stops or fails.
        this.activity.playVideo(this.activity.videoPath);
    }

    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d("TAG", "printView:" + what);
        this.activity.setVideoVisible(false);
        return false;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }
}
