/*
 * Builds a horizontally scrolling row with one item per Application.apkList entry, each item
 * showing a name, download text, control types, a five-star rating, a cover image and a progress
 * bar. loadItems builds the row once, placing each new frame to the right of the previous one
 * through a chain of generated view ids. progressBars and itemViews follow build order, so they
 * are indexed by apkList position. Progress updates find their item by game id through
 * indexOfItem, and recycleBitmaps frees every bitmap collected in bitmaps.
 */
package com.sysatia.gamemarket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.ImageLoader;
import com.sysatia.gamemarket.util.SelectedButtonHelper;

import java.io.File;
import java.util.ArrayList;

public class HdGameListView extends RelativeLayout {
	Context context;
	private RelativeLayout container;
	/**
	 * Item ids are generated upward from view_hdgame_baseid. lastItemId is the anchor that the
	 * next item is placed to the right of.
	 */
	private int nextItemId = R.id.view_hdgame_baseid;
	private int lastItemId = nextItemId;
	private boolean ready = false;
	private SelectedButtonHelper host;
	private int switchFlag;
	int focusedIndex = 0, lastFocusedIndex = 0;
	/**
	 * One bar per item in apkList order, so a position from indexOfItem is also that bar's index.
	 * This holds only while apkList keeps the order and size it had when loadItems ran.
	 */
	private ArrayList progressBars = new ArrayList();
	private ArrayList itemViews = new ArrayList();
	private HorizontalScrollView scrollView;
	private HdGameItemFocusListener itemFocusedListener;
	private HdGamePageChangeListener pageChangeListener;
	private boolean dataLoaded = false;
	ArrayList bitmaps = new ArrayList();
	public OnFocusChangeListener focusListener = new HdGameFocusListener(this);
	private Handler handler;

	public HdGameListView(Context context, SelectedButtonHelper helper, Handler handler) {
		super(context);
		this.handler = handler;
		host = helper;
		initViews(context);
	}

