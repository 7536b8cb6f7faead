/*
 * Shows recommended games from Application.gameList in eight item frames with image views, plus
 * three more frames, all focusable and all sharing one RecommendFocusListener. loadImages fills
 * the eight images once: it takes cached files when present and otherwise downloads through
 * ImageLoader with RecommendImageCallback. refreshImages re-reads only the cached files and can
 * run any number of times. Entries 2–7 also set the six titleViews, and every bitmap shown is kept
 * in bitmaps so that recycleBitmaps can free it.
 */
package com.sysatia.gamemarket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.ImageLoader;
import com.sysatia.gamemarket.util.SelectedButtonHelper;

import java.io.File;
import java.util.ArrayList;

public class RecommendGameView extends RelativeLayout {
	Context context;

	public FrameLayout[] itemFrames = new FrameLayout[8];

	public FrameLayout[] recommendFrames = new FrameLayout[3];

	private ImageView[] recommendImages = new ImageView[3];

	/**
	 * Receives the delayed what=100 messages posted by RecommendFocusListener.
	 */
	Handler handler;

	ImageView[] itemImages = new ImageView[8];

	/**
	 * Titles exist for items 2–7 only: titleViews[k] belongs to itemFrames[k + 2].
	 */
	TextView[] titleViews = new TextView[6];

	private boolean loaded = false;

	ArrayList bitmaps = new ArrayList();

	public OnFocusChangeListener focusListener = new RecommendFocusListener(this);

