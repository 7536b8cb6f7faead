/*
 * Runs a D-pad driven home screen: a loading layout with logo and percent, six pages in a
 * ViewPager, and six tab labels whose focus selects the page. onCreate registers two broadcast
 * receivers, builds the views, then starts worker threads and timers whose progress returns as
 * broadcasts, Handler messages and calls into the package-private methods here. Loading ends in
 * onLoadFinished, which hides the loading layout and goes to the account dialog or openHome, which
 * starts the app and patch updaters. loadPercent, firstRun, dataReady and exiting are read and
 * written from both the UI thread and the worker threads. Usage time is reported every five
 * minutes and once more on exit.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.adapter.PagerBannerAdapter;
import com.sysatia.gamemarket.api.MarketApi;
import com.sysatia.gamemarket.dialog.LoginDialog;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.net.StatClient;
import com.sysatia.gamemarket.service.DownloadServer;
import com.sysatia.gamemarket.update.UpdateManager;
import com.sysatia.gamemarket.util.AnimationHelper;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.HttpRequest;
import com.sysatia.gamemarket.util.ImageLoader;
import com.sysatia.gamemarket.util.Logger;
import com.sysatia.gamemarket.util.SelectedButtonHelper;
import com.sysatia.gamemarket.util.StatisticsUtil;
import com.sysatia.gamemarket.util.SystemUtil;
import com.sysatia.gamemarket.util.ToastUtil;
import com.sysatia.gamemarket.view.GameActionLayout;
import com.sysatia.gamemarket.view.GameSettingView;
import com.sysatia.gamemarket.view.HdGameListView;
import com.sysatia.gamemarket.view.RecommendGameView;
import com.sysatia.gamemarket.view.RelaxedGameView;
import com.sysatia.gamemarket.view.SimulatorGameView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "SdCardPath", "DefaultLocale" })
public class MainActivity extends FragmentActivity{

	// Started in the static initializer so its Looper exists before any instance builds
	// mainHandler, which calls getLooper during field initialization; the one thread serves every
	// instance in the process.
	static HandlerThread workerThread = new HandlerThread("marketThread");
	static{
		workerThread.start();
	}
	
	HdGameListView hdGameView;
	// Compared with the tab index in focusNeighbor to choose which frame of a page takes focus.
	int tabsTotal;
	
	SelectedButtonHelper animationHelper;
	
	// Start of the usage period not yet reported; reset when loading finishes and after each
	// five-minute report, so reportFinishTime counts only the remainder.
	private Long startTime=System.currentTimeMillis();
	// Set by reportFinishTime and cleared by reportOnlineTime.
	private Long sessionEndTime;
	
	// Read from the "first" preference, default true, in initData and stored as false at the end
	// of onLoadFinished, so it is true only until the first load completes.
	boolean firstRun = true;
	// Ends the checkBitmaps loop, keeps onLoadFinished from opening home, and makes
	// cleanupOnDestroy end the process.
	boolean exiting = false;
	// Set while the downloaded logo is shown as a splash; the next key press then calls
	// onLoadFinished instead of being handled as navigation.
	boolean pendingRefresh = false;
	// Load percentage, raised by addLoadProgress and set to 90 or 100 by checkBitmaps;
	// onLoadTaskTick compares it with 80.
	int loadPercent = 0;

	private UpdateManager appUpdater;
	private UpdateManager patchUpdater;
	StatClient statClient;

	ArrayList gameList;
	Context context;

	private RelativeLayout rootLayout;
	private Bitmap logoBitmap;
	String logoPath;
	private TextView versionText;
	TextView nicknameText;
	private FrameLayout searchButton;
	// Index i holds the label for page i of pages, in the order filled by initViews.
	private TextView[] tabTexts = new TextView[6];
	// Saved when the window loses focus and focused again when focus returns.
	private View lastFocusedView;
	RelativeLayout loadingLayout;
	private Button animationButton = null;
	private ViewPager viewPager = null;
	private PagerBannerAdapter pagerAdapter = null;
	private ArrayList pages = null;
	private RecommendGameView recommendView;
	private SimulatorGameView emulatorView;
	private RelaxedGameView relaxedView;
	private GameActionLayout actionGameView;
	private GameSettingView gameSettingView;
	// Copy of Application.downloadedList that checkBitmaps checks file by file.
	private ArrayList bitmapPaths;
	private SharedPreferences prefs;
	private AnimatedScroller slowScroller;
	String deviceId;

	private static HandlerThread sharedThread = workerThread;

	int selectedTab = 0;
	View focusedTab = null;
	boolean hasFocus = false;
	LinearLayout progressLayout;
	private TextView progressText;
	private TextView loadingText;
	private TextView loadingInfoText;

	// Number of onLoadTaskTick calls; from the third call the loading screen stops waiting.
	private int loadTaskCount = 0;

	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new MainMessageHandler(this,sharedThread.getLooper());
	// Built with no Looper, so it binds to the thread that constructs the activity and runs its
	// messages there.
	Handler uiHandler = new UiMessageHandler(this);

	// Both timers use daemon threads. A TimerTask can be scheduled only once and a cancelled Timer
	// accepts no new tasks, so each task here is scheduled by just one call per instance.
	private Timer loadTimer = new Timer(true);
	private TimerTask loadTimerTask = new SendPollTimerTask(this);
	// Scheduled by onLoadFinished with a 300000 ms delay and period, which matches the 300 seconds
	// that reportOnlineTime reports.
	private Timer onlineTimer = new Timer(true);
	private TimerTask onlineTimerTask = new SendLoadTimerTask(this);

	// Created in startBackgroundLoads, so it stays null when initData finds no network.
	MarketApi loadingController = null;

	public View.OnFocusChangeListener tabFocusListener = new MainFocusListener(this);

	Runnable pageTurnTask = new SearchFocusableRunnable(this);
	Runnable progressTask = new PlayerTickRunnable(this);
	
	// Set by the checkBitmaps loop in loadAllBitmaps and cleared by onLoadTaskTick before it sends
	// the completion broadcast.
	boolean dataReady = false;
	private LoginDialog accountDialog = null;
	
	// When a tab gains focus, every label takes the default color, then the focused one turns
	// white and its page is shown. When a tab loses focus, the label at position gets the color
	// that marks the page still shown and is kept in focusedTab. For example, a call with position
	// 2 and hasFocus false marks tabTexts[2].
	final void onTabFocusChanged(int position,View focusedView,boolean hasFocus) {
		if (hasFocus == true) {
			for (int i = 0; i < tabTexts.length; i++) {
				tabTexts[i].setTextColor(0xff94959f);
			}
			
			// The page is chosen from the view id, not from position, so each id must match the
			// order of tabTexts and pages set in initViews.
			switch (focusedView.getId()) {
				case R.id.activity_main_tab_textremand:
					setPage(0);
					tabTexts[0].setTextColor(0xffffffff);
					break;
				case R.id.activity_main_tab_texthdgame:
					setPage(1);
					tabTexts[1].setTextColor(0xffffffff);
					break;
				case R.id.activity_main_tab_textemulator:
					setPage(2);
					tabTexts[2].setTextColor(0xffffffff);
					break;
				case R.id.activity_main_tab_textrelaxed:
					setPage(3);
					tabTexts[3].setTextColor(0xffffffff);
					break;
				case R.id.activity_main_tab_textactiongame:
					setPage(4);
					tabTexts[4].setTextColor(0xffffffff);
					break;
				case R.id.activity_main_tab_textgamesetting:
					setPage(5);
					tabTexts[5].setTextColor(0xffffffff);
					break;
				default:
					break;
			}
		}else{
			
			for (int i = 0; i < tabTexts.length; i++) {
				tabTexts[i].setTextColor(0xff94959f);
			}
			
			// Positions outside 0 to 5 leave every label in the default color and focusedTab
			// unchanged.
			switch(position){
				case 0:
					tabTexts[0].setTextColor(0xff00a2ff);
					focusedTab = tabTexts[0];
					break;
				case 1:
					tabTexts[1].setTextColor(0xff00a2ff);
					focusedTab = tabTexts[1];
					break;
				case 2:
					tabTexts[2].setTextColor(0xff00a2ff);
					focusedTab = tabTexts[2];
					break;
				case 3:
					tabTexts[3].setTextColor(0xff00a2ff);
					focusedTab = tabTexts[3];
					break;
				case 4:
					tabTexts[4].setTextColor(0xff00a2ff);
					focusedTab = tabTexts[4];
					break;
				case 5:
					tabTexts[5].setTextColor(0xff00a2ff);
					focusedTab = tabTexts[5];
					break;
			}
		}
	
	}


	// Starts four worker threads. loadingIntent is assigned here, and addLoadProgress and
	// checkBitmaps use it, so both need this method to have run.
	private void startBackgroundLoads(Context context) {

		new Thread(new DataPollingRunnable(this)).start();

		loadingController = new MarketApi();
		loadingIntent = new Intent("com.sysatia.loadingUI");

		new Thread(new LogoPathResolver(this)).start();
		new Thread(new InitProgressRunnable(this)).start();
		new Thread(new RefreshListRunnable(this)).start();
	}

	// The five list loaders run in parallel, so each step is added and sent under one lock, in an
	// Intent of its own.
	final synchronized void addLoadProgress(int step) {
		loadPercent += step;
		sendBroadcast(new Intent(loadingIntent).putExtra("PERCENT", loadPercent));
	}

	void handleDownloadProgress(Intent intent){
		// The intent must carry extras, because getExtras returns null when it has none; an intent
		// with no "gameId" changes nothing.
		String gameId=intent.getExtras().getString("gameId");
		int downloadSize=intent.getExtras().getInt("gameDownloadSize");
		if(gameId!=null){
			hdGameView.setItemProgress(gameId,downloadSize);
		}
	}
	// Saves the image at the URL logoActionId into the app's files directory. The local name is
	// the eight characters before the URL's last dot followed by "remondlogo.jpg"; for example
	// ".../abcdefgh.png" gives "abcdefghremondlogo.jpg". The URL needs at least eight characters
	// before its last dot or substring throws. A malformed URL leaves url null, and the
	// NullPointerException caught below ends the method without saving.
	void downloadLogo(String logoActionId) {
		logoPath = this.getFilesDir().getAbsolutePath() + "/"
				+ logoActionId.substring(logoActionId.lastIndexOf(".") - 8, logoActionId.lastIndexOf("."))
				+ "remondlogo.jpg";
		URL url = null;
		try {
			url = new URL(logoActionId);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			Bitmap tempBitmap = BitmapFactory.decodeStream(is);// use default
																// size
			File f = new File(this.getFilesDir().getAbsolutePath() + "/");
			// Deletes files whose names begin with "remondlogo.jpg", which is the fallback name
			// onProgressDone uses when logoPath is null.
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				if (files.length != 0) {
					for (File file : files) {
						if (file.getName().startsWith("remondlogo.jpg"))
							file.delete();
					}
				}
			}
			ImageLoader.saveBitmap(logoPath, tempBitmap);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
	}

	void setSearchFocusable(boolean bool) {
		searchButton.setFocusable(bool);
	}

	// Finds the views, builds the six pages in tab order with one shared SelectedButtonHelper, and
	// wires the pager and the tab listeners. It must run after setContentView and before initData,
	// which uses logoView.
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.activity_main);
		rootLayout.setBackgroundResource(R.drawable.himegame_main_bg);
		logoView = (ImageView) findViewById(R.id.activity_loading_view_image);
		logoBitmap = BitmapLoader.loadRawBitmap(context, R.drawable.logo);
		logoView.setImageBitmap(logoBitmap);

		versionText = (TextView) findViewById(R.id.curr_version);

		String appVersion = SystemUtil.getVersionName(context);

		// A blank is shown when the version name cannot be read.
		if (appVersion != null) {
			versionText.setText("版本:" + appVersion);
		} else {
			versionText.setText(" ");
		}

		nicknameText = (TextView) findViewById(R.id.activity_main_tab_textzhanghao);
		tabTexts[0] = (TextView) findViewById(R.id.activity_main_tab_textremand);
		tabTexts[1] = (TextView) findViewById(R.id.activity_main_tab_texthdgame);
		tabTexts[2] = (TextView) findViewById(R.id.activity_main_tab_textemulator);
		tabTexts[3] = (TextView) findViewById(R.id.activity_main_tab_textrelaxed);
		tabTexts[4] = (TextView) findViewById(R.id.activity_main_tab_textactiongame);
		tabTexts[5] = (TextView) findViewById(R.id.activity_main_tab_textgamesetting);

		searchButton = (FrameLayout) findViewById(R.id.activity_main_but_search);
		searchButton.setOnClickListener(new SearchButtonListener(this));
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		// The animation button never takes focus or clicks; it is only handed to the helper shared
		// by every page.
		animationButton = (Button) findViewById(R.id.activity_main_animation_eff);
		animationButton.setFocusable(false);
		animationButton.setClickable(false);
		animationHelper=new SelectedButtonHelper();
		animationHelper.setButton(animationButton);
		pages = new ArrayList();
		recommendView=new RecommendGameView(context,animationHelper,uiHandler);
		hdGameView=new HdGameListView(context, animationHelper,uiHandler);
		hdGameView.setOnPageChangeListener(new MainViewCallback(this));
		hdGameView.setOnItemFoucsedListener(new MainViewListener(this));

		emulatorView=new SimulatorGameView(context,animationHelper,uiHandler);
		relaxedView=new RelaxedGameView(context,animationHelper,uiHandler);
		actionGameView=new GameActionLayout(context,animationHelper,uiHandler);
		gameSettingView=new GameSettingView(context, animationHelper);
		pages.add(recommendView);
		pages.add(hdGameView);
		pages.add(emulatorView);
		pages.add(relaxedView);
		pages.add(actionGameView);
		pages.add(gameSettingView);
		
		viewPager = (ViewPager) findViewById(R.id.activity_main_view_pager);
		pagerAdapter = new PagerBannerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
		// Replace the pager's scroller so page changes animate more slowly
		try {
			// Reflection reaches the private field of the support ViewPager by name; if the lookup
			// or the set fails, the exception is caught and the pager keeps its own scroller.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			slowScroller = new AnimatedScroller(this,
					viewPager.getContext(), new AccelerateInterpolator());
			slowScroller.setDuration(400);
			mScroller.set(viewPager, slowScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Labels are focusable in touch mode as well, so focus, and with it the page change in
		// onTabFocusChanged, works without a D-pad.
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i].setFocusable(true);
			tabTexts[i].setFocusableInTouchMode(true);
			tabTexts[i].setOnFocusChangeListener(tabFocusListener);
			tabTexts[i].setOnClickListener(
					new SearchButtonListener(this));
		}
		
		progressLayout = (LinearLayout) findViewById(R.id.activity_main_view_progress);
		progressText = (TextView) findViewById(R.id.activity_main_txt_progressinfo);
		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingInfoText = (TextView) findViewById(R.id.activity_main_txt_progressinfo_loading);
		
		// Starting focus on the logo keeps it off the tabs, whose focus listener would switch
		// pages during loading.
		logoView.requestFocus();
	}
	
	private void setPage(int page){
		// Skips the call when the page is already showing.
		if(viewPager.getCurrentItem()!=page){
			this.viewPager.setCurrentItem(page);
		}
	}

	void cancelDownload(Intent intent){
		String gameId=intent.getExtras().getString("gameId");
		hdGameView.setItemProgressVisible(gameId, false);
	}
	
	void setProgressInfo(String info) {
		loadingInfoText.setText(info);
	}

	
	// With icon false, it blocks the calling thread, calling checkBitmaps until every downloaded
	// path exists or exiting is set. With icon true, it loads the emulator and relaxed icons and
	// posts message 98 after 10 seconds. In both cases loadTimer is then cancelled and cannot be
	// scheduled again.
	void loadAllBitmaps(boolean icon) {
		bitmapPaths = new ArrayList();
		bitmapPaths.clear();
		bitmapPaths.addAll(Application.downloadedList);

		if (!icon) {
			while (!this.dataReady && !exiting)
				dataReady = this.checkBitmaps();
		} else {
			emulatorView.loadIcons();
			relaxedView.loadIcons();
			uiHandler.sendEmptyMessageDelayed(98, 10000);
		}

		Timer timer = loadTimer;
		if (timer != null)
			timer.cancel();
		ToastUtil.cancelToast();
	}

	// Picks the storage directories, reads the first-run flag and starts loading. With no network,
	// only a toast and message 15 after 500 ms follow. Otherwise the poll task's first run comes
	// at 30 s on a first launch and at 10 s on later ones, repeating every 10 s, and the
	// background loads start.
	private void initData() {
		prefs = this.getSharedPreferences("hiflyzhanhao", 0);
		statClient = new StatClient();
		deviceId = this.statClient.getMacAddress(context);

		firstRun = prefs.getBoolean("first", true);
		
		// The root directory is created first so the check below can tell whether it can be used.
		new File(Application.rootDir).mkdirs();

		// Fall back to the app's private files directory when the root dir is unavailable
		if (!new File(Application.rootDir).exists()) {
			String defaultPath = context.getFilesDir().getAbsolutePath() + "/";

			Application.updateDir = defaultPath;
			Application.emDir = defaultPath;
			Application.apkDir = defaultPath;
			Application.rootDir = defaultPath;
			Application.cacheDir = Application.rootDir + "cache/";
			Application.imgDir = Application.cacheDir + "image/";
			Application.imageDir = Application.cacheDir + "imge/";
			Application.downloadConfigDir = Application.cacheDir
					+ "DownLoadConfig/";

		}
		// Set after the branch above, so image files always go under the private files directory,
		// whichever root was chosen.
		Application.imgDir = context.getFilesDir().getAbsolutePath()
				+ "/image/";

		new File(Application.apkDir).mkdirs();
		new File(Application.emDir).mkdirs(); 
		new File(Application.cacheDir).mkdirs();
		new File(Application.imgDir).mkdirs(); 
		new File(Application.imageDir).mkdirs();
		new File(Application.updateDir).mkdirs();
		new File(Application.downloadConfigDir).mkdirs();

		if (!HttpRequest.isNetworkAvailable(context)) {
			ToastUtil.showShortToast(context, getResources().getString(R.string.linegetdown));
			this.uiHandler.sendEmptyMessageDelayed(15, 500L);
		} else {
			if (firstRun)
				startLoadTimer();
			else
				loadTimer.schedule(loadTimerTask, 10000, 10000);

			startBackgroundLoads(context);
		}

		logoView.requestFocus();
	}

	// May be called repeatedly; each call shows the percent and asks the recommend and HD pages to
	// load what is available.
	final void onLoadProgress(int loadUI) {
		Logger.log("MainActivity", "loadUI", loadUI + "");
		progressText.setText(loadUI + "%");
		recommendView.loadImages();
		hdGameView.loadItems();
	}

	private void startLoadTimer() {
		// Shows the view after 50 ms, starts the poll task with a 30 s first delay, and starts the
		// loading-dots thread.
		this.uiHandler.postDelayed(new ShowViewRunnable(this), 50L);
		loadTimer.schedule(loadTimerTask, 30000, 10000);

		new Thread(new LoadingDotsAnimator(this)).start();
	}

	// Runs when initial progress is done. A first run loads the action page data now; later runs
	// load emulator icons now and the relaxed and action pages after the logo check. If the saved
	// logo decodes and the loading screen still exists, it is shown as a splash and loading ends
	// on the next key press or click; otherwise onLoadFinished runs at once. loadRemoteData runs
	// once on every path.
	final void onProgressDone(int initProgress) {
		progressText.setText(initProgress + "%");
		if (!firstRun)
			emulatorView.loadIcons();
		else
			actionGameView.loadData();

		if (logoPath == null)
			logoPath = this.getFilesDir().getAbsolutePath() + "/"
					+ "remondlogo.jpg";

		File file = new File(logoPath);
		// The previous bitmap is recycled before logoBitmap is replaced.
		if (logoBitmap != null)
			logoBitmap.recycle();

		logoBitmap = BitmapLoader.loadFileBitmap(context, new File(logoPath));

		if ((file.exists()) && (logoBitmap!=null)) {
			// logoView is null only after openHome has run, so loading is finished at once and the
			// later page loads are skipped.
			if (logoView == null) {
				onLoadFinished();
				loadRemoteData();
				return;
			}else{			
				logoView.setImageBitmap(logoBitmap);
				versionText.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
				loadingLayout.requestFocus();
				pendingRefresh = true;
				logoView.requestFocus();
				logoView.setOnClickListener(new MainClickListener(this));
			}
		} else
			onLoadFinished();

		if (!firstRun) {
			relaxedView.loadIcons();
			actionGameView.loadData();
		}
		
		loadRemoteData();
	}

	// openHome clears Application.gameDataCache, so after home is open this starts nothing.
	final void startBackgroundTasks() {
		if (Application.gameDataCache != null) {
			new Thread(new LoadFirstListRunnable(this)).start();
			new Thread(new LoadSecondListRunnable(this)).start();
			new Thread(new LoadThirdListRunnable(this)).start();
			new Thread(new LoadFourthListRunnable(this)).start();
			new Thread(new LoadFifthListRunnable(this)).start();
		}
	}

	// The pageList entry at which must be a Map with "username" and "avatar" keys, and
	// accountDialog must exist, which createAccountDialog ensures only when pageList is not empty.
	// It shows the chosen nickname, loads that user's info, closes the dialog, frees the logo
	// bitmap and opens home.
	final void showAccount(int which) {
		nicknameText.setText("昵称：" + (String)((Map)Application.pageList.get(which)).get("username"));
		StatisticsUtil.loadUserInfoAsync(deviceId,(String)((Map)Application.pageList.get(which)).get("username"));
		Application.userId = (String)((Map)Application.pageList.get(which)).get("avatar");
		accountDialog.dismiss();
		accountDialog = null;

		if (logoBitmap != null)
			logoBitmap.recycle();
		logoBitmap = null;
		openHome();
		System.gc();
	}

	private void fetchAccountList() {
		new Thread(new RefreshListAndNotifyRunnable(this)).start();
	}

	// Cleared by openHome; onProgressDone reads null as meaning home is already open.
	private ImageView logoView;
	Intent loadingIntent;
	// Hides the loading layout and focuses the first tab, which shows page 0 through the focus
	// listener. With no cached user, a first run either fetches the account list or sends message
	// 97 after 500 ms when a list exists, and a later run starts GotoMainTabRunnable. With a
	// cached user, it opens home unless exiting. onlineTimerTask can be scheduled only once, so
	// this method must not finish twice on one instance.
	final void onLoadFinished() {
		if (Application.memoryCache.size() != 0) {
			nicknameText.setText("昵称：" + (String)Application.memoryCache.get("username"));
		}

		if (firstRun) {
			recommendView.refreshImages();
		}
		
		AnimationHelper.fadeOutView(loadingLayout);
		loadingLayout.setVisibility(View.GONE);
		tabTexts[0].requestFocus();
		
		Long endTime = System.currentTimeMillis();
		Logger.log("MainActivity", "开机时间", (endTime - startTime) / 1000 + "秒");

		if (Application.memoryCache.size() == 0) {
			if (firstRun) {
				if (Application.pageList.size() == 0)
					fetchAccountList();
				else
					this.uiHandler.sendEmptyMessageDelayed(97, 500L);
			} else {
				new Thread(new GotoMainTabRunnable(this)).start();
			}
		} else {
			if (!exiting)
				openHome();
		}
		// Usage is counted from here, so loading time is not reported.
		startTime = System.currentTimeMillis();
		
		onlineTimer.schedule(onlineTimerTask, 300000, 300000);

		statClient
				.sendStatAsync("http://api.example:1010/stat?user_id="
						+ (String)Application.memoryCache.get("id")
						+ "&version_name="
						+ Application.appVersion
						+ "&version="
						+ Application.neiceType);

		if (firstRun) {
			// commit writes the flag synchronously before the method returns.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("first", false);
			editor.commit();
		}
		
		System.gc();
	}

	final void createAccountDialog() {
		// With an empty account list no dialog is made and accountDialog stays null.
		if (Application.pageList.size() != 0) {
			accountDialog = new  LoginDialog(context,
					Application.pageList, new TabClickListener(this));
		}
	}

	// Starts both updaters and drops the loading-screen views and the game data cache.
	// onProgressDone and startBackgroundTasks check those fields to see that home is already open.
	final void openHome() {
		startAppUpdater();
		startPatchUpdater();
		logoView = null;
		loadingLayout = null;
		Application.gameDataCache = null;
		new Thread(new AvatarLoaderRunnable(this)).start();
	}

	private void loadRemoteData() {
		new Thread(new DownloadStatsRunnable(this)).start();
	}

	// appUpdater is assigned only in startAppUpdater, so this needs openHome to have run first.
	final void checkAppUpdate() {
		appUpdater.checkUpdate();
	}

	// patchUpdater is assigned only in startPatchUpdater, so this needs openHome to have run
	// first.
	final void checkPatchUpdate() {
		patchUpdater.loadGameConfig();
	}

	// Returns true when the list is null or empty or when every path exists or starts with
	// "exist"; it returns false at the first missing file. For five present paths, i = 2 (5 / 2)
	// broadcasts 90 percent and i = 4 sends the completion broadcast. With one path, i = 0 does
	// both. A null list sets 100 but sends no broadcast.
	private boolean checkBitmaps() {
		boolean ready=false;
		
		if (bitmapPaths == null) {
			loadPercent = 100;
			ready = true;
		} else {
			int bitmapSize = bitmapPaths.size();
			
			Logger.log("MainActivity", "checkAllBitmap", "bitmapList.size()="
					+ bitmapSize);
			if (bitmapSize != 0) {
				for (int i = 0; i < bitmapPaths.size(); i++) {

					String bitmapPath = (String) bitmapPaths.get(i);
					File file = new File(bitmapPath);
					if (bitmapPath.startsWith("exist") || file.exists()) {
					} else {
						ready = false;
						return ready;
					}
					Logger.log("MainActivity", "checkAllBitmap", "i=" + i);
					if (i == bitmapSize / 2) {
						loadPercent = 90;
						// This changes the shared loadingIntent itself and sends it again on every
						// retry pass that reaches the middle index.
						loadingIntent.putExtra("PERCENT", loadPercent);
						sendBroadcast(loadingIntent);
					}
					if (i == bitmapSize - 1) {
						loadPercent = 100;
						Intent intent = new Intent(
								"com.sysatia.gamemarket.loading.complete");
						sendBroadcast(intent);
					}
				}
				ready = true;
			} else {
				loadPercent = 100;
				Intent intent = new Intent(
						"com.sysatia.gamemarket.loading.complete");
				sendBroadcast(intent);
				ready = true;
			}
		}
		return ready;
	}

	private void startAppUpdater() {
		// The updater is assigned before the message is sent to the worker-thread handler.
		appUpdater = new UpdateManager(this);
		this.mainHandler.sendEmptyMessage(201);
	}

	private void startPatchUpdater() {
		patchUpdater = new UpdateManager(this);
		this.mainHandler.sendEmptyMessage(200);
	}

	// Counts calls. Below 80 percent, it shows the slow-network text and, on the second call of a
	// non-first run, a toast. From the third call on, the progress bar is hidden. At 80 percent or
	// more, it sends the completion broadcast; below that, it shows a network-error toast and
	// sends message 15 after 500 ms. For example, a third call at 60 percent takes the error path.
	final void onLoadTaskTick() {
		loadTaskCount += 1;
		
		Logger.log("MainActivity", "loadtaskJob", loadTaskCount + "");
		if (loadPercent < 80) {
			loadingText.setText(R.string.netslow);

			if ((!firstRun) && (loadTaskCount == 2))
				ToastUtil.showShortToast(context, getResources().getString(R.string.laodingdate));
		}
		
		if (loadTaskCount > 2) {
			progressLayout.setVisibility(View.GONE);
			
			if (loadPercent >= 80) {
				dataReady=false;
				sendBroadcast(new Intent("com.sysatia.gamemarket.loading.complete"));
				Logger.log("MainActivity", "taskJob", ">=80");
			}else {
				ToastUtil.showShortToast(context, getResources().getString(R.string.neterror));
				this.uiHandler.sendEmptyMessageDelayed(15, 500L);
			}
		}
	}

	final void reportOnlineTime() {
		// Always reports 300 seconds, the online timer's period. startTime is then reset so the
		// exit report covers only the time after this one.
		StatisticsUtil.reportUsageTime((String)Application.memoryCache.get("id"),300);
		startTime = System.currentTimeMillis();
		sessionEndTime = null;
		
		Logger.log("MainActivity", "olinetaskJob", "300秒");
	}

	// Recycles the bitmaps of five pages, excluding the settings page, and reports the seconds
	// since startTime. A result over 500 or below 0 is reported as 300. For example, 120 seconds
	// after the last five-minute report, 120 is sent.
	private void reportFinishTime() {

		if (recommendView != null) {
			recommendView.recycleBitmaps();
		}
		
		if (hdGameView != null) {
			hdGameView.recycleBitmaps();
		}
		
		if (emulatorView != null) {
			emulatorView.recycleBitmaps();
		}
		if (relaxedView != null) {
			relaxedView.recycleBitmaps();
		}
		
		if (actionGameView != null) {
			actionGameView.recycleBitmaps();
		}
		sessionEndTime = System.currentTimeMillis();
		
		int diff = ((int)(this.sessionEndTime - startTime)) / 1000;
		if ((diff > 500) || (diff < 0)) {
			diff = 300;
			Logger.log("MainActivity", "使用海米游戏汇时间finishJob>500", 300 + "秒");
		}
		StatisticsUtil.reportUsageTime((String)Application.memoryCache.get("id"), diff);
		Logger.log("MainActivity", "使用海米游戏汇时间finishJob", diff + "秒");
	}

	// Stops the download service, unregisters both receivers, stops the updaters and cancels both
	// timers. Each receiver is registered once in onCreate, and unregisterReceiver throws for a
	// receiver that is not registered.
	private void cleanupOnDestroy() {
		stopDownloadService();
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(uiReceiver);

		for (View view : (ArrayList<View>) pages) {}
		
		if (pagerAdapter != null)
			pagerAdapter = null;

		if (patchUpdater != null)
			patchUpdater.stopUpdate();

		if (appUpdater != null)
			appUpdater.stopUpdate();

		if (recommendView != null)
			recommendView = null;
		
		if (emulatorView != null)
			emulatorView = null;
		
		if (relaxedView != null)
			relaxedView = null;
		
		if (actionGameView != null)
			actionGameView = null;
		
		if (gameSettingView != null)
			gameSettingView = null;
		
		if (hdGameView != null)
			hdGameView = null;
		
		if (rootLayout != null) {
			rootLayout = null;
		}
		if (this.loadTimer != null) {
			this.loadTimer.cancel();
			this.loadTimer = null;
		}
		if (this.onlineTimer != null) {
			this.onlineTimer.cancel();
			this.onlineTimer = null;
		}
		
		ToastUtil.cancelToast();
		
		// Set here beforehand only by the second back press, so leaving by back ends the process,
		// while any other destroy only sets the flag.
		if (exiting)
			System.exit(0);
		
		exiting = true;

		System.gc();
	}


	private void stopDownloadService() {
		Intent i = new Intent();
		i.setClass(context, DownloadServer.class);
		context.stopService(i);
	}

	private BroadcastReceiver uiReceiver = new LoadingBroadcastReceiver(this); 
	private BroadcastReceiver downloadReceiver = new DownloadBroadcastReceiver(this);
	boolean backPressed = false;

	// Must run before initData because the threads started there report through these actions. The
	// loadingUI action is the one loadingIntent carries, and the loading-complete action is sent
	// by checkBitmaps and onLoadTaskTick.
	public void registerReceivers() {

		IntentFilter downLoadFilter = new IntentFilter();
		downLoadFilter.addAction("boardcoast_for_download");
		downLoadFilter.addAction("boardcoast_for_cancle_download");
		downLoadFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(downloadReceiver, downLoadFilter); 

		IntentFilter uiFilter = new IntentFilter();
		uiFilter.addAction("com.sysatia.gotoMainActivity");
		uiFilter.addAction("com.sysatia.loading");
		uiFilter.addAction("com.sysatia.loadingUI");
		uiFilter.addAction("com.sysatia.gamemarket.loading.complete");
		context.registerReceiver(uiReceiver, uiFilter);
	}

	// Does nothing when the focused view is absent, untagged or tagged "tab". Otherwise it focuses
	// a frame in the page for tabIndex, using tabsTotal to choose which. Tab 0 moves focus only
	// when tabsTotal is above 0, tab 1 ignores tabsTotal, and tab 5 picks frame 0 in both cases.
	// The frame arrays of those views must hold the indexes used.
	public void focusNeighbor(int tabIndex) {

		if (this.getCurrentFocus() == null
				|| this.getCurrentFocus().getTag() == null
				|| this.getCurrentFocus().equals(""))
			return;

		switch (tabIndex) {
			case 0:
				if ((this.getCurrentFocus().getTag().equals("tab"))
						|| (tabsTotal <= tabIndex))
					break;
				this.recommendView.itemFrames[1].requestFocus();
				break;

			case 1:
				if (this.getCurrentFocus().getTag().equals("tab"))
					break;
				this.hdGameView.requestLastFocus();
				break;
			case 2: 
				if (this.getCurrentFocus().getTag().equals("tab"))
					break;
				if (tabsTotal > tabIndex) {					
					this.emulatorView.gameFrames[3].requestFocus();
				}else{
					this.emulatorView.gameFrames[0].requestFocus();					
				}
				
				break;
			case 3: 
				if (this.getCurrentFocus().getTag().equals("tab"))
					break;
				if (tabsTotal > tabIndex) {					
					this.relaxedView.gameFrames[2].requestFocus();
				}else{
					this.relaxedView.gameFrames[0].requestFocus();					
				}
				break;
			case 4:
				if (this.getCurrentFocus().getTag().equals("tab"))
					break;
				if (tabsTotal > tabIndex) {					
					this.actionGameView.frames[1].requestFocus();
				}else{
					this.actionGameView.frames[0].requestFocus();					
				}
				break;
			case 5:
				if (this.getCurrentFocus().getTag().equals("tab"))
					break;
				if (tabsTotal > tabIndex) {					
					this.gameSettingView.frames[0].requestFocus();
				}else{
					this.gameSettingView.frames[0].requestFocus();					
				}
				break;			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with result code 1 updates the nickname, from the "newName" extra.
		if ((requestCode == 1) && (resultCode == 1)) {
			nicknameText.setText("昵称：" + data.getExtras().getString("newName"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set first because the receivers, views and loaders all use it.
		context = this;
		setContentView(R.layout.activity_main);

		// Receivers come before initData so broadcasts from its threads are heard, and initViews
		// comes before initData because initData uses the views.
		registerReceivers();
		initViews();
		initData();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log("MainActivity","onDestroy","");
		cleanupOnDestroy();
	}

	// Returning true tells the framework the key was handled. While the splash is pending, any key
	// finishes loading and is consumed. DOWN is reported handled only while a tab has focus, LEFT
	// only on the first tab, and the other keys not at all, except back.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {				
		boolean mResult = true;
		
		if (pendingRefresh) {
			onLoadFinished();
			pendingRefresh = false;
		} else {
			switch (keyCode) {			
			case KeyEvent.KEYCODE_DPAD_UP:
				mResult = false;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			   if ((tabTexts[1].isFocused())||(tabTexts[0].isFocused())||(tabTexts[2].isFocused())||(tabTexts[3].isFocused())||
					(tabTexts[4].isFocused())||(tabTexts[5].isFocused()))
				{
				
				} else {
				mResult = false;}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			  if (tabTexts[0].isFocused())
				{
				
				}else
				{
					mResult = false;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mResult = false;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				mResult = false;
				break;
			case KeyEvent.KEYCODE_BACK:
				// The first press shows a toast and consumes the key; ResetFlagRunnable runs 2
				// seconds later. A second press before that cancels polling, marks exiting,
				// finishes the activity and reports usage time.
				if (!backPressed) {
					backPressed = true;
					ToastUtil.showToast(context, "再按一次退出");
					new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
					return true;
				} else{
					ToastUtil.cancelToast();
					loadTimer.cancel();
					exiting=true;
					finish();
					
					reportFinishTime();
					mResult = false;
				}				
				break;
			default:
				mResult = false;
				break;
			}
		}
		
		return mResult;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
             	// Hides the navigation bar each time the activity resumes.
             	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		Log.d("MainActivity", "onWindowFocusChanged:"+hasFocus);
		
		// Keeps the focused view while a dialog or other window covers this one and focuses it
		// again when focus returns, with the first tab as the fallback.
		if (!hasFocus)
			lastFocusedView = getCurrentFocus();
		else if (lastFocusedView != null)
			lastFocusedView.requestFocus();
		else  {
			tabTexts[0].requestFocus();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
