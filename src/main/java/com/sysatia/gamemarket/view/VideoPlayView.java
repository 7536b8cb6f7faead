/*
 * Plays a video path on a SurfaceView through one MediaPlayer. The player is created once both a
 * path and a surface exist, and released when the surface is destroyed or stopPlayback is called.
 * mCurrentState, shared with the listener classes, is 0 when idle, 1 after prepareAsync, 2 once
 * prepared, 3 after start, 5 on completion and -1 on error, while mTargetState records what was
 * requested. seekTo and start act at once only in a playback state; otherwise they leave
 * seekPosition or target 3 for PreparedListener and SurfaceCallback to apply.
 */
package com.sysatia.gamemarket.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoPlayView extends SurfaceView {
	String logTag = "VideoPlayView";
	private String mUri;
	private Context context;
	long mSeekStartTime;
	long mSeekEndTime;
	MediaPlayer mediaPlayer = null;
	int videoWidth;
	int videoHeight;
	/**
	 * -1 means the duration has not been read from the current player yet.
	 */
	private int cachedDuration;
	/**
	 * A seek position waiting until the player can seek; 0 means none is pending.
	 */
	int seekPosition;
	private long startTime;
	int mCurrentState = 0;
	int mTargetState = 0;
	SurfaceHolder surfaceHolder = null;
	PlayerCallback playerCallback = null;

	public VideoPlayView(Context context) {
		super(context);
		initView(context);
	}

	public VideoPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		videoWidth = 0;
		videoHeight = 0;
		// surfaceCallback is a field initializer, so it is already set when the constructors call
		// this method.
		getHolder().addCallback(surfaceCallback);
		mCurrentState = 0;
		mTargetState = 0;
	}

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

	MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);

	private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);

	private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);

	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

	/**
	 * Returns at once while mTargetState is 0, so nothing is released before the first open or
	 * after stopPlayback. With stopThread true, StopPlayerTask takes mediaPlayer over, nulling the
	 * field at once, and stops and releases it on its own thread.
	 */
	void releasePlayer(boolean stopThread) {
		Log.i(logTag, "***********surfaceDestroyed1" + (mTargetState == 0));
		if (mTargetState == 0) {
			return;
		}
		mCurrentState = 0;
		if (stopThread) {
			// stop and release on a background thread
			mTargetState = 0;
			new Thread(new StopPlayerTask(this)).start();
		} else {
			// This synchronous path is used by openPlayer to drop the old player before it creates
			// a new one.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = null;
		}
	}

	private void setErrorState(int extra) {
		mCurrentState = -1;
		mTargetState = -1;
		if (null != playerCallback) {
			playerCallback.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, extra);
		}
	}

	/**
	 * Does nothing until both mUri and surfaceHolder are set. setVideoPath and surfaceCreated both
	 * call it, so whichever comes second opens the player.
	 */
	final void openPlayer() {
		Log.d("openPlayer", "mUri:" + mUri + "mSurfaceHolder:" + surfaceHolder);
		if ((mUri == null) || (surfaceHolder == null)) {
			return;
		}

		// ask the music service to pause before playing the video
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		getContext().sendBroadcast(intent);
		if (null != playerCallback) {
			playerCallback.onReset();
		}
		releasePlayer(false);
		try {
			mediaPlayer = new MediaPlayer();
			// Resets the duration cache so getDuration reads from the new player.
			cachedDuration = -1;
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);

			startTime = System.currentTimeMillis();
			try {
				mediaPlayer.setDataSource(mUri);
			} catch (IOException e) {
				// An IOException is only logged, and execution goes on to prepareAsync.
				e.printStackTrace();
			}
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setScreenOnWhilePlaying(true);
			Log.i(logTag, "***********prepareAsync: " + surfaceHolder);
			mediaPlayer.prepareAsync();
			mCurrentState = 1;
			mTargetState = 2;
		} catch (IllegalArgumentException ex) {
			Log.w(logTag, "Unable to open content: " + mUri, ex);
			// Failures in setup report MEDIA_ERROR_UNKNOWN with extra 0 to the callback.
			setErrorState(0);
		} catch (IllegalStateException ex) {
			Log.w(logTag, "Unable to open content: " + mUri, ex);
			setErrorState(0);
		} catch (SecurityException ex) {
			Log.w(logTag, "Unable to open content: " + mUri, ex);
			setErrorState(0);
		}
	}

	public void stopPlayback() {
		Log.d("stopPlayback", "mTargetState:" + mTargetState);
		// Stops and releases on the calling thread. It does nothing after releasePlayer(true),
		// because that sets target 0 and clears mediaPlayer.
		if ((mediaPlayer != null) && (mTargetState != 0)) {
			mCurrentState = 0;
			mTargetState = 0;
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mSeekStartTime = System.currentTimeMillis();
			mediaPlayer.seekTo(msec);
			seekPosition = 0;
		} else {
			// For example, seekTo(5000) while preparing stores 5000. onPrepared then calls
			// seekTo(5000) again, which now seeks and clears it to 0.
			seekPosition = msec;
		}
	}

	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			mCurrentState = 3;
		}
		// The target is recorded even when the player is not ready, so a later onPrepared or
		// surfaceChanged can start playback.
		mTargetState = 3;
	}

	public boolean isInPlaybackState() {
		// True for states 2, 3 and 5 with a player present.
		return ((mediaPlayer != null) && (mCurrentState != -1) && (mCurrentState != 0) && (mCurrentState != 1));
	}

	public int getCurrentPosition() {
		int i = 0;
		if (isInPlaybackState()) {
			i = mediaPlayer.getCurrentPosition();
		}
		return i;
	}

	public int getDuration() {
		int i = 0;
		if (isInPlaybackState()) {
			// The first positive duration is cached. A value of 0 or less is read again on each
			// call, and outside a playback state -1 is returned.
			if (cachedDuration > 0) {
				i = cachedDuration;
			} else {
				cachedDuration = mediaPlayer.getDuration();
				i = cachedDuration;
			}
		} else {
			cachedDuration = -1;
			i = cachedDuration;
		}
		return i;
	}

	public MediaPlayer getMMediaPlayer() {
		return mediaPlayer;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setPlayerCallbackListener(PlayerCallback playerCallback) {
		this.playerCallback = playerCallback;
	}

	public void setVideoPath(String path) {
		this.mUri = path;
		seekPosition = 0;
		Log.i(logTag, "***********setVideoURI:" + mUri);
		// Opens at once only if a surface already exists; otherwise surfaceCreated opens it later.
		openPlayer();
		requestLayout();
		invalidate();
	}
}
