/*
 * Shows one game's detail page. onCreate sets the layout, registers three broadcast receivers,
 * binds views, creates the two database helpers and then starts GameInfoLoadTask on a new thread
 * with the id from the intent. showGameInfo fills texts, icon, screenshots, rating and video. The
 * resolveState methods turn installation status, files under Application.apkDir, the pause flag
 * and the GameCache queue into the packageState code. refreshButtons maps that code to button
 * texts and tags, and frameOnclick dispatches on those tags. packageState, paused,
 * downloadRequested and the progress fields are shared with the handler, runnables and receivers
 * built from this activity.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.api.GameTimer;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.service.DownloadServer;
import com.sysatia.gamemarket.util.AppUtils;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.DownloadList;
import com.sysatia.gamemarket.util.DownloadServiceStarter;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.GameCache;
import com.sysatia.gamemarket.util.GameOperations;
import com.sysatia.gamemarket.util.HttpRequest;
import com.sysatia.gamemarket.util.ImageLoader;
import com.sysatia.gamemarket.util.Logger;
import com.sysatia.gamemarket.util.ToastUtil;
import com.sysatia.gamemarket.view.PlayerCallback;
import com.sysatia.gamemarket.view.VideoPlayView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The Handler field below is a GameInfoHandler built with this activity, so lint's handler-leak
 * warning is suppressed for the class.
 */
@SuppressLint("HandlerLeak")
public class GameInfoActivity extends Activity {

	/**
	 * Value that sendUpdateMessage puts in Message.what; GameInfoHandler reacts to it.
	 */
	private static final int MSG_REFRESH_PROGRESS = 0;
	private RelativeLayout rootLayout;
	LinearLayout imagesLayout;
	/**
	 * Filled from the bean in showGameInfo; none are touched before bindViews runs.
	 */
	private TextView priceText, titleText, updateTimeText, sizeText, controlWayText, runEnvText, versionText,
			downloadCountText, introText;
	private ProgressBar progressBar;
	/**
	 * Looked up by download URL in handleIntent to restore stored progress; the record is deleted
	 * by URL in cancelDownload.
	 */
	private com.sysatia.gamemarket.database.DownloadRecordDao downloadDbHelper;
	/**
	 * showGameInfo inserts the game here whenever its state resolves to 3, 4 or 5.
	 */
	private com.sysatia.gamemarket.database.GameStore gameDownloader;
	/**
	 * Set to this at the start of onCreate; registerReceivers and the resolve methods rely on it
	 * being set first.
	 */
	Context context;

	private String logTag = "GameInfoActivity";
	ImageView iconImage;

	// download panel
	View unzipProgressView, progressView;

	// progress
	private TextView progressInfoText;
	ProgressBar loadingProgressBar;
	/**
	 * The three screenshot slots; their bitmaps are kept in bitmapCache under keys "0", "1" and
	 * "2".
	 */
	ImageView[] shotImages = new ImageView[3];
	/**
	 * Index 3 is the video frame; setVideoVisible shows either frame 0 or frame 3, never both.
	 */
	private FrameLayout[] shotFrames = new FrameLayout[4];
	/**
	 * Set true when an update's partial file exists. resolveStateByPath and resolveStateByName
	 * reset it first, resolveStateByPackage does not.
	 */
	private boolean resumeFromTemp = false;
	/**
	 * Written by the resolve methods and directly by frameOnclick; refreshButtons reads it to
	 * choose the buttons.
	 */
	int packageState = 2; // 0-downloading,1-apk ready to install,2-need
							// download,3-installed,4-update available,
							// 5-update apk downloaded,6-download paused,
							// 7-no buttons,8-waiting in queue
	int progressValue = 0;
	/**
	 * Shown with two decimals as kb/s by updateProgressView; zeroed when the progress panel is
	 * hidden.
	 */
	float downloadSpeed = 0;
	GameInfoBean gameInfo;
	/**
	 * Created by the open button; finished before a new one starts and in onStart.
	 */
	GameTimer downloadTask;
	String apkPath;
	/**
	 * Shown as a percentage; at 99 or more the pause button is ignored.
	 */
	int downloadPercent = 0;
	/**
	 * Read from the intent with default true and cleared by sendUpdateMessage. When a temp file
	 * exists it decides between states 6/8 (paused) and 0 (downloading).
	 */
	boolean paused = false;
	/**
	 * The tags that refreshButtons sets on these frames are the strings that frameOnclick
	 * compares.
	 */
	FrameLayout[] buttonFrames = new FrameLayout[3];
	private TextView[] buttonTexts = new TextView[3];
	View rainLayout = null;
	private ImageView[] rainImages = new ImageView[5];
	/**
	 * Only 0 leads to a load in readActivityArgs; other values leave the page empty.
	 */
	private int activityType = 0;

	// apk-0,other-1,sysatia-2
	private int fileType = 0;
	/**
	 * Set by the cancel button.
	 */
	boolean cancelled = false;
	/**
	 * Gates installGame in frameOnclick; starts true.
	 */
	boolean removable = true;
	/**
	 * True after a download or update click and false after cancel or leaving the queue. While
	 * true, handleIntent and resolveStateByName do not hide the progress panel.
	 */
	private boolean downloadRequested = false;