	public RecommendGameView(Context context, SelectedButtonHelper selectedButtonHelper, Handler handler) {
		super(context);
		this.handler = handler;
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		addView(LayoutInflater.from(context).inflate(R.layout.view_recomand, null));
		itemFrames[0] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frame_app_id01);
		itemFrames[1] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frame_app_id02);
		itemFrames[2] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frame_app_id03);
		itemFrames[3] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frame_app_id04);
		itemFrames[4] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frame_app_id05);
		itemFrames[5] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frame_app_id06);
		itemFrames[6] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frame_app_id07);
		itemFrames[7] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frame_app_id08);

		itemImages[0] = (ImageView) this.findViewById(R.id.view_remmondgame_img_app_id01);
		itemImages[1] = (ImageView) this.findViewById(R.id.view_remmondgame_img_app_id02);
		itemImages[2] = (ImageView) this.findViewById(R.id.view_remmondgame_img_app_id03);
		itemImages[3] = (ImageView) this.findViewById(R.id.view_remmondgame_img_app_id04);
		itemImages[4] = (ImageView) this.findViewById(R.id.view_remmondgame_img_app_id05);
		itemImages[5] = (ImageView) this.findViewById(R.id.view_remmondgame_img_app_id06);
		itemImages[6] = (ImageView) this.findViewById(R.id.view_remmondgame_img_app_id07);
		itemImages[7] = (ImageView) this.findViewById(R.id.view_remmondgame_img_app_id08);
		for (int i = 0; i < itemFrames.length; i++) {
			itemFrames[i].setTag(i);
			itemFrames[i].setFocusable(true);
			itemFrames[i].setFocusableInTouchMode(true);
			itemFrames[i].setOnClickListener(new RecommendClickListener(this));
			itemFrames[i].setOnFocusChangeListener(focusListener);
		}
		recommendFrames[0] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frameid01);
		recommendFrames[1] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frameid02);
		recommendFrames[2] = (FrameLayout) this.findViewById(R.id.view_remmondgame_frameid03);
		recommendImages[0] = (ImageView) this.findViewById(R.id.view_remmondgame_img_id01);
		recommendImages[1] = (ImageView) this.findViewById(R.id.view_remmondgame_img_id02);
		recommendImages[2] = (ImageView) this.findViewById(R.id.view_remmondgame_img_id03);
		for (int i = 0; i < recommendFrames.length; i++) {
			// Tags continue after the item frames, so these three frames get 8, 9 and 10 and never
			// collide with item tags.
			recommendFrames[i].setTag(itemFrames.length + i);
			recommendFrames[i].setFocusable(true);
			recommendFrames[i].setFocusableInTouchMode(true);
			recommendFrames[i].setOnClickListener(new RecommendClickListener(this));
			recommendFrames[i].setOnFocusChangeListener(focusListener);
		}
		titleViews[0] = (TextView) this.findViewById(R.id.view_remmondgame_app_img_text_id03);
		titleViews[1] = (TextView) this.findViewById(R.id.view_remmondgame_app_img_text_id04);
		titleViews[2] = (TextView) this.findViewById(R.id.view_remmondgame_app_img_text_id05);
		titleViews[3] = (TextView) this.findViewById(R.id.view_remmondgame_app_img_text_id06);
		titleViews[4] = (TextView) this.findViewById(R.id.view_remmondgame_app_img_text_id07);
		titleViews[5] = (TextView) this.findViewById(R.id.view_remmondgame_app_img_text_id08);
	}

	public void refreshImages() {
		Bitmap bitmap;
		String imagePath;
		String imageUrl;
		// Reads gameList entries 0–7 as far as the list goes; slots past its end keep their image.
		if (Application.gameList.size() == 0) {
			System.gc();
			return;
		} else {
			for (int i = 0; i < itemImages.length && i < Application.gameList.size(); i++) {
				// The URL getter depends on position: entry 0 uses getGamePic, entry 1 uses
				// getGamePay, and entries 2–7 use getGameRating. For example, entry 4 reads
				// getGameRating and sets titleViews[2].
				if (i == 0) {
					imageUrl = Application.gameList.get(i).getGamePic();
				} else if (i == 1) {
					imageUrl = Application.gameList.get(i).getGamePay();
				} else {
					imageUrl = Application.gameList.get(i).getGameRating();
					titleViews[i - 2].setText(Application.gameList.get(i).getGameName());
				}
				imagePath = FileUtil.getCachePath(imageUrl);
				File file = new File(imagePath);
				bitmap = BitmapLoader.loadFileBitmap(context, file);
				if (file.exists() && bitmap != null) {
					itemImages[i].setImageBitmap(bitmap);
					// Each refresh adds its new bitmaps without removing the ones they replace, so
					// recycleBitmaps frees both.
					bitmaps.add(bitmap);
				}
			}
		}
		System.gc();
	}

	public void loadImages() {
		// Runs only once. An empty gameList returns before loaded is set, so a later call can
		// still fill the images.
		if (loaded) {
			return;
		}
		if (Application.gameList.size() == 0) {
			System.gc();
			return;
		}
		loaded = true;
		Bitmap bitmap;
		String imagePath;
		String imageUrl;
		// The loop is bounded by both the eight slots and the list size, so a list of 3 fills
		// slots 0–2 and leaves the other five untouched.
		for (int i = 0; i < itemImages.length && i < Application.gameList.size(); i++) {
			if (i == 0) {
				imageUrl = Application.gameList.get(i).getGamePic();
			} else if (i == 1) {
				imageUrl = Application.gameList.get(i).getGamePay();
			} else {
				imageUrl = Application.gameList.get(i).getGameRating();
				titleViews[i - 2].setText(Application.gameList.get(i).getGameName());
			}
			imagePath = FileUtil.getCachePath(imageUrl);
			File file = new File(imagePath);
			bitmap = BitmapLoader.loadFileBitmap(context, file);
			if (file.exists() && bitmap != null) {
				itemImages[i].setImageBitmap(bitmap);
				bitmaps.add(bitmap);
			} else {
				// The callback carries slot i, so the downloaded bitmap lands in the matching
				// image view.
				new ImageLoader().loadImage(context, imageUrl, new RecommendImageCallback(this, i));
			}
		}
		System.gc();
	}

	/**
	 * Recycled bitmaps cannot be drawn again, so call this only once the views are no longer
	 * shown. The list keeps its entries after recycling.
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
}
