/*
 * Shows the user's games in a grid of three per row inside a RelativeLayout. Lists load on
 * background threads whose runnables call back into the package-visible fields and methods.
 * onCreate reads gameType from the intent. Types 2 and 3 register a package add/remove receiver
 * and start different loaders, and showGameList turns gameList into item views through addAppItem.
 * Clicking an item either installs the game or opens it and starts a GameTimer that posts to
 * handler. onStart, or a later click, finishes any running timer. Decoded icons kept in bitmaps
 * are recycled in onDestroy.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.api.GameTimer;
import com.sysatia.gamemarket.bean.DownloadItemBean;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.database.GameStore;
import com.sysatia.gamemarket.database.RecentGameStore;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.AppUtils;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.DensityUtil;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.GameOperations;
import com.sysatia.gamemarket.util.ImageLoader;
import com.sysatia.gamemarket.util.Logger;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class RecentadMyGameActivity extends FragmentActivity{
	/**
	 * Tag passed to Logger when the activity is destroyed.
	 */
	private String logTag = "RecentadMyGameActivity";
	
	private RelativeLayout rootLayout;
	
	Context context;
	
	/**
	 * Source list that showGameList copies into apps; when it is null, the count shows zero games.
	 * checkAppAt indexes into this list, not into apps.
	 */
	ArrayList gameList;
	
	GameStore database;
	
	RecentGameStore store;

	/**
	 * Starts at 1, but readIntentExtras overwrites it with a default of 2. Only values 2 and 3 set
	 * up a list and the receiver, and onDestroy unregisters on the same two values.
	 */
	private int gameType = 1;
	private String gameName;
		
	private TextView countText = null;
	
	private TextView classifyText = null;
	
	/**
	 * viewIdCounter is incremented before each use, so the first item gets baseid+1. lastRowId and
	 * lastViewId start at baseid, so the first item is placed relative to that id.
	 */
	private int viewIdCounter  = R.id.activity_gamelist_baseid;
	
	private int lastRowId = R.id.activity_gamelist_baseid;
	
	private int lastViewId = R.id.activity_gamelist_baseid;
	
	private RelativeLayout listLayout = null;

	private ScrollView scrollView = null;	
	
	ArrayList itemViews = new ArrayList();
	
	private ArrayList apps = new ArrayList();
			
	private LinearLayout progressLayout;
		
	/**
	 * Result slot written by checkDownloaded and read immediately afterwards by checkAppAt.
	 */
	private boolean notDownloaded = false;
	
	ArrayList bitmaps = new ArrayList();
	
	/**
	 * Set to apps.size() in showGameList and lowered by checkAppAt when an entry is removed.
	 */
	private int totalCount;
	
	/**
	 * Five tab labels that initViews blanks and makes unfocusable.
	 */
	private TextView[] tabViews = new TextView[5];
	
	GameInfoBean selectedApp;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new RecentHandler(this);
	
	/**
	 * At most one timer is held; execListOnClick and onStart finish the previous one before
	 * dropping it.
	 */
	GameTimer currentTask;
		
	private BroadcastReceiver packageReceiver = new RecentPackageReceiver(this);
	
	/**
	 * Takes the text after the last '/' of the download URL, e.g. ".../games/a.apk" maps to apkDir
	 * + "a.apk". A URL with no '/' gives lastIndexOf -1, so the whole URL is appended.
	 */
	private String getLocalPath(GameInfoBean appBtn) {
		String apkPath = Application.apkDir+appBtn.getGameDownloadurl().substring(
				appBtn.getGameDownloadurl().lastIndexOf("/")+1,
				appBtn.getGameDownloadurl().length());
		return apkPath;
	}
	
	/**
	 * Drops a stored game whose ".apk" is neither installed nor on disk, and lowers totalCount.
	 * Other URLs, except ".sysatia" ones, are judged by checkDownloaded. ".sysatia" entries are never
	 * removed here.
	 */
	void checkAppAt(int index){
		if(((GameInfoBean)gameList.get(index)).getGameDownloadurl().endsWith(".apk")){
			if(AppUtils.loadInstalledApp(context, ((GameInfoBean)gameList.get(index)).getGamePackageName()) == null){
				String path = getLocalPath(((GameInfoBean)gameList.get(index)));
				File file = new File(path);
				if(!file.exists()) {
					database.remove(((GameInfoBean)gameList.get(index)).getGameId());
					totalCount--;
						
				}
			}
		}else if(!((GameInfoBean)gameList.get(index)).getGameDownloadurl().endsWith(".sysatia")) {
			checkDownloaded(((GameInfoBean)gameList.get(index)));
			if(notDownloaded){
				database.remove(((GameInfoBean)gameList.get(index)).getGameId());
			}
		}
	}
		
	/**
	 * Hides all three control icons, then shows each one whose code appears in the comma list: 1
	 * for mouseImg, 2 for gamepadImg, 3 for touchImg. Null counts as "1,2,3" and shows all three;
	 * unknown codes are ignored, so "2,9" shows only gamepadImg.
	 */
	private void setOperationIcons(View item, String operations){
		LinearLayout operationLayout = (LinearLayout) item.findViewById(R.id.activity_applist_cao_zuo_fang_si);
		operationLayout.setVisibility(View.VISIBLE);
		ImageView mouseImg = (ImageView)operationLayout.findViewById(R.id.activity_applist_caozuofangsi_shubiao);
		ImageView gamepadImg= (ImageView)operationLayout.findViewById(R.id.activity_applist_caozuofangsi_yaokong);
		ImageView touchImg = (ImageView)operationLayout.findViewById(R.id.activity_applist_caozuofangsi_shoubian);	
	
		mouseImg.setVisibility(View.GONE);
		gamepadImg.setVisibility(View.GONE);
		touchImg.setVisibility(View.GONE);
		
		if(operations == null)
			operations = "1,2,3";
		
		String[] tmp = operations.split(",");
		
		for(int j=0; j<tmp.length; j++){
			if(tmp[j].equals("1")){
				mouseImg.setVisibility(View.VISIBLE);
			}
			if(tmp[j].equals("2")){
				gamepadImg.setVisibility(View.VISIBLE);
			}
			if(tmp[j].equals("3")){
				touchImg.setVisibility(View.VISIBLE);
			}
		}
	}
			
	/**
	 * Runs RecentClearRunnable on a new thread and returns at once.
	 */
	void startLoading(String classes){
		Runnable runnable = new RecentClearRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Resets all five images to black, then turns the first rank images yellow. Rank 3 gives three
	 * yellow and two black; any rank outside 1 to 5 leaves all five black.
	 */
	private void setRainLevel(ImageView[] imgs,int rank){
		for(int j=0; j<imgs.length; j++){
			imgs[j].setImageResource(R.drawable.activity_applist_rain_black);
		}
		switch(rank){
		case 1:
			for(int j=0; j<1; j++){
				imgs[j].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 2:
			for(int j=0; j<2; j++){
				imgs[j].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 3:
			for(int j=0; j<3; j++){
				imgs[j].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 4:
			for(int j=0; j<4; j++){
				imgs[j].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 5:
			for(int j=0; j<5; j++){
				imgs[j].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		}					
	}
	
	/**
	 * Must run after setContentView because every lookup goes through the inflated layout;
	 * setupByGameType later writes into classifyText.
	 */
	private void initViews(){
		
		classifyText = (TextView)findViewById(R.id.activity_gamelist_classify_text); 
		countText = (TextView)findViewById(R.id.activity_gamelist_num_text);
		listLayout = (RelativeLayout)findViewById(R.id.activity_gamelist_context_rela);
		progressLayout = (LinearLayout) findViewById(R.id.curtomProgress);
		rootLayout = (RelativeLayout) findViewById(R.id.activity_gamelist);
		rootLayout.setBackgroundResource(R.drawable.himegame_main_bg);
		
		tabViews[0] = (TextView) findViewById(R.id.activity_gameapplist_zuixinbut);
		tabViews[1] = (TextView) findViewById(R.id.activity_gameapplist_zuirebut);
		tabViews[2] = (TextView) findViewById(R.id.activity_gameapplist_shoubian);
		tabViews[3] = (TextView) findViewById(R.id.activity_gameapplist_shubiao);
		tabViews[4] = (TextView) findViewById(R.id.activity_gameapplist_yaokongqi);
		
		for(int j=0; j<tabViews.length; j++){
			tabViews[j].setFocusable(false);
			tabViews[j].setText("");
		}
	}

	/**
	 * Per-item progress and rating containers, appended in addAppItem in the same order as the
	 * items.
	 */
	private ArrayList progressLayouts = new ArrayList();
	
	private ArrayList rainLayouts = new ArrayList();
	
	/**
	 * Builds one grid cell for apps[index], setting its open flag, icon, type label, rating and
	 * control icons. It then positions the cell from its index and registers it for clicks.
	 */
	private void addAppItem(int index){		
		View item = LayoutInflater.from(context).inflate(R.layout.activity_applist_frame_item, null);
		// Find views
		ImageView icon = (ImageView) item.findViewById(R.id.activity_applist_frame_icon);
		TextView appname = (TextView)item.findViewById(R.id.activity_applist_frame_appname);
		TextView type = (TextView)item.findViewById(R.id.activity_applist_linear_text_title);
		TextView desc = (TextView)item.findViewById(R.id.activity_applist_linear_text_info);
		ImageView[] rainImgs = new ImageView[5];
		rainImgs[0] = (ImageView)item.findViewById(R.id.activity_applist_rain_01);
		rainImgs[1] = (ImageView)item.findViewById(R.id.activity_applist_rain_02);
		rainImgs[2] = (ImageView)item.findViewById(R.id.activity_applist_rain_03);
		rainImgs[3] = (ImageView)item.findViewById(R.id.activity_applist_rain_04);
		rainImgs[4] = (ImageView)item.findViewById(R.id.activity_applist_rain_05);
		RelativeLayout progress = (RelativeLayout) item.findViewById(R.id.activity_applist_view_progress_01);
		LinearLayout rainLayout = (LinearLayout) item.findViewById(R.id.activity_applist_linear_rain);
		ProgressBar progressbar = (ProgressBar) progress.findViewById(R.id.activity_applist_progress_01);
		
		progressLayouts.add(progress);
		rainLayouts.add(rainLayout);
		// Fill data
		((GameInfoBean)(apps.get(index))).setOpen(true);
		// Check is there installed apk.
		if(((GameInfoBean)(apps.get(index))).getGameDownloadurl().endsWith(".apk")){
			
			// open stays true unless the game is not installed and its APK is on disk, or a
			// ".sysatia" game is not installed. execListOnClick installs when open is false.
			DownloadItemBean appBean = AppUtils.loadInstalledApp(context, ((GameInfoBean)(apps.get(index))).getGamePackageName());
			if(appBean == null){
				String path = getLocalPath(((GameInfoBean)(apps.get(index))));
				File file = new File(path);
				if(file.exists()) {
					((GameInfoBean)(apps.get(index))).setOpen(false);
					// Shows the cached icon early; the general icon step below may set it again.
					Bitmap bp = BitmapFactory.decodeFile(FileUtil.getCachePath(((GameInfoBean)apps.get(index)).getGameIcon()));
					icon.setImageBitmap(bp);
				}
			}else{
				icon.setImageDrawable(appBean.getIcon());
			}
		}else if(((GameInfoBean)(apps.get(index))).getGameDownloadurl().endsWith(".sysatia")) {
			DownloadItemBean appBean = AppUtils.loadInstalledApp(context, ((GameInfoBean)(apps.get(index))).getGamePackageName());
			if(appBean == null){
				((GameInfoBean)(apps.get(index))).setOpen(false);
			}
		}
		
				
		appname.setText(((GameInfoBean)(apps.get(index))).getGameName());
		String icon_root = FileUtil.getCachePath(((GameInfoBean)apps.get(index)).getGameIcon());
		File iconFile = new File(icon_root);
		// When the cached icon file exists and decodes, it is shown and tracked for recycling.
		// Otherwise ImageLoader fetches it, with RecentImageCallback holding this cell's
		// ImageView.
		Bitmap bp = BitmapLoader.loadFileBitmap(context, iconFile);
		if(iconFile.exists() && bp != null){
			icon.setImageBitmap(bp);
			bitmaps.add(bp);
		}else{
			ImageLoader loader = new ImageLoader();
			loader.loadImageWithRetry(context, ((GameInfoBean)apps.get(index)).getGameIcon(), new RecentImageCallback(this,icon));
		}
		String appType = ((GameInfoBean)(apps.get(index))).getGameRunenv();
		// A null or empty run environment leaves the layout's default text. A value starting with
		// 模拟器 is shown unchanged; any other value shows as Android.
		if((appType != null) && (!appType.equals(""))){
			if(appType.startsWith("模拟器")){
				type.setText(appType);
			}else{
				type.setText("Android");
			}
		}
		
		desc.setText(" "+"游戏");
		// getGameAvg must hold an integer string, since parseInt throws NumberFormatException on
		// anything else.
		int rank = Integer.parseInt(((GameInfoBean)(apps.get(index))).getGameAvg());
				
		setRainLevel(rainImgs, rank);
		
		setOperationIcons(item,((GameInfoBean)(apps.get(index))).getGameOperaenv());
		
		// Add to layout.
		viewIdCounter++;
		item.setId(viewIdCounter);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Indexes 0, 3, 6 and so on start a row below lastRowId, aligned to its left edge. Index 0
		// gets a -10dp top margin and later rows get the fram_padding dimension. Every other cell
		// sits right of the previous cell with the same top, so index 4 goes right of index 3, and
		// index 6 goes below index 3.
		if(index%3 == 0){
			// Start a new row of three items.
			if(index == 0){
				param.topMargin = DensityUtil.dpToPx(context, -10.0F);
			}else{
				param.topMargin = (int)RecentadMyGameActivity.this.getResources().getDimension(R.dimen.fram_padding);
			}
			param.addRule(RelativeLayout.BELOW, lastRowId);
			param.addRule(RelativeLayout.ALIGN_LEFT, lastRowId);
			lastRowId = item.getId();
		}else{
			param.leftMargin = (int)RecentadMyGameActivity.this.getResources().getDimension(R.dimen.fram_padding);
			param.addRule(RelativeLayout.ALIGN_TOP, lastViewId);
			param.addRule(RelativeLayout.RIGHT_OF, lastViewId);
		}
		lastViewId = item.getId();
		// The tag set just after this holds the GameInfoBean that execListOnClick reads back on a
		// click.
		listLayout.addView(item, param);
		// Set tag
		item.setTag((Object)apps.get(index));
		// Make the item focusable
		item.setFocusable(true);
		item.setFocusableInTouchMode(true);
		// Set on click
		item.setOnClickListener(new RecentItemClickListener(this));
		// Add to Itemviews.
		itemViews.add(item);
		// Only the first cell requests focus, so focus starts at the top-left of the grid.
		if(index == 0){
			item.requestFocus();
		}
	}
			
	/**
	 * The file name here comes from FileUtil.stripHashSuffix applied to the whole URL, not from
	 * getLocalPath. The answer goes into notDownloaded instead of a return value.
	 */
	private void checkDownloaded(GameInfoBean appBean){
		String apkPath = Application.apkDir+FileUtil.stripHashSuffix(appBean.getGameDownloadurl());
		File file = new File(apkPath);
		if(!file.exists()){
			notDownloaded = true;
		}else{
			notDownloaded = false;
		}
	}

	/**
	 * Runs RecentClearRefreshRunnable on a new thread; the classes argument is not read here.
	 */
	void startRefresh(String classes){
		
		Runnable runnable = new RecentClearRefreshRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Scans every entry with no early exit, so a duplicated package returns its last position.
	 * Null beans are skipped and -1 means no match; pkgName must be non-null because equals is
	 * called on it.
	 */
	final int indexOfPackage(String pkgName){
		int index = -1;
		for(int j=0; j<apps.size(); j++){
			GameInfoBean appBean = (GameInfoBean)apps.get(j);
			if(appBean != null){
				if(pkgName.equals(appBean.getGamePackageName())){
					index = j;
				}
			}
		}
		return index;
	}
	

	/**
	 * getExtras returns null when the intent carries no extras, so a bundle must be present.
	 * Missing keys give gameType 2 and an empty gameName.
	 */
	@SuppressLint("NewApi")
	private void readIntentExtras(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		gameType = bundle.getInt("gameType", 2);
		gameName = bundle.getString("gameName", "");
	}
	
	/**
	 * Type 2 loads through RecentLoadRunnable. Type 3 creates the RecentGameStore before
	 * RecentRefreshRunnable's thread starts. Any other value registers nothing and loads nothing.
	 */
	private void setupByGameType(){
		switch(gameType){
		case 2:
			registerPackageReceiver();
			classifyText.setText(gameName+"/ ");
			loadGameList();
			break;
		case 3:
			registerPackageReceiver();
			store = new RecentGameStore(context);
			classifyText.setText(gameName+"/ ");
			loadAppList();
			break;
		}
	}
	
	private void loadGameList(){
		startGameListThread();		
	}
	
	private void loadAppList(){
		startAppListThread();
	}
	
	private void startGameListThread(){
		Runnable runnable = new RecentLoadRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	private void startAppListThread(){
		Runnable runnable = new RecentRefreshRunnable(this);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	/**
	 * Copies gameList into apps, sets totalCount from it and adds one cell per entry, so cell
	 * indexes match positions in apps.
	 */
	final void showGameList(){
		progressLayout.setVisibility(RelativeLayout.INVISIBLE);
			if(gameList != null){
				apps.clear();
				apps.addAll(gameList);
				totalCount = apps.size();
				progressLayout.setVisibility(RelativeLayout.INVISIBLE);
				for(int j=0; j<apps.size(); j++){
					addAppItem(j);
				}
				countText.setText("共"+totalCount+"个游戏");
			}else {
				countText.setText("共0个游戏");
				progressLayout.setVisibility(RelativeLayout.INVISIBLE);
			}
	}
	
	/**
	 * Package add and remove broadcasts carry a package: URI, so the filter needs this data scheme
	 * to match them.
	 */
	public void registerPackageReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(packageReceiver, filter);
	}
	
	/**
	 * When open is false, the game is installed. Otherwise a successful openGame replaces any
	 * running timer with a new GameTimer tied to handler, code 3 and the selected game.
	 */
	public void execListOnClick(View v){
		selectedApp = (GameInfoBean)v.getTag();
		if(!selectedApp.isOpen()){
			GameOperations.installGame(selectedApp);
		}else{
			if(GameOperations.openGame(context, selectedApp)){
				if(currentTask != null) {
					currentTask.finishTimer();
					currentTask = null;
				}
				
				currentTask = new GameTimer(handler, 3, selectedApp); 
				currentTask.startTimer();
				
			}
		}
	}
		
	 /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews needs the content view, database must exist before any
        // loading thread starts, and setupByGameType needs both the intent values and the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamelist);
        context = this;
        initViews();
        
        database = new GameStore(context);
        
        readIntentExtras();
        setupByGameType();
        
    }
        
    @Override
	protected void onDestroy() {
		// Mirrors setupByGameType, which registers the receiver only for these two types.
		if (gameType == 2 || gameType == 3) {
			unregisterReceiver(packageReceiver);
		}
		// Recycles the bitmaps collected in the list, skipping null entries.
		for(Object object:bitmaps){
			Bitmap b = (Bitmap)object;
			if(b != null) b.recycle();
		}
		if(rootLayout != null)
			rootLayout = null;
		System.gc();
		Logger.log(logTag, null,"onDestroy");
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the navigation bar each time the activity comes back to the foreground.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Coming back to this screen after a launched game ends its timing: finishTimer runs and
		// the reference is dropped.
		if(currentTask != null){
			// execute report task.
			currentTask.finishTimer();
			currentTask = null;
		}
	}
}
