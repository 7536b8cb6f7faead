/*
 * Builds a panel of six game-type tiles and six app tiles from the view_actiongame layout, each
 * tile a focusable frame with an image, the app tiles also with a name text. loadData fills the
 * tiles from Application.searchList and Application.downloadList. It uses a cached icon file when
 * one decodes, and otherwise hands the URL to ImageLoader with a callback that fills the same slot
 * later. Every bitmap shown, from cache or callback, is collected in bitmaps for recycleBitmaps.
 * Each frame carries an Integer tag for its slot and shares one focus listener.
 */
package com.sysatia.gamemarket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.bean.GameTypeBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.ImageLoader;
import com.sysatia.gamemarket.util.SelectedButtonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class GameActionLayout extends RelativeLayout {
	Context context;
	/**
	 * All tile arrays hold six entries, and an index is the same tile slot across frames, images
	 * and texts.
	 */
	public FrameLayout frames[] = new FrameLayout[6];
	ImageView images[] = new ImageView[6];
	public FrameLayout appFrames[] = new FrameLayout[6];
	ImageView appImages[] = new ImageView[6];
	TextView appTexts[] = new TextView[6];
	/**
	 * Set only once searchList has supplied data, and from then on it blocks further loads.
	 */
	private boolean loaded = false;
	/**
	 * Holds each bitmap handed to an image view, whether it came from cache or from a callback, so
	 * it can be recycled later.
	 */
	ArrayList bitmaps = new ArrayList();
	Handler handler;
	/**
	 * selectedButtonHelper is not used here. The handler receives focus messages with what
	 * 100.
	 */
	public GameActionLayout(Context context,
			SelectedButtonHelper selectedButtonHelper,
			Handler handler) {
		super(context);
		this.handler = handler;
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		// The root is inflated without a parent, so its own layout_ attributes are not applied,
		// and it is then added as this layout's only child.
		View root = LayoutInflater.from(this.context).inflate(R.layout.view_actiongame, null);
		addView(root);

		frames[0] = ((FrameLayout) root.findViewById(R.id.view_actiongame_frameid01));
		frames[1] = ((FrameLayout) root.findViewById(R.id.view_actiongame_frameid02));
		frames[2] = ((FrameLayout) root.findViewById(R.id.view_actiongame_frameid03));
		frames[3] = ((FrameLayout) root.findViewById(R.id.view_actiongame_frameid04));
		frames[4] = ((FrameLayout) root.findViewById(R.id.view_actiongame_frameid05));
		frames[5] = ((FrameLayout) root.findViewById(R.id.view_actiongame_frameid06));

		images[0] = ((ImageView) root.findViewById(R.id.view_actiongame_img_id01));
		images[1] = ((ImageView) root.findViewById(R.id.view_actiongame_img_id02));
		images[2] = ((ImageView) root.findViewById(R.id.view_actiongame_img_id03));
		images[3] = ((ImageView) root.findViewById(R.id.view_actiongame_img_id04));
		images[4] = ((ImageView) root.findViewById(R.id.view_actiongame_img_id05));
		images[5] = ((ImageView) root.findViewById(R.id.view_actiongame_img_id06));

		for (int i = 0; i < frames.length; ++i) {
			// Game tiles get tags 0 to 5, matching their array index.
			this.frames[i].setTag(Integer.valueOf(i));
			this.frames[i].setFocusable(true);
			this.frames[i].setFocusableInTouchMode(true);
			this.frames[i].setOnClickListener(new ActionClickListener(this));
			// focusListener is a field initializer, so it has already run before the constructor
			// body and is non-null here even though it is declared further down.
			this.frames[i].setOnFocusChangeListener(focusListener);
		}

		appFrames[0] = ((FrameLayout) root.findViewById(R.id.view_actiongame_app_frameid01));
		appFrames[1] = ((FrameLayout) root.findViewById(R.id.view_actiongame_app_frameid02));
		appFrames[2] = ((FrameLayout) root.findViewById(R.id.view_actiongame_app_frameid03));
		appFrames[3] = ((FrameLayout) root.findViewById(R.id.view_actiongame_app_frameid04));
		appFrames[4] = ((FrameLayout) root.findViewById(R.id.view_actiongame_app_frameid05));
		appFrames[5] = ((FrameLayout) root.findViewById(R.id.view_actiongame_app_frameid06));

		appImages[0] = ((ImageView) root.findViewById(R.id.view_actiongame_app_img_id01));
		appImages[1] = ((ImageView) root.findViewById(R.id.view_actiongame_app_img_id02));
		appImages[2] = ((ImageView) root.findViewById(R.id.view_actiongame_app_img_id03));
		appImages[3] = ((ImageView) root.findViewById(R.id.view_actiongame_app_img_id04));
		appImages[4] = ((ImageView) root.findViewById(R.id.view_actiongame_app_img_id05));
		appImages[5] = ((ImageView) root.findViewById(R.id.view_actiongame_app_img_id06));

		// app tags continue after the frame tags
		for (int i = 0; i < appFrames.length; ++i) {
			this.appFrames[i].setFocusable(true);
			this.appFrames[i].setFocusableInTouchMode(true);
			this.appFrames[i].setOnClickListener(new ActionClickListener(this));
			this.appFrames[i].setOnFocusChangeListener(focusListener);
			// For example, appFrames[2] gets tag 8, so the app tiles carry tags 6 to 11.
			this.appFrames[i].setTag(i + frames.length);
		}
		// ActionFocusListener hides these texts when their app frame loses focus.
		appTexts[0] = (TextView) root.findViewById(R.id.view_actiongame_app_img_text_id01);
		appTexts[1] = (TextView) root.findViewById(R.id.view_actiongame_app_img_text_id02);
		appTexts[2] = (TextView) root.findViewById(R.id.view_actiongame_app_img_text_id03);
		appTexts[3] = (TextView) root.findViewById(R.id.view_actiongame_app_img_text_id04);
		appTexts[4] = (TextView) root.findViewById(R.id.view_actiongame_app_img_text_id05);
		appTexts[5] = (TextView) root.findViewById(R.id.view_actiongame_app_img_text_id06);

	}

	public View.OnFocusChangeListener focusListener = new ActionFocusListener(this);

	public void loadData() {
		// Only a non-empty searchList sets loaded. While searchList stays empty, each call repeats
		// the downloadList part.
		if (!loaded) {
			if (Application.searchList.size() != 0) {
				loaded = true;
				for (int i = 0; i < images.length; ++i) {
					// With 4 search entries, slots 0 to 3 get icons and slots 4 and 5 keep the
					// layout's image. With 8 entries, only the first 6 are used.
					if (i < Application.searchList.size()) {
						String iconUrl = ((GameTypeBean) Application.searchList.get(i)).getTypeIcon();
						// The cached file is used when it exists and decodes. Otherwise
						// ImageLoader fetches it and ActionIconCallback fills slot i later.
						String path = FileUtil.getCachePath(iconUrl);
						File iconFile = new File(path);
						Bitmap iconBitmap = BitmapLoader.loadFileBitmap(context, iconFile);
						if ((iconFile.exists()) && (iconBitmap != null)) {
							images[i].setImageBitmap(iconBitmap);
							bitmaps.add(iconBitmap);
						} else {
							new ImageLoader().loadImage(context, iconUrl,
									new ActionIconCallback(this, i));
						}

					}
				}
			}
			if (Application.downloadList.size() != 0) {
				for (int i = 0; i < appImages.length; ++i) {
					if (i < Application.downloadList.size()) {
						// The name is set at once, and the icon may arrive later. The icon URL is
						// taken from getGameRating.
						appTexts[i].setText(((GameInfoBean) Application.downloadList.get(i)).getGameName());
						String iconUrl = ((GameInfoBean) Application.downloadList.get(i)).getGameRating();
						String path = FileUtil.getCachePath(iconUrl);

						File iconFile = new File(path);
						Bitmap iconBitmap = BitmapLoader.loadFileBitmap(context, iconFile);
						if ((iconFile.exists()) && (iconBitmap != null)) {
							appImages[i].setImageBitmap(iconBitmap);
							bitmaps.add(iconBitmap);
						} else {
							new ImageLoader().loadImage(context, iconUrl,
									new ActionAppIconCallback(this, i));
						}

					}
				}
			}

		}
	}

	/**
	 * Bitmaps that callbacks deliver after this call are added to the list afterwards and are not
	 * recycled by it.
	 */
	public void recycleBitmaps() {
		Iterator it = bitmaps.iterator();
		while (it.hasNext()) {
			Bitmap bitmap = (Bitmap) it.next();
			if (null != bitmap) {
				bitmap.recycle();
			}
		}
		System.gc();
	}

}
