/*
 * Shows a grid of game tiles, three per row, for the category or listing chosen by the launching
 * intent, and keeps each tile's download progress current. onCreate binds the views, reads the
 * extras and, for types 1 and 4, registers a download receiver and starts a loader thread.
 * clearGameViews resets the grid to a single anchor view, and showList copies one of five lists
 * into games and builds one tile per entry with addGameItem. Each tile carries its game id as a
 * tag, which is used both for click navigation and for finding the tile's index when a download
 * broadcast arrives. Decoded icons are kept in bitmapCache and recycled in onDestroy.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.util.ActivityLauncher;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.DensityUtil;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.ImageLoader;
import com.sysatia.gamemarket.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("HandlerLeak")
public class GamelistActivity extends FragmentActivity {
	/**
	 * Selects the setup path in setupByType; defaults to 1 when the intent has no gameType extra.
	 */
	private int gameType = 1; 
	private String gameName;
	private String gameId;
	private String gameCount;
	private Context context;
	private RelativeLayout rootLayout;

	LinearLayout loadingLayout;
	Message message;
	/**
	 * The five source lists stay null until they are assigned; showList treats a null allGames as
	 * "nothing loaded".
	 */
	ArrayList allGames;
	ArrayList latestGames;
	ArrayList handheldGames;
	ArrayList remoteGames;
	ArrayList mouseGames;
	String imagePath;
	private Bitmap currentBitmap;

	private TextView countText = null;
	private TextView classifyText = null;

	/**
	 * Counters for the grid's view ids and relative-layout anchors; they start at the base id and
	 * are reset by clearGameViews, so the first tile gets base id + 1.
	 */
	private int itemIdCounter = R.id.activity_gamelist_baseid;
	private int lastRowId = R.id.activity_gamelist_baseid;
	private int lastItemId = R.id.activity_gamelist_baseid;
	private RelativeLayout contextLayout = null;
	private ScrollView scrollView = null;
	/**
	 * Parallel to games by position: entry i holds the progress and rating layouts of tile i,
	 * which updateDownloadProgress and setItemProgressVisible address by index.
	 */
	private ArrayList progressLayouts = new ArrayList();
	private ArrayList rainLayouts = new ArrayList();
	private ArrayList games = new ArrayList();
	
	ArrayList bitmaps = new ArrayList();
	/**
	 * Maps an icon's local file path to its decoded Bitmap so a repeated icon is decoded only
	 * once.
	 */
	HashMap bitmapCache = new HashMap();
	
	int newestButtonId = R.id.activity_gameapplist_zuixinbut;
	TextView[] tabButtons = new TextView[5];
	
	/**
	 * While false, each showList call moves focus to the first tab.
	 */
	boolean focusRequested = false;

	private ArrayList itemViews = new ArrayList();

	/**
	 * Tab indexes 2 to 4 are shown only when their list is non-empty, and GONE removes them from
	 * the row layout. showWhat picks the source: 1 latest, 2 all, 3 handheld, 4 mouse, 5 remote;
	 * any other value leaves games empty and shows a count of 0. Tiles are appended to the grid
	 * without clearing it first.
	 */
	void showList(int showWhat) {
		if (allGames == null) {
			loadingLayout.setVisibility(View.INVISIBLE);
			countText.setText("共" + "0" + "个游戏");
			loadingLayout.setVisibility(View.INVISIBLE);
			tabButtons[0].setVisibility(View.INVISIBLE);
			tabButtons[1].setVisibility(View.INVISIBLE);
			tabButtons[2].setVisibility(View.INVISIBLE);
			tabButtons[3].setVisibility(View.INVISIBLE);
			tabButtons[4].setVisibility(View.INVISIBLE);
		} else {
			if (handheldGames != null && handheldGames.size()>0) {
				tabButtons[2].setVisibility(View.VISIBLE);
			} else {
				tabButtons[2].setVisibility(View.GONE);
			}
			if (mouseGames != null && mouseGames.size()>0) {
				tabButtons[3].setVisibility(View.VISIBLE);
			} else {
				tabButtons[3].setVisibility(View.GONE);
			}
			if (remoteGames != null && remoteGames.size()>0) {
				tabButtons[4].setVisibility(View.VISIBLE);
			} else {
				tabButtons[4].setVisibility(View.GONE);
			}
			tabButtons[0].setVisibility(View.VISIBLE);
			tabButtons[1].setVisibility(View.VISIBLE);
			if (!focusRequested) {
				tabButtons[0].requestFocus();
			}
			games.clear();
			if (showWhat == 1) {
				games.addAll(latestGames);
			} else if (showWhat == 2) {
				games.addAll(allGames);
			} else if (showWhat == 3) {
				games.addAll(handheldGames);
			} else if (showWhat == 4) {
				games.addAll(mouseGames);
			} else if (showWhat == 5) {
				games.addAll(remoteGames);
			}
			countText.setText("共" + games.size() + "个游戏");
			loadingLayout.setVisibility(View.INVISIBLE);
			for (int index = 0; index < games.size(); index++) {
				addGameItem(index);
			}
		}
	}

	/**
	 * The gameId extra selects the tile. The byte size drives the bar, whose max is the game size,
	 * and the percent only sets the label.
	 */
	void handleDownloadIntent(Intent intent) {
		String gameId = intent.getExtras().getString("gameId");
		int progress = intent.getExtras().getInt("gameDownloadPercent");
		int downloadSize = intent.getExtras().getInt("gameDownloadSize");
		if (gameId != null) {
			updateDownloadProgress(gameId, downloadSize, progress);
		}
	}

	/**
	 * Hides all three icons, then shows each one whose code appears in the comma-separated list,
	 * matched exactly. For example, "1,3" shows M and T, while " 3" with a space matches nothing.
	 * operation must be non-null.
	 */
	private void setOperationIcons(View mView, String operation) {
		LinearLayout O = (LinearLayout) mView.findViewById(R.id.activity_applist_cao_zuo_fang_si);
		O.setVisibility(View.VISIBLE);
		ImageView M = (ImageView) O.findViewById(R.id.activity_applist_caozuofangsi_shubiao);
		ImageView H = (ImageView) O.findViewById(R.id.activity_applist_caozuofangsi_yaokong);
		ImageView T = (ImageView) O.findViewById(R.id.activity_applist_caozuofangsi_shoubian);

		M.setVisibility(View.GONE);
		H.setVisibility(View.GONE);
		T.setVisibility(View.GONE);

		String[] ss = operation.split(",");
		for (int i = 0; i < ss.length; i++) {
			if (ss[i].equals("1")) {
				M.setVisibility(View.VISIBLE);
			}
			if (ss[i].equals("2")) {
				H.setVisibility(View.VISIBLE);
			}
			if (ss[i].equals("3")) {
				T.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Runs the search loader off the UI thread so the list request does not block the activity.
	 */
	private void loadGamesAsync(final String gameId) {
		new Thread(new SearchLoader(this, gameId)).start();
	}

	/**
	 * Example: game size "2000", currentSize 500 and percent 25 put the bar at 500 of 2000 and the
	 * label at "25%". An unknown gameId (position -1) changes nothing.
	 */
	private void updateDownloadProgress(String gameId, int currentSize, int percent) {

		int position = indexOfGame(gameId);
		final String percentString = percent + "%";
		if (position >= 0) {
			setItemProgressVisible(true, position);
			((ProgressBar) ((RelativeLayout) progressLayouts.get(position)).getChildAt(0)).setProgress(currentSize);
			((TextView) ((RelativeLayout) progressLayouts.get(position)).getChildAt(1)).setText(percentString);
		}
	}

	/**
	 * Swaps the progress layout with the rating layout of the same tile. The visibility check
	 * skips a redundant update when the state already matches, and a position of -1 is ignored.
	 */
	private void setItemProgressVisible(boolean visible, int position) {
		if (position >= 0) {
			if (visible) {
				if (((RelativeLayout) progressLayouts.get(position)).getVisibility() != View.VISIBLE) {
					((RelativeLayout) progressLayouts.get(position)).setVisibility(View.VISIBLE);
					((LinearLayout) rainLayouts.get(position)).setVisibility(View.INVISIBLE);
				}
			} else {
				if (((RelativeLayout) progressLayouts.get(position)).getVisibility() != View.INVISIBLE) {
					((RelativeLayout) progressLayouts.get(position)).setVisibility(View.INVISIBLE);
					((LinearLayout) rainLayouts.get(position)).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Resets all five stars to black, then colors the first `level` of them yellow. For example,
	 * level 3 colors indexes 0 to 2 and leaves 3 and 4 black. A level outside 1 to 5 leaves every
	 * star black.
	 */
	private void setRainLevel(ImageView[] imageViews, int level) {
		int index;
		for (index = 0; index < imageViews.length; index++) {
			imageViews[index].setImageResource(R.drawable.activity_applist_rain_black);
		}
		switch (level) {
		case 1:
			for (index = 0; index < 1; index++) {
				imageViews[index].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 2:
			for (index = 0; index < 2; index++) {
				imageViews[index].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 3:
			for (index = 0; index < 3; index++) {
				imageViews[index].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 4:
			for (index = 0; index < 4; index++) {
				imageViews[index].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 5:
			for (index = 0; index < 5; index++) {
				imageViews[index].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		}
	}

	/**
	 * The loop does not break, so when an id appears twice the last index is returned. The result
	 * is -1 when the id is absent.
	 */
	private int indexOfGame(String gameId) {
		int position = -1;
		GameInfoBean bean;
		for (int index = 0; index < games.size(); index++) {
			bean = (GameInfoBean) games.get(index);
			if (bean != null && bean.getGameId().equals(gameId)) {
				position = index;
			}
		}
		return position;
	}

	/**
	 * Every tab starts hidden until showList decides which tabs to show.
	 */
	private void initViews() {
		classifyText = (TextView) findViewById(R.id.activity_gamelist_classify_text);
		countText = (TextView) findViewById(R.id.activity_gamelist_num_text);
		contextLayout = (RelativeLayout) findViewById(R.id.activity_gamelist_context_rela);
		loadingLayout = (LinearLayout) findViewById(R.id.curtomProgress);
		rootLayout = (RelativeLayout) findViewById(R.id.activity_gamelist);
		rootLayout.setBackgroundResource(R.drawable.himegame_main_bg);

		tabButtons[0] = (TextView) findViewById(R.id.activity_gameapplist_zuixinbut);
		tabButtons[1] = (TextView) findViewById(R.id.activity_gameapplist_zuirebut);
		tabButtons[2] = (TextView) findViewById(R.id.activity_gameapplist_shoubian);
		tabButtons[3] = (TextView) findViewById(R.id.activity_gameapplist_shubiao);
		tabButtons[4] = (TextView) findViewById(R.id.activity_gameapplist_yaokongqi);

		for (int index = 0; index < tabButtons.length; index++) {
			tabButtons[index].setOnFocusChangeListener(tabFocusListener);
			tabButtons[index].setVisibility(View.INVISIBLE);
		}
		tabButtons[0].setTextColor(0xFF747FD2);

	}

	/**
	 * Builds one tile for games[position], loads its icon and rating, and places it in the
	 * RelativeLayout grid by id-based rules.
	 */
	private void addGameItem(int position) {
		View mView = LayoutInflater.from(context).inflate(R.layout.activity_applist_frame_item, null);
		ImageView img = (ImageView) mView.findViewById(R.id.activity_applist_frame_icon);
		TextView gameName = (TextView) mView.findViewById(R.id.activity_applist_frame_appname);
		TextView gameSponsor = (TextView) mView.findViewById(R.id.activity_applist_linear_text_title);
		TextView downloadnum = (TextView) mView.findViewById(R.id.activity_applist_linear_text_info);
		ImageView img1 = (ImageView) mView.findViewById(R.id.activity_applist_rain_01);
		ImageView img2 = (ImageView) mView.findViewById(R.id.activity_applist_rain_02);
		ImageView img3 = (ImageView) mView.findViewById(R.id.activity_applist_rain_03);
		ImageView img4 = (ImageView) mView.findViewById(R.id.activity_applist_rain_04);
		ImageView img5 = (ImageView) mView.findViewById(R.id.activity_applist_rain_05);

		RelativeLayout progressLayout = (RelativeLayout) mView.findViewById(R.id.activity_applist_view_progress_01);
		LinearLayout rainLayout = (LinearLayout) mView.findViewById(R.id.activity_applist_linear_rain);

		ProgressBar progressBar = (ProgressBar) progressLayout.findViewById(R.id.activity_applist_progress_01);

		progressLayouts.add(progressLayout);
		rainLayouts.add(rainLayout);

		ImageView[] imgs = { img1, img2, img3, img4, img5 };
		// gameSize and gameAvg must be numeric strings; otherwise parseInt throws
		// NumberFormatException.
		progressBar.setMax(Integer.parseInt(((GameInfoBean) games.get(position)).getGameSize()));
		
		gameName.setText(((GameInfoBean) games.get(position)).getGameName());
		imagePath = FileUtil.getDownloadPath(((GameInfoBean) games.get(position)).getGameIcon());
		
		// Looks the icon up by its local download path before decoding anything.
		currentBitmap = (Bitmap)bitmapCache.get(imagePath);
		
		// On a cache miss, the icon is decoded from disk and cached only if the decode succeeds.
		// Otherwise it is fetched through ImageLoader with a callback that targets this tile's
		// ImageView.
		if (bitmapCache.size()==0 || currentBitmap==null) {
			File bitmapFile = new File(imagePath);
			currentBitmap = BitmapLoader.loadFileBitmap(context, bitmapFile);
			if (bitmapFile.exists() && currentBitmap!=null) {
				img.setImageBitmap(currentBitmap);
				bitmaps.add(currentBitmap);
				bitmapCache.put(imagePath, currentBitmap);
			} else {
				ImageLoader imageLoader = new ImageLoader();
				imageLoader.loadImageWithRetry(context, ((GameInfoBean) games.get(position)).getGameIcon(), new ImageLoadCallback(this, img));
			}
		} else if (bitmapCache.size()!=0) {
			img.setImageBitmap(currentBitmap);
		}

		gameSponsor.setText("下载次数: ");
		downloadnum.setText(((GameInfoBean) games.get(position)).getGameAlias());

		setRainLevel(imgs, Integer.parseInt(((GameInfoBean) games.get(position)).getGameAvg()));
		setOperationIcons(mView, ((GameInfoBean) games.get(position)).getGameOperaenv());
		itemIdCounter++;

		mView.setId(itemIdCounter);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// three items per row: the first of a row goes below the previous row
		if (position % 3 == 0) {
			// Position 0, 3, 6 and so on starts a row below the previous row's first tile, so with
			// tiles 0 to 5, tile 3 is anchored below tile 0. Position 0 gets a -10dp top margin
			// and sits below the anchor view.
			if (position == 0) {
				params.topMargin = DensityUtil.dpToPx(context, -10.0F);
			} else {
				params.topMargin = (int) context.getResources().getDimension(R.dimen.fram_padding);
			}
			params.addRule(RelativeLayout.BELOW, lastRowId);
			params.addRule(RelativeLayout.ALIGN_LEFT, lastRowId);
			lastRowId = mView.getId();

			// Pressing left from the first tile of a row returns focus to the first tab.
			mView.setNextFocusLeftId(newestButtonId);
		} else {

			params.leftMargin = (int) context.getResources().getDimension(R.dimen.fram_padding);
			// Tiles after the first in a row sit to the right of the previous tile, top-aligned
			// with it.
			params.addRule(RelativeLayout.ALIGN_TOP, lastItemId);
			params.addRule(RelativeLayout.RIGHT_OF, lastItemId);
		}

		lastItemId = mView.getId();

		contextLayout.addView(mView, params);

		mView.setTag(((GameInfoBean) games.get(position)).getGameId());

		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);

		mView.setOnClickListener(new ListClickListener(this));

		mView.setOnFocusChangeListener(new FocusResetListener(this));
		// Tiles start invisible. A message with what=2 carrying the tile is posted to handler one
		// second later.
		mView.setVisibility(View.INVISIBLE);
		itemViews.add(mView);
		Message msg = handler.obtainMessage();
		msg.what = 2;
		msg.obj = mView;
		handler.sendMessageDelayed(msg, 1000);
	}

	OnFocusChangeListener tabFocusListener = new ListFocusListener(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new ListHandler(this);


	private BroadcastReceiver downloadReceiver = new GamelistDownloadReceiver(this);

	/**
	 * Hides the progress layout of the tile whose game id is in the intent and shows its rating
	 * layout again.
	 */
	void hideProgressFor(Intent intent) {
		int position = indexOfGame(intent.getExtras().getString("gameId"));
		setItemProgressVisible(false, position);
	}

	@SuppressLint("NewApi")
	private void readArguments() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Each read falls back to a default when the extra is missing. Note that the count key is
		// lowercase "gamecount".
		gameType = extras.getInt("gameType", 1);
		gameName = extras.getString("gameName", "");
		gameId = extras.getString("gameId", "");
		gameCount = extras.getString("gamecount", "0");
	}

	/**
	 * Only types 1 and 4 register the receiver and load data; any other type leaves the grid
	 * empty. Type 1 shows the count passed in the extras, while type 4 leaves the count to
	 * showList.
	 */
	private void setupByType() {
		switch (gameType) {
		case 1:
			registerDownloadReceiver();
			classifyText.setText(gameName + "/ ");
			countText.setText("共" + gameCount + "个游戏");
			loadGamesAsync(gameId);
			break;
		case 4:
			registerDownloadReceiver();
			classifyText.setText(gameName + "/ ");
			loadGamesInBackground();
			break;
		}
	}

	private void loadGamesInBackground() {
		new Thread(new HotNewLoader(this)).start();
	}

	/**
	 * Leaves a single 20x10dp anchor view carrying the base id and resets the three id counters.
	 * Without this, the next tile's BELOW/RIGHT_OF rules would point at stale tiles.
	 */
	final void clearGameViews() {
		if (contextLayout != null) {
			contextLayout.removeAllViews();
			itemViews.clear();
			ImageView baseView = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 20.0F),
					DensityUtil.dpToPx(context, 10.0F));
			params.leftMargin = DensityUtil.dpToPx(context, 10.0F);
			baseView.setLayoutParams(params);
			baseView.setId(R.id.activity_gamelist_baseid);
			contextLayout.addView(baseView);
			itemIdCounter = R.id.activity_gamelist_baseid;
			lastRowId = R.id.activity_gamelist_baseid;
			lastItemId = R.id.activity_gamelist_baseid;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamelist);
		context = this;
		initViews();
		readArguments();
		setupByType();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Mirrors setupByType: only these two types registered the receiver, so only they
		// unregister it.
		if (gameType == 1 || gameType == 4) {
			unregisterReceiver(downloadReceiver);
		}
		
		// Recycles every decoded icon, both those in the list and those in the cache, to free
		// bitmap memory when the screen closes.
		for (Bitmap bitmap : (ArrayList<Bitmap>)bitmaps) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		for(Map.Entry<String,Bitmap> entry:(Set<Map.Entry<String,Bitmap>>)bitmapCache.entrySet()){
			Bitmap bitmap = entry.getValue();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		for (RelativeLayout layout : (ArrayList<RelativeLayout>)progressLayouts) {
		}
		for (LinearLayout linearLayout : (ArrayList<LinearLayout>)rainLayouts) {
		}
		for (GameInfoBean appinfobean : (ArrayList<GameInfoBean>)games) {
		}
		if (allGames!=null) {
			for (GameInfoBean appinfobean : (ArrayList<GameInfoBean>)allGames) {
			}
		}
		if (latestGames!=null) {
			for (GameInfoBean appinfobean : (ArrayList<GameInfoBean>)allGames) {
			}
		}
		if (handheldGames!=null) {
			for (GameInfoBean appinfobean : (ArrayList<GameInfoBean>)allGames) {
			}
		}
		if (mouseGames!=null) {
			for (GameInfoBean appinfobean : (ArrayList<GameInfoBean>)allGames) {
			}
		}
		if (remoteGames!=null) {
			for (GameInfoBean appinfobean : (ArrayList<GameInfoBean>)allGames) {
			}
		}
		for (View view : (ArrayList<View>)itemViews) {
		}
		
		// Drops the references to the view hierarchy once the activity is destroyed.
		if (contextLayout != null) {
			contextLayout = null;
		}
		if (scrollView != null) {
			scrollView = null;
		}
		if (loadingLayout != null) {
			loadingLayout = null;
		}
		if (rootLayout != null) {
			rootLayout = null;
		}
		
		System.gc();
		Logger.log("GamelistActivity", null, "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// The hide-navigation flag is cleared by user interaction, so it is set again on every
		// resume.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	
	
	/**
	 * Both actions go to the same receiver instance. It must be registered at most once, because
	 * onDestroy unregisters it once.
	 */
	public void registerDownloadReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("boardcoast_for_download");
		filter.addAction("boardcoast_for_cancle_download");
		context.registerReceiver(downloadReceiver, filter);
	}

	
	
	/**
	 * The tag is the game id set in addGameItem. It is passed on as appbean_id with ACTIVITY_TYPE
	 * 0.
	 */
	public void execListOnClick(View view) {
		String gameId = (String) view.getTag();
		Bundle bundle = new Bundle();
		bundle.putInt("ACTIVITY_TYPE", 0);
		bundle.putString("appbean_id", gameId);
		ActivityLauncher.startActivityWithExtras(context, GameInfoActivity.class, bundle);
	}

}