	/**
	 * Resets all five images to black, then makes the first rainLevel yellow. For example, 3
	 * colours indexes 0 to 2 and leaves 3 and 4 black. Values outside 1 to 5 leave all black.
	 * bindViews must have filled rainImages first.
	 */
	private void setRainLevel(int rainLevel) {
		for (int i = 0; i < rainImages.length; i++) {
			rainImages[i].setImageResource(R.drawable.activity_applist_rain_black);
		}

		switch (rainLevel) {
		case 1:
			for (int i = 0; i < 1; i++) {
				rainImages[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 2:
			for (int i = 0; i < 2; i++) {
				rainImages[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 3:
			for (int i = 0; i < 3; i++) {
				rainImages[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 4:
			for (int i = 0; i < 4; i++) {
				rainImages[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 5:
			for (int i = 0; i < 5; i++) {
				rainImages[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Raw map from slot key to bitmap: "0" to "2" are screenshots and "4" is the icon. Every value
	 * is recycled in onDestroy.
	 */
	HashMap bitmapCache = new HashMap();
	/**
	 * Shared by the runnables posted below, the progress messages from sendUpdateMessage and the
	 * GameTimer of the open button.
	 */
	Handler handler = new GameInfoHandler(GameInfoActivity.this);

	/**
	 * Posted 2000 ms after showGameInfo. It is removed on a download click, in stopRefresh and in
	 * onDestroy.
	 */
	Runnable autoHideRunnable = new GameInfoRefreshRunnable(GameInfoActivity.this);

	/**
	 * The resume and pause runnables are posted 500 ms after their click. Both are removed before
	 * either is posted, so repeated clicks leave only the last one pending.
	 */
	private Runnable resumeRunnable = new GameInfoUpdateRunnable(GameInfoActivity.this);

	private Runnable pauseRunnable = new ClearGameFilesRunnable(GameInfoActivity.this);

	/**
	 * This receiver and the two below are registered in registerReceivers and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver sysatiaReceiver = new UnzipReceiver(GameInfoActivity.this);

	private BroadcastReceiver downloadReceiver = new GameInfoDownloadReceiver(GameInfoActivity.this);

	private BroadcastReceiver packageReceiver = new PackageChangeReceiver(GameInfoActivity.this);

	private VideoPlayView videoView;
	String videoPath;
	/**
	 * Handed to videoView in playVideo before the path is set.
	 */
	private PlayerCallback videoCallback = new VideoPlayerListener(GameInfoActivity.this);

	/**
	 * Must run before any method that touches a view field; a missing id leaves that field null.
	 */
	private void bindViews(Context context) {
		rootLayout = (RelativeLayout) findViewById(R.id.activity_gameinfo);
		priceText = (TextView) findViewById(R.id.activity_info_title_chect);
		titleText = (TextView) findViewById(R.id.activity_info_title_name);
		updateTimeText = (TextView) findViewById(R.id.activity_info_update_time_txt);
		sizeText = (TextView) findViewById(R.id.activity_info_software_size_txt);
		controlWayText = (TextView) findViewById(R.id.activity_info_contral_way_txt);
		runEnvText = (TextView) findViewById(R.id.activity_info_run_env_txt);
		versionText = (TextView) findViewById(R.id.activity_info_software_version_txt);
		downloadCountText = (TextView) findViewById(R.id.activity_info_down_txt);
		introText = (TextView) findViewById(R.id.activity_info_software_introduction_txt);
		iconImage = (ImageView) findViewById(R.id.activity_info_title_icon);
		imagesLayout = (LinearLayout) findViewById(R.id.activity_info_images_linear);
		buttonFrames[0] = (FrameLayout) findViewById(R.id.activity_info_but_id01);
		buttonFrames[1] = (FrameLayout) findViewById(R.id.activity_info_but_id02);
		buttonFrames[2] = (FrameLayout) findViewById(R.id.activity_info_but_id03);
		buttonTexts[0] = (TextView) findViewById(R.id.activity_info_text_1);
		buttonTexts[1] = (TextView) findViewById(R.id.activity_info_text_2);
		buttonTexts[2] = (TextView) findViewById(R.id.activity_info_text_3);
		unzipProgressView = findViewById(R.id.activity_info_unzip_progress);
		progressView = findViewById(R.id.activity_info_view_progress);
		progressBar = (ProgressBar) findViewById(R.id.activity_info_progress);
		progressInfoText = (TextView) findViewById(R.id.activity_info_txt_progressinfo);
		loadingProgressBar = (ProgressBar) findViewById(R.id.activity_gameifo_progressbar);
		rainLayout = findViewById(R.id.activity_info_linear_rain);
		rainImages[0] = (ImageView) findViewById(R.id.activity_info_rain_01);
		rainImages[1] = (ImageView) findViewById(R.id.activity_info_rain_02);
		rainImages[2] = (ImageView) findViewById(R.id.activity_info_rain_03);
		rainImages[3] = (ImageView) findViewById(R.id.activity_info_rain_04);
		rainImages[4] = (ImageView) findViewById(R.id.activity_info_rain_05);
		shotImages[0] = (ImageView) findViewById(R.id.shotscresspic_01);
		shotImages[1] = (ImageView) findViewById(R.id.shotscresspic_02);
		shotImages[2] = (ImageView) findViewById(R.id.shotscresspic_03);
		shotFrames[0] = (FrameLayout) findViewById(R.id.shotscresspic_01_f);
		shotFrames[1] = (FrameLayout) findViewById(R.id.shotscresspic_02_f);
		shotFrames[2] = (FrameLayout) findViewById(R.id.shotscresspic_03_f);
		shotFrames[3] = (FrameLayout) findViewById(R.id.shotscresspic_v);
		videoView = (VideoPlayView) findViewById(R.id.gameVideo);
	}

	/**
	 * Re-evaluates the page from a pause flag that defaults to true. If not paused, the panel is
	 * shown when a temp file exists, and otherwise hidden unless a download was requested. If
	 * paused, the cancel broadcast is sent. In both cases the state is then recomputed, stored
	 * progress is restored and the buttons are redrawn. gameInfo must already be loaded.
	 */
	void handleIntent(Intent intent) {
		paused = intent.getBooleanExtra("gameDownloadPause", true);
		if (!paused) {
			if (hasTempFile()) {
				// hasTempFile() is true in this branch, so this always shows the panel.
				setDownloadViewsVisible(hasTempFile());
			} else if (!downloadRequested) {
				setDownloadViewsVisible(false);
			}
		} else {
			sendCancelBroadcast();
		}

		// The state must be fresh before refreshButtons reads packageState below.
		updateStateByType(gameInfo);
		GameInfoBean gameFromDb = downloadDbHelper.getRecord(gameInfo
				.getGameDownloadurl());
		if (gameFromDb != null) {
			// The stored size must parse as an int or parseInt throws.
			progressBar.setProgress(Integer.parseInt(gameFromDb.getGameDownloadSize()));
		}
		refreshButtons();
	}

	/**
	 * Runs together a 2000 ms fade-in and a 1000 ms scale from zero about the view's centre.
	 * Passing false to AnimationSet lets each animation keep its own interpolator, and fillAfter
	 * keeps the final full size and opacity.
	 */
	private void playEnterAnimation(View view) {
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1.0f);
		fadeIn.setDuration(2000);

		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(fadeIn);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setFillAfter(true);
		view.startAnimation(animationSet);
		animationSet.setAnimationListener(new ImageAnimationListener(GameInfoActivity.this, view));
	}

	/**
	 * Null input only shows the failure toast. Otherwise fileType comes from the URL suffix:
	 * ".apk" gives 0, ".sysatia" gives 2, anything else 1. A null download URL throws here.
	 */
	void showGameInfo(GameInfoBean gameInfo) {
		if (gameInfo == null) {
			ToastUtil.showShortToast(context, "获取数据失败");
			return;
		} else if(gameInfo.getGameDownloadurl().endsWith(".apk")){
				fileType = 0;
		}else if(gameInfo.getGameDownloadurl().endsWith(".sysatia")){
			fileType = 2;
		}else{
			fileType = 1;
		}
		// Runs before any view is filled, for the game just received.
		DownloadServiceStarter.stopDownload(gameInfo);
		titleText.setText(gameInfo.getGameName());
		updateTimeText.setText(gameInfo.getGameRemark());
		// The size string must be numeric; setDownloadViewsVisible later parses the same string as
		// an int.
		sizeText.setText(FileUtil.formatSize(Float.parseFloat(gameInfo.getGameSize())));
		// The default is written into the bean itself, so later readers of the version name also
		// see "v 2.0".
		if (gameInfo.getGameVersionName() == null || "".equals(gameInfo.getGameVersionName())) {
			gameInfo.setGameVersionName("v 2.0");
		}
		versionText.setText(gameInfo.getGameVersionName());
		downloadCountText.setText(gameInfo.getGameAlias() + "");
		// Everything below is skipped when introText is null, which onDestroy causes, so a load
		// that finishes after destroy stops here.
		if (introText == null)
			return;
		introText.setText(gameInfo.getGameIntro());
		runEnvText.setText(gameInfo.getGameRunenv());
		// Each digit code becomes a control name and commas become slashes. For example, "1,3"
		// becomes "鼠标/手柄".
		String controls = gameInfo.getGameOperaenv().replace("1", "鼠标").replace("2", "遥控器").replace("3", "手柄")
				.replaceAll(",", "/");
		controlWayText.setText(controls);
		// The price must parse as an int. 0 shows the free string; 15 shows "15元".
		int price = Integer.parseInt(gameInfo.getGamePay2());
		if (price == 0) {
			priceText.setText(R.string.activity_gameinfo_free);
		} else {
			priceText.setText(price + "元");
		}
		// The rating string must be an int; for example, "4" lights four drops.
		setRainLevel(Integer.parseInt(gameInfo.getGameAvg()));
		// Each image is first read from its file on disk (the icon from the download path,
		// screenshots from the cache path). If the file is missing or decodes to null, it is
		// fetched through ImageLoader with a callback for that slot.
		String gameIconPath = FileUtil.getDownloadPath(gameInfo.getGameIcon());
		File oldFile = new File(gameIconPath);
		Bitmap gameIconBitmap = BitmapLoader.loadFileBitmap(context, oldFile);
			
		if (!oldFile.exists() || gameIconBitmap == null) {
			ImageLoader imageLoader = new ImageLoader();
			imageLoader.loadImageWithRetry(context, gameInfo.getGameIcon(), new GameInfoBitmapCallback(
					GameInfoActivity.this));
		} else {
			if (iconImage != null) {
				iconImage.setImageBitmap(gameIconBitmap);
			}
			// Key "4" is the icon; the screenshots use "0" to "2".
			bitmapCache.put("4", gameIconBitmap);
		}
		
		String gameScorePath = FileUtil.getCachePath(gameInfo.getGameScore());
		File gameScoreFile = new File(gameScorePath);
		Bitmap gameScoreBitmap = BitmapLoader.loadFileBitmap(context, gameScoreFile);
		if (!gameScoreFile.exists() || gameScoreBitmap == null) {
			ImageLoader imageLoader = new ImageLoader();
			imageLoader.loadImage(context, gameInfo.getGameScore(), new FirstScreenshotCallback(GameInfoActivity.this));
		} else {
			shotImages[0].setImageBitmap(gameScoreBitmap);
			bitmapCache.put("0", gameScoreBitmap);
		}
		
		String gameTagPath = FileUtil.getCachePath(gameInfo.getGameTag());
		File gameTagFile = new File(gameTagPath);
		Bitmap gameTagBitmap = BitmapLoader.loadFileBitmap(context, gameTagFile);
		if (!gameTagFile.exists() || gameTagBitmap == null) {

			ImageLoader imageLoader = new ImageLoader();
			imageLoader.loadImage(context, gameInfo.getGameTag(), new SecondScreenshotCallback(GameInfoActivity.this));
		} else {
			shotImages[1].setImageBitmap(gameTagBitmap);
			bitmapCache.put("1", gameTagBitmap);
		}
		
		String gameUrlPath = FileUtil.getCachePath(gameInfo.getGameUrlBackup());
		File gameUrlFile = new File(gameUrlPath);
		Bitmap gameUrlBitmap = BitmapLoader.loadFileBitmap(context, gameUrlFile);
		if (!gameUrlFile.exists() || gameUrlBitmap == null) {

			ImageLoader imageLoader = new ImageLoader();
			imageLoader.loadImage(context, gameInfo.getGameUrlBackup(), new ThirdScreenshotCallback(
					GameInfoActivity.this));
		} else {
			shotImages[2].setImageBitmap(gameUrlBitmap);
			bitmapCache.put("2", gameUrlBitmap);
		}
		// Removing before posting keeps a single pending auto-hide, restarted at 2000 ms.
		handler.removeCallbacks(autoHideRunnable);
		handler.postDelayed(autoHideRunnable, 2000);
		// Each call re-runs the resolver, which may change views or call clearGameFiles. States 3,
		// 4 and 5 (installed or update available) store the game in GameStore.
		if (updateStateByType(gameInfo) == 3 || updateStateByType(gameInfo) == 5
				|| updateStateByType(gameInfo) == 4) {
			gameDownloader.insert(gameInfo);
		}
		// The video comes from the banner field; an empty banner shows the first screenshot
		// instead.
		playEnterAnimation(iconImage);
		playEnterAnimation(imagesLayout);
		playVideo(gameInfo.getGameBanner());
	}

	/**
	 * fileType selects the resolver: 0 checks the installed package and the apk file, 1 checks the
	 * path only, 2 handles the package-style file. For any other fileType, packageState is
	 * returned unchanged. fileType is 0 until showGameInfo sets it.
	 */
	int updateStateByType(GameInfoBean item) {
		
		switch(fileType){
		case 0:
			resolveStateByName(item.getGamePackageName());
			break;
		case	1:
			resolveStateByPath(item.getGameId());
			break;
		case	2:
			resolveStateByPackage(item);
		    break;
		}
		return packageState;
	}

	/**
	 * Makes all four screenshot frames focusable and clickable. requestFocus on frame 1 runs on
	 * every pass, so frame 1 ends up focused.
	 */
	final void  initShotFrames() {
		for (int i = 0; i < shotFrames.length; i++) {
			shotFrames[i].setFocusable(true);
			shotFrames[i].setFocusableInTouchMode(true);
			shotFrames[i].setOnClickListener(new ScreenshotClickListener(GameInfoActivity.this));
			shotFrames[1].requestFocus();
		}
	}

	/**
	 * The task runs on a new plain thread, not the UI thread.
	 */
	private void loadGameById(String gameId) {
		new Thread(new GameInfoLoadTask(GameInfoActivity.this,gameId)).start();
	}

	/**
	 * The progress panel and the rating row swap places. Showing sets the bar's max from the game
	 * size (parsed as an int). Hiding zeroes the speed, progress and text.
	 */
	void setDownloadViewsVisible(boolean visible) {
		if (visible) {
			progressView.setVisibility(View.VISIBLE);
			progressBar.setMax(Integer.parseInt(gameInfo.getGameSize()));
			rainLayout.setVisibility(View.INVISIBLE);
		} else {
			downloadSpeed = 0;
			progressValue = 0;
			progressBar.setProgress(0);
			progressInfoText.setText("");
			progressView.setVisibility(View.INVISIBLE);
			rainLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Used for ".sysatia" files. The finished file and the temp file use two different FileUtil name
	 * helpers, unlike the ".apk" path, which appends ".temp".
	 */
	private int resolveStateByPackage(GameInfoBean gameInfo) {
		// 2 (needs download) stays the result unless a branch below changes it.
		packageState = 2;
		PackageInfo packageInfo = AppUtils.getInstalledPackage(context, gameInfo.getGamePackageName());
		// The package and finished path come from the parameter, while the temp path, game id and
		// version code come from this.gameInfo.
		final String tempApkPath = Application.apkDir + FileUtil.stripHashSuffixAlt(gameInfo.getGameDownloadurl());
		final String tempPath1 = Application.apkDir+FileUtil.getTempFileName(this.gameInfo.getGameDownloadurl()) ;
		// Not installed: a finished file gives 1. A temp file gives 8 when paused and queued, 6
		// when paused and not queued, and 0 when not paused. No temp file gives 8 when queued, and
		// otherwise the panel is hidden, the download cancelled and the state is 2.
		if (packageInfo == null) {
			if (!new File(tempApkPath).exists()) {
				GameInfoBean waitingGame = GameCache.findGameById(this.gameInfo.getGameId());
				if (new File(tempPath1).exists()) {
					if (this.paused) {
						if (waitingGame != null) {
							this.progressInfoText
									.setText(context.getResources().getString(R.string.activity_gameinfo_download_wait));
							this.setDownloadViewsVisible(true);
							packageState = 8;
						} else {
							packageState = 6;
							this.progressInfoText
									.setText(context.getResources().getString(R.string.activity_gameinfo_download_pause));
							this.setDownloadViewsVisible(true);
						}

					} else {
						packageState = 0;
					}
				} else {
					if (waitingGame != null) {
						this.progressInfoText
								.setText(context.getResources().getString(R.string.activity_gameinfo_download_wait));
						this.setDownloadViewsVisible(true);
						packageState = 8;
					} else {
						this.setDownloadViewsVisible(false);
						clearGameFiles();
						packageState = 2;
					}
				}
			} else {
				packageState = 1;
			}
		} else {
			// For example, installed versionCode 7 against "9" is an update: 5 when the finished
			// file exists, 0 with resumeFromTemp when only the temp file exists, otherwise 4.
			// Installed 9 or higher gives 3.
			if (packageInfo.versionCode < Integer.parseInt(this.gameInfo.getGameVersionCode())) {
				packageState = 4;
				if (new File(tempApkPath).exists()) {
					packageState = 5;
				} else if (new File(tempPath1).exists()) {
					this.resumeFromTemp = true;
					packageState = 0;
				} else {
					packageState = 4;
				}
			} else {
				packageState = 3;
			}
		}
		return packageState;
	}

	/**
	 * Checks files only, with no package lookup, so a finished file means 3 (installed) rather
	 * than 1. Otherwise it uses the same temp and queue tree as the other resolvers.
	 */
	private int resolveStateByPath(String gameCode) {
		packageState = 2;
		String downloadPath = Application.apkDir + FileUtil.stripHashSuffix(gameInfo.getGameDownloadurl());
		String tempPath = Application.apkDir+FileUtil.getTempFileName(gameInfo.getGameDownloadurl()) ;
		resumeFromTemp = false;
		if (!new File(downloadPath).exists()) {
			GameInfoBean waitingGame = GameCache.findGameById(gameInfo.getGameId());
			if (new File(tempPath).exists()) {
				if (paused) {
					if (waitingGame != null) {
						progressInfoText.setText(context.getResources().getString(R.string.activity_gameinfo_download_wait));
						setDownloadViewsVisible(true);
						packageState = 8;
					} else {
						packageState = 6;
						progressInfoText.setText(context.getResources().getString(R.string.activity_gameinfo_download_pause));
						setDownloadViewsVisible(true);
					}
				} else {
					packageState = 0;
				}
			} else {
				if (waitingGame != null) {
					progressInfoText.setText(context.getResources().getString(R.string.activity_gameinfo_download_wait));
					setDownloadViewsVisible(true);
					packageState = 8;
				} else {
					this.setDownloadViewsVisible(false);
					clearGameFiles();
					packageState = 2;
				}
			}
		} else {
			packageState = 3;
		}
		return packageState;
	}

	/**
	 * Must run before readActivityArgs, since handleIntent and showGameInfo use both helpers.
	 */
	private void initDownloaders() {
		gameDownloader = new com.sysatia.gamemarket.database.GameStore(GameInfoActivity.this);
		downloadDbHelper = new com.sysatia.gamemarket.database.DownloadRecordDao(GameInfoActivity.this);
	}

	/**
	 * The finished path is apkDir plus the URL's last segment, and the temp path adds ".temp". For
	 * example, ".../games/foo.apk" gives "foo.apk" and "foo.apk.temp". A URL without '/' makes
	 * lastIndexOf -1, so the whole URL is used.
	 */
	private int resolveStateByName( final String packageName) {
		packageState = 2;
		resumeFromTemp = false;
		PackageInfo packageInfo = AppUtils.getInstalledPackage(context, packageName);
		String desfilePath = Application.apkDir + gameInfo.getGameDownloadurl().substring(gameInfo.getGameDownloadurl().lastIndexOf("/") + 1);
		if (packageInfo != null) {
			if (packageInfo.versionCode < Integer.parseInt(gameInfo.getGameVersionCode())) {
				packageState = 4;
				if (new File(desfilePath).exists()) {
					packageState = 5;
				} else if (new File(desfilePath + ".temp").exists()) {
					resumeFromTemp = true;
					packageState = 0;
				} else {
					packageState = 4;
				}
			} else {
				packageState = 3;
			}
		} else {
			GameInfoBean waitingGame = GameCache.findGameById(gameInfo.getGameId());
			if (new File(desfilePath).exists()) {
				packageState = 1;
			} else if (new File(desfilePath + ".temp").exists()) {
				if (paused) {
					if (waitingGame != null) {
						progressInfoText.setText(context.getResources().getString(R.string.activity_gameinfo_download_wait));
						setDownloadViewsVisible(true);
						packageState = 8;
					} else {
						packageState = 6;
						progressInfoText.setText(context.getResources().getString(R.string.activity_gameinfo_download_pause));
						setDownloadViewsVisible(true);
					}
				} else {
					packageState = 0;
				}
			} else {
				if (waitingGame != null) {
					progressInfoText.setText(context.getResources().getString(R.string.activity_gameinfo_download_wait));
					setDownloadViewsVisible(true);
					packageState = 8;
				} else {
					// Only this resolver keeps the panel visible in the no-file case while a
					// download was just requested.
					if (!downloadRequested) {
						setDownloadViewsVisible(false);
					}
					clearGameFiles();
					packageState = 2;
				}
			}
		}
		return packageState;
	}

	/**
	 * getExtras must be non-null here. A missing ACTIVITY_TYPE reads as 0, which loads by
	 * "appbean_id". rootLayout must already be bound.
	 */
	private void readActivityArgs() {
		Bundle extras = getIntent().getExtras();
		rootLayout.setBackgroundResource(R.drawable.himegame_main_bg);
		activityType = extras.getInt("ACTIVITY_TYPE");

		switch (activityType) {
		case 0:
			loadGameById(extras.getString("appbean_id"));
			break;
		}
	}

	/**
	 * Adds the game once, keyed by download URL; the first match returns without adding. Entries
	 * need a non-null URL for equals.
	 */
	private void addToGameList(GameInfoBean info) {
		String gamePath = info.getGameDownloadurl();

		for (int i = 0; i < Application.favoriteList.size(); i++) {
			GameInfoBean favoriteApp = (GameInfoBean) Application.favoriteList.get(i);
			String targetPath = favoriteApp.getGameDownloadurl();
			if (targetPath.equals(gamePath)) {
				return;
			}
		}

		Application.favoriteList.add(info);
	}

	/**
	 * Recomputes the state right after the delete so the buttons follow whatever
	 * GameOperations.deleteGame left on disk.
	 */
	private void uninstallGame() {
		GameOperations.deleteGame(GameInfoActivity.this, gameInfo);
		updateStateByType(gameInfo);
		refreshButtons();
	}

	/**
	 * Removes only the first entry with this URL. The break after removal avoids reading indexes
	 * that have shifted.
	 */
	final void removeFromGameList(String path) {
		for (int i = 0; i < Application.favoriteList.size(); i++) {
			GameInfoBean favoriteApp = (GameInfoBean) Application.favoriteList.get(i);
			String targetPath = favoriteApp.getGameDownloadurl();
			if (targetPath.equals(path)) {
				Application.favoriteList.remove(i);
				break;
			}
		}
	}

	private void installGame() {
		GameOperations.installGame(gameInfo);
	}

	/**
	 * The open button starts a GameTimer only when this returns true.
	 */
	private boolean canOpenGame() {
		return GameOperations.openGame(GameInfoActivity.this,gameInfo);
	}

	/**
	 * Called by the resolvers when there is neither a file on disk nor a queue entry.
	 */
	final void clearGameFiles() {
		DownloadServiceStarter.cancelDownload(gameInfo);
	}

	/**
	 * Adds the game to DownloadList, starts the download, then drops the pending auto-hide.
	 */
	final void  stopRefresh() {
		clearDownloadRecords();
		handler.removeCallbacks(autoHideRunnable);
	}

	/**
	 * Order: the database record is deleted, then the temp file, then the list entry, then the
	 * panel and counters are reset. sendUpdateMessage then clears paused, and pauseDownload is
	 * called last. The temp path is getTempFilePath plus ".temp", matching hasTempFile.
	 */
	private void cancelDownload() {
		downloadDbHelper.deleteRecord(gameInfo.getGameDownloadurl());
		AppUtils.deleteApkFiles(getTempFilePath() + ".temp");
		DownloadList.removeDownload(apkPath);
		setDownloadViewsVisible(false);
		downloadPercent = 0;
		downloadSpeed = 0f;
		sendUpdateMessage();
		DownloadServiceStarter.pauseDownload(gameInfo);
	}

	/**
	 * Starts the requested download: the game joins the list that a lost network pauses, then
	 * stopRefresh queues and starts it.
	 */
	final void updateGameInfo() {
		addToGameList(gameInfo);
		stopRefresh();
	}

	/**
	 * The queue is cleared by download URL, while the resolvers look it up by game id.
	 */
	private void removeWaitingGame() {
		GameCache.removeGame(gameInfo.getGameDownloadurl());
	}

	/**
	 * Sent from handleIntent when the intent marks the download as paused; carries only the game
	 * id.
	 */
	private void sendCancelBroadcast() {
		Intent cancelBeforeLoad = new Intent("boardcoast_for_cancle_download");
		cancelBeforeLoad.putExtra("gameId", gameInfo.getGameId());
		context.sendBroadcast(cancelBeforeLoad);
	}

	/**
	 * Runs on every onPause. It does nothing without a loaded game or with an empty URL, and
	 * otherwise starts DownloadServer with the URL and downloadType 5.
	 */
	private void startDownloadService() {
		if (gameInfo == null) {
			return;
		}
		String gamePath = gameInfo.getGameDownloadurl();
		if(gamePath==null || gamePath.equals("")){
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("gamePath", gamePath);
		intent.putExtra("downloadType",5);
		intent.setClass(context, DownloadServer.class);
		context.startService(intent);
	}

	/**
	 * Same path as the finished file in resolveStateByName; callers append ".temp" for the partial
	 * file.
	 */
	private String getTempFilePath() {
		return Application.apkDir + gameInfo.getGameDownloadurl().substring(gameInfo.getGameDownloadurl().lastIndexOf("/") + 1, gameInfo.getGameDownloadurl().length());
	}

	private void clearDownloadRecords() {
		DownloadList.addDownload(gameInfo);
		DownloadServiceStarter.startDownload(gameInfo);
	}

	private boolean hasTempFile() {
		String desPath = Application.apkDir + gameInfo.getGameDownloadurl().substring(gameInfo.getGameDownloadurl().lastIndexOf("/") + 1);
		return new File(desPath + ".temp").exists();
	}

	/**
	 * The message is queued and handled later on the handler's thread, while paused is cleared at
	 * once.
	 */
	final void sendUpdateMessage() {
		Message msg = handler.obtainMessage();
		msg.what = MSG_REFRESH_PROGRESS;
		handler.sendMessage(msg);
		paused = false;
	}

	/**
	 * Moves the bar and formats speed and percent. For example, 1234.567 and 42 give "1,234.57kb/s
	 * , 42%". The first progress update reveals the panel. While the first button still reads
	 * download or continue, the state is recomputed so it switches to pause.
	 */
	final void updateProgressView() {

		progressBar.setProgress(progressValue);
		DecimalFormat df = new DecimalFormat("###,###.##");
		progressInfoText.setText("" + downloadPercent + "%");
		progressInfoText.setText(df.format(downloadSpeed) + "kb/s , " + downloadPercent + "%");
		if (progressView.getVisibility() == View.INVISIBLE) {
			progressBar.setMax(Integer.parseInt(gameInfo.getGameSize()));
			rainLayout.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
		}

		if (buttonTexts[0].getText().equals(getString(R.string.activity_gameinfo_but1_xiazai))
				|| buttonTexts[0].getText().equals(getString(R.string.activity_gameinfo_but1_jixu))) {
			updateStateByType(gameInfo);
			refreshButtons();
		}
	}

	/**
	 * All three buttons are shown first, then each state hides some. States 4 and 5 differ only in
	 * the third tag, which sends the update click to download or to install. State 6 reuses the
	 * download tag with the continue text. A code outside 0 to 8 leaves all buttons visible with
	 * their old tags.
	 */
	final void refreshButtons() {
		buttonFrames[0].setVisibility(View.VISIBLE);
		buttonFrames[1].setVisibility(View.VISIBLE);
		buttonFrames[2].setVisibility(View.VISIBLE);
		Log.d(logTag, "packageState:" + packageState);
		switch (packageState) {
		case 0:
			buttonFrames[2].setVisibility(View.INVISIBLE);
			buttonFrames[0].setTag(getString(R.string.activity_gameinfo_but1_frame_zanting));
			buttonTexts[0].setText(getString(R.string.activity_gameinfo_but1_zanting));
			buttonFrames[1].setTag(getString(R.string.activity_gameinfo_but2_frame_quxiao));
			buttonTexts[1].setText(getString(R.string.activity_gameinfo_but2_quxiao));
			break;
		case 1:
			buttonFrames[1].setVisibility(View.INVISIBLE);
			buttonFrames[2].setVisibility(View.INVISIBLE);
			buttonFrames[0].setTag(getString(R.string.activity_gameinfo_but1_frame_anzhuang));
			buttonTexts[0].setText(getString(R.string.activity_gameinfo_but1_anzhuang));
			break;
		case 2:
			buttonFrames[1].setVisibility(View.INVISIBLE);
			buttonFrames[2].setVisibility(View.INVISIBLE);
			buttonFrames[0].setTag(getString(R.string.activity_gameinfo_but1_frame_xiazai));
			buttonTexts[0].setText(getString(R.string.activity_gameinfo_but1_xiazai));
			break;
		case 3:
			buttonFrames[2].setVisibility(View.INVISIBLE);
			buttonFrames[0].setTag(getString(R.string.activity_gameinfo_but1_frame_dakai));
			buttonTexts[0].setText(getString(R.string.activity_gameinfo_but1_dakai));
			buttonFrames[1].setTag(getString(R.string.activity_gameinfo_but2_frame_xiezai));
			buttonTexts[1].setText(getString(R.string.activity_gameinfo_but2_xiezai));
			break;
		case 4:
			buttonFrames[0].setTag(getString(R.string.activity_gameinfo_but1_frame_dakai));
			buttonTexts[0].setText(getString(R.string.activity_gameinfo_but1_dakai));
			buttonFrames[1].setTag(getString(R.string.activity_gameinfo_but2_frame_xiezai));
			buttonTexts[1].setText(getString(R.string.activity_gameinfo_but2_xiezai));
			buttonFrames[2].setTag(getString(R.string.activity_gameinfo_but3_frame_genxinwei));
			buttonTexts[2].setText(getString(R.string.activity_gameinfo_but3_genxin));
			break;
		case 5:
			buttonFrames[0].setTag(getString(R.string.activity_gameinfo_but1_frame_dakai));
			buttonTexts[0].setText(getString(R.string.activity_gameinfo_but1_dakai));
			buttonFrames[1].setTag(getString(R.string.activity_gameinfo_but2_frame_xiezai));
			buttonTexts[1].setText(getString(R.string.activity_gameinfo_but2_xiezai));
			buttonFrames[2].setTag(getString(R.string.activity_gameinfo_but3_frame_genxinyi));
			buttonTexts[2].setText(getString(R.string.activity_gameinfo_but3_genxin));
			break;
		case 6:
			buttonFrames[2].setVisibility(View.INVISIBLE);
			buttonFrames[0].setTag(getString(R.string.activity_gameinfo_but1_frame_xiazai));
			buttonTexts[0].setText(getString(R.string.activity_gameinfo_but1_jixu));
			buttonFrames[1].setTag(getString(R.string.activity_gameinfo_but2_frame_quxiao));
			buttonTexts[1].setText(getString(R.string.activity_gameinfo_but2_quxiao));
			break;
		case 7:
			buttonFrames[1].setVisibility(View.INVISIBLE);
			buttonFrames[2].setVisibility(View.INVISIBLE);
			buttonFrames[0].setVisibility(View.INVISIBLE);
			break;
		case 8:
			buttonFrames[1].setVisibility(View.INVISIBLE);
			buttonFrames[2].setVisibility(View.INVISIBLE);
			buttonFrames[0].setTag(getString(R.string.activity_gameinfo_but1_frame_wait));
			buttonTexts[0].setText(getString(R.string.activity_gameinfo_but1_quxiao));
			break;
		}
	}

	/**
	 * Package broadcasts carry package: URIs, so the filter needs that data scheme to match them.
	 */
	public void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("boardcoast_for_download");
		context.registerReceiver(downloadReceiver, intentFilter);

		IntentFilter statusFilter = new IntentFilter();
		statusFilter.addAction("boardcoast_for_sysatia");
		context.registerReceiver(sysatiaReceiver, statusFilter);

		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addDataScheme("package");
		context.registerReceiver(packageReceiver, packageFilter);
	}

	/**
	 * A null or empty path shows screenshot frame 0 instead. Otherwise any earlier playback is
	 * stopped before the callback and new path are set; the frames swap even when videoView is
	 * null.
	 */
	void playVideo(String videoPath) {
		if (videoPath != null && videoPath.length() > 0) {
			this.videoPath = videoPath;
			if (videoView != null) {
				videoView.stopPlayback();
				videoView.setPlayerCallbackListener(videoCallback);
				videoView.setVideoPath(this.videoPath);
			}
			setVideoVisible(true);
		} else {
			setVideoVisible(false);
		}
	}

	/**
	 * GONE removes the hidden frame from layout, so the visible one takes its place.
	 */
	void setVideoVisible(boolean visible) {
		if (visible) {
			shotFrames[0].setVisibility(View.GONE);
			shotFrames[3].setVisibility(View.VISIBLE);
		} else {
			shotFrames[0].setVisibility(View.VISIBLE);
			shotFrames[3].setVisibility(View.GONE);
		}
	}

	/**
	 * The tag must be a non-null String or the cast or equals fails. Pause is refused at 99% or
	 * more and without network. Download and update set state 0 and post the resume runnable after
	 * 500 ms. Cancel sets state 2 and runs cancelDownload. Every path ends in refreshButtons.
	 */
	public void frameOnclick(View view) {
		String clickTag = (String) view.getTag();
		if (clickTag.equals(getString(R.string.activity_gameinfo_but1_frame_dakai))) {
			if (canOpenGame()) {
				if (downloadTask != null) {
					downloadTask.finishTimer();
					downloadTask = null;
				}
				// A fresh GameTimer is started on the shared handler with 3 and the game, after
				// any previous one is finished.
				downloadTask = new GameTimer(handler, 3, gameInfo);
				downloadTask.startTimer();
			}
		} else if (clickTag.equals(getString(R.string.activity_gameinfo_but2_frame_xiezai))) {
			uninstallGame();
		} else if (clickTag.equals(getString(R.string.activity_gameinfo_but1_frame_zanting))) {
			if (downloadPercent >= 99) {
				return;
			}
			if (!HttpRequest.isNetworkAvailable(context)) {
				ToastUtil.showMediumToast(context, getResources().getString(R.string.neterror));
				return;
			}
			packageState = 6;
			handler.removeCallbacks(resumeRunnable);
			handler.removeCallbacks(pauseRunnable);
			handler.postDelayed(pauseRunnable, 500);
		} else if (clickTag.equals(getString(R.string.activity_gameinfo_but3_frame_genxinwei))
				|| clickTag.equals(getString(R.string.activity_gameinfo_but1_frame_xiazai))) {
			if (!HttpRequest.isNetworkAvailable(context)) {
				ToastUtil.showMediumToast(context, getResources().getString(R.string.neterror));
				return;
			}
			packageState = 0;
			downloadRequested = true;
			setDownloadViewsVisible(true);
			handler.removeCallbacks(resumeRunnable);
			handler.removeCallbacks(pauseRunnable);
			handler.removeCallbacks(autoHideRunnable);
			handler.postDelayed(resumeRunnable, 500);

		} else if (clickTag.equals(getString(R.string.activity_gameinfo_but1_frame_anzhuang))
				|| clickTag.equals(getString(R.string.activity_gameinfo_but3_frame_genxinyi))) {
			if (removable) {
				installGame();
			}
		} else if (clickTag.equals(getString(R.string.activity_gameinfo_but2_frame_quxiao))) {
			packageState = 2;
			downloadRequested = false;
			cancelled = true;
			cancelDownload();
		} else if (clickTag.equals(getString(R.string.activity_gameinfo_but1_frame_wait))) {
			downloadRequested = false;
			removeWaitingGame();
			updateStateByType(gameInfo);
			refreshButtons();
		}
		refreshButtons();
	}

	/**
	 * context must be set before registerReceivers uses it. bindViews and initDownloaders must run
	 * before readActivityArgs, which touches rootLayout and starts the load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameinfo);
		context = this;
		registerReceivers();
		bindViews(context);
		initDownloaders();
		readActivityArgs();
	}

	/**
	 * The system clears the hide-navigation flag when the user touches the screen, so it is set
	 * again on each resume.
	 */
	@Override
	protected void onResume() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		super.onResume();
	}

	/**
	 * Unregisters before teardown so no broadcast reaches the cleared fields. Cached bitmaps are
	 * recycled, so views must not draw them afterwards. Nulling introText makes a late
	 * showGameInfo stop early.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(packageReceiver);
		unregisterReceiver(sysatiaReceiver);
		handler.removeCallbacks(autoHideRunnable);
		if (videoView != null) {
			videoView.stopPlayback();
		}
		for (ImageView image : shotImages) {
		}
		for (Object item : bitmapCache.entrySet()) {
			Map.Entry entry = (Map.Entry) item;
			Bitmap bit = (Bitmap) entry.getValue();
			if (bit != null) {
				bit.recycle();
			}
		}

		if (gameInfo != null) {
			gameInfo = null;
		}
		if (iconImage != null) {
			iconImage = null;
		}
		if (introText != null) {
			introText = null;
		}
		if (rootLayout != null) {
			rootLayout = null;
		}
		System.gc();
		Logger.log(logTag, null, "onDestroy");
		super.onDestroy();
	}

	/**
	 * A timer left from opening a game is finished when the page returns to the front.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (downloadTask != null) {
			downloadTask.finishTimer();
			downloadTask = null;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Each pause hands the current game's URL to DownloadServer.
	 */
	@Override
	protected void onPause() {
		startDownloadService();
		super.onPause();
	}

}
