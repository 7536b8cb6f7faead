/*
 * Builds the settings screen: it inflates a layout holding six frames and six image views, makes
 * each frame focusable, and wires each frame to its own GameSettingClickListener and to one shared
 * GameSettingFocusListener. The constructor must run initViews before loadImages, because
 * loadImages writes into the image views that initViews looks up; with the calls swapped, the
 * array slots would still be null.
 */
package com.sysatia.gamemarket.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.SelectedButtonHelper;

public class GameSettingView extends RelativeLayout {
	/**
	 * Set in initViews and read by both listeners to launch activities and run animations.
	 */
	Context context;

	public FrameLayout[] frames = new FrameLayout[6];

	private ImageView[] images = new ImageView[6];

	public OnFocusChangeListener focusListener = new GameSettingFocusListener(this);

	public GameSettingView(Context context, SelectedButtonHelper selectedButtonHelper) {
		super(context);
		initViews(context);
		loadImages(context);
	}

	private void loadImages(Context context) {
		images[0].setImageBitmap(BitmapLoader.loadRawBitmap(context, R.drawable.view_settinggame_img_img_id01));
		images[1].setImageBitmap(BitmapLoader.loadRawBitmap(context, R.drawable.view_settinggame_img_img_id02));
		// Drawables are not assigned in numeric order: slot 2 shows the id05 drawable and slot 4
		// shows the id03 drawable.
		images[2].setImageBitmap(BitmapLoader.loadRawBitmap(context, R.drawable.view_settinggame_img_img_id05));
		images[3].setImageBitmap(BitmapLoader.loadRawBitmap(context, R.drawable.view_settinggame_img_img_id04));
		images[4].setImageBitmap(BitmapLoader.loadRawBitmap(context, R.drawable.view_settinggame_img_img_id03));
		images[5].setImageBitmap(BitmapLoader.loadRawBitmap(context, R.drawable.view_settinggame_img_img_id06));
	}

	private void initViews(Context context) {
		this.context = context;
		addView(LayoutInflater.from(context).inflate(R.layout.view_gamesetting, null));

		frames[0] = (FrameLayout) this.findViewById(R.id.view_settinggame_frameid01);
		frames[1] = (FrameLayout) this.findViewById(R.id.view_settinggame_frameid02);
		frames[2] = (FrameLayout) this.findViewById(R.id.view_settinggame_frameid03);
		frames[3] = (FrameLayout) this.findViewById(R.id.view_settinggame_frameid04);
		frames[4] = (FrameLayout) this.findViewById(R.id.view_settinggame_frameid05);
		frames[5] = (FrameLayout) this.findViewById(R.id.view_settinggame_frameid06);
		for(int i = 0; i <frames.length; i++) {
			// Tags 0–5 record each frame's slot, but GameSettingClickListener switches on the view
			// id instead.
			frames[i].setTag(i);
			frames[i].setFocusable(true);
			frames[i].setFocusableInTouchMode(true);
			frames[i].setOnClickListener(new GameSettingClickListener(this));
			frames[i].setOnFocusChangeListener(focusListener);
		}
		images[0] = (ImageView) this.findViewById(R.id.view_settinggame_img_id01);
		images[1] = (ImageView) this.findViewById(R.id.view_settinggame_img_id02);
		images[2] = (ImageView) this.findViewById(R.id.view_settinggame_img_id03);
		images[3] = (ImageView) this.findViewById(R.id.view_settinggame_img_id04);
		images[4] = (ImageView) this.findViewById(R.id.view_settinggame_img_id05);
		images[5] = (ImageView) this.findViewById(R.id.view_settinggame_img_id06);
	}
}