	/**
	 * Returns the first apkList position whose game id equals gameId, or -1 if there is none. Null
	 * entries are skipped.
	 */
	private int indexOfItem(String gameId) {
		int index = -1;
		GameInfoBean apk;
		for (int i = 0; i < Application.apkList.size(); i++) {
			apk = Application.apkList.get(i);
			if (apk == null)
				continue;
			if (apk.getGameId().equals(gameId)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void setProgressVisible(int index, boolean visible) {
		// Hiding uses INVISIBLE rather than GONE, so the item keeps its size when the bar shows or
		// hides.
		if (visible) {
			((ProgressBar) progressBars.get(index)).setVisibility(View.VISIBLE);
		} else {
			((ProgressBar) progressBars.get(index)).setVisibility(View.INVISIBLE);
		}
	}

	private void initViews(Context context) {
		this.context = context;
		addView(LayoutInflater.from(context).inflate(R.layout.view_hdgame, null));
		scrollView = (HorizontalScrollView) this.findViewById(R.id.myhorizontalscroll);
		container = (RelativeLayout) this.findViewById(R.id.hdgamelist_container);
	}

	/**
	 * 设置评分等级
	 * 
	 * @param img
	 *            显示星星的图标
	 * @param level
	 *            评分等级
	 */
	private void setRainLevel(ImageView[] img, int level) {
		for (int i = 0; i < img.length; i++) {
			// Every star is reset to black first, so a level outside 1–5 shows five black stars.
			img[i].setImageResource(R.drawable.activity_applist_rain_black);
		}
		// Level n turns the first n stars yellow; for example, level 3 gives three yellow stars
		// followed by two black ones.
		switch (level) {
		case 5:
			for (int i = 0; i < 5; i++) {
				img[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 4:
			for (int i = 0; i < 4; i++) {
				img[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 3:
			for (int i = 0; i < 3; i++) {
				img[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 2:
			for (int i = 0; i < 2; i++) {
				img[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		case 1:
			for (int i = 0; i < 1; i++) {
				img[i].setImageResource(R.drawable.activity_applist_rain_yel);
			}
			break;
		}
	}

	/**
	 * 设置显示单项item内容
	 * 
	 * @param index
	 */
	private void setContext(int index) {
		// Each call appends a new frame for entry index, so calls must run in index order for
		// progressBars and itemViews to line up with apkList positions.
		FrameLayout frame = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.hdgame_frame_item, null);
		ImageView gameImage = (ImageView) frame.findViewById(R.id.hdgame_frame_img);
		TextView titleText = (TextView) frame.findViewById(R.id.view_hdgame_app_img_text);
		TextView downloadText = (TextView) frame.findViewById(R.id.view_hdgame_download);
		TextView operationText = (TextView) frame.findViewById(R.id.view_hdgame_operation);
		ImageView rain_01 = (ImageView) frame.findViewById(R.id.view_hdgame_rain_01);
		ImageView rain_02 = (ImageView) frame.findViewById(R.id.view_hdgame_rain_02);
		ImageView rain_03 = (ImageView) frame.findViewById(R.id.view_hdgame_rain_03);
		ImageView rain_04 = (ImageView) frame.findViewById(R.id.view_hdgame_rain_04);
		ImageView rain_05 = (ImageView) frame.findViewById(R.id.view_hdgame_rain_05);
		ImageView[] rains = new ImageView[] { rain_01, rain_02, rain_03, rain_04, rain_05 };
		ProgressBar progress = (ProgressBar) frame.findViewById(R.id.view_hdgame_progress);
		this.progressBars.add(progress);
		titleText.setText(Application.apkList.get(index).getGameName());
		downloadText.setText("下载: " + Application.apkList.get(index).getGameAlias());
		// The digits 1, 2 and 3 are replaced by the words for mouse, remote and gamepad, and
		// commas by slashes, so "1,3" becomes "鼠标/手柄".
		operationText.setText("操作: " + Application.apkList.get(index).getGameOperaenv().replace("1", "鼠标").replace("2", "遥控器").replace("3", "手柄").replaceAll(",", "/"));
		// Game size and average rating must be decimal integer strings, or parseInt throws
		// NumberFormatException. The size becomes the bar's maximum, so progress values share its
		// units.
		progress.setMax(Integer.parseInt(Application.apkList.get(index).getGameSize()));
		setRainLevel(rains, Integer.parseInt(Application.apkList.get(index).getGameAvg()));
		String imageUrl = Application.apkList.get(index).getGameTitle();
		String imagePath = FileUtil.getCachePath(imageUrl);
		File gameFile = new File(imagePath);
		Bitmap gameBitmap = BitmapLoader.loadFileBitmap(context, gameFile);
		// A cached file that exists and decodes is shown at once. Otherwise ImageLoader fetches
		// the image from the URL, and HdGameImageCallback shows it later.
		if (gameFile.exists() && gameBitmap != null) {
			gameImage.setImageBitmap(gameBitmap);
			bitmaps.add(gameBitmap);
		} else {
			new ImageLoader().loadImage(context, imageUrl, new HdGameImageCallback(this, gameImage));
		}
		frame.setTag(index);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		final float scale = context.getResources().getDimension(R.dimen.hd_item_marginLeft);
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 12.6 becomes
		// 13.
		int focusWidth = (int) (scale + 0.5);
		param.rightMargin = focusWidth;
		param.addRule(RelativeLayout.RIGHT_OF, lastItemId);
		param.addRule(RelativeLayout.ALIGN_TOP, lastItemId);
		// Incrementing before setId gives the first item the id base + 1, anchored to the base id,
		// and each later item is anchored to the item before it.
		nextItemId += 1;
		frame.setId(nextItemId);
		lastItemId = frame.getId();
		frame.setFocusable(true);
		frame.setFocusableInTouchMode(true);
		frame.setTag(index);
		frame.setOnClickListener(new HdGameItemClickListener(this));
		frame.setOnFocusChangeListener(focusListener);
		// Blocking descendants keeps focus on the frame itself, so the focus listener reads the
		// frame's tag rather than a child's.
		frame.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		frame.setNextFocusDownId(R.id.activity_main_tab_texthdgame);
		itemViews.add(frame);
		container.addView(frame, param);
	}

	/**
	 * 加载数据
	 */
	public void loadItems() {
		// Items are built only once; later calls return straight away even if apkList has changed.
		if (dataLoaded) {
			return;
		}
		// An empty list returns without setting dataLoaded, so a later call can build the row once
		// data arrives.
		if (Application.apkList.size() == 0) {
			System.gc();
			return;
		}
		dataLoaded = true;
		progressBars.clear();
		for (int i = 0; i < Application.apkList.size(); i++) {
			setContext(i);
		}
		int width = (int) context.getResources().getDimension(R.dimen.hd_img_width);
		int height = (int) context.getResources().getDimension(R.dimen.hd_img_height);
		// A non-focusable spacer of item size follows the last item, adding trailing room in the
		// scroll view.
		ImageView space = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		float focusWidth = context.getResources().getDimension(R.dimen.hd_item_marginLeft);
		lp.rightMargin = (int) (focusWidth + 0.5);
		lp.addRule(RelativeLayout.RIGHT_OF, lastItemId);
		lp.addRule(RelativeLayout.ALIGN_TOP, lastItemId);
		space.setFocusable(false);
		container.addView(space, lp);
		System.gc();
	}

	public void setItemProgress(String id, int progress) {
		int index = indexOfItem(id);
		// Ids not found in apkList are ignored. A match shows the bar and sets its progress
		// against the game-size maximum.
		if (index != -1) {
			setProgressVisible(index, true);
			((ProgressBar) progressBars.get(index)).setProgress(progress);
		}
	}

	public void setItemProgressVisible(String id, boolean visible) {
		int index = indexOfItem(id);
		if (index != -1) {
			setProgressVisible(index, visible);
		}
	}

	/**
	 * Requires loadItems to have built the items. lastFocusedIndex starts at 0 and then tracks the
	 * item that most recently lost focus.
	 */
	public void requestLastFocus() {
		((View) itemViews.get(lastFocusedIndex)).requestFocus();
	}

	/**
	 * Recycled bitmaps cannot be drawn again, so call this only when the row is no longer shown.
	 * The list keeps its entries after recycling.
	 */
	public void recycleBitmaps() {
		Bitmap bmp;
		for (int i = 0; i < bitmaps.size(); i++) {
			bmp = ((Bitmap) bitmaps.get(i));
			if (bmp != null) {
				bmp.recycle();
				bmp = null;
			}
		}
		System.gc();
	}

	public HdGameItemFocusListener getOnItemFoucsedListener() {
		return itemFocusedListener;
	}

	public HdGamePageChangeListener getOnPageChangeListener() {
		return pageChangeListener;
	}

	public void setOnItemFoucsedListener(HdGameItemFocusListener listener) {
		itemFocusedListener = listener;
	}

	public void setOnPageChangeListener(HdGamePageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * The index argument is not used; focus goes to the container's child at position 1.
	 */
	public void setRequestFoucs(int index) {
		container.getChildAt(1).requestFocus();
	}

	/**
	 * Advances the row by one tick.
	 */
	public void tick() {
		switchFlag++;
	}

	public void setSwitchflag(int switchFlag) {
		this.switchFlag = switchFlag;
	}
}
