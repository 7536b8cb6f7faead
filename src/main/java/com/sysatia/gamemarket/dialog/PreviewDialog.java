/*
 * Builds a preview dialog holding a Gallery fed by PreviewAdapter and two arrow images that move
 * it one item left or right; show must be called to display it.
 */
package com.sysatia.gamemarket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sysatia.gamemarket.R;

import java.util.HashMap;

public class PreviewDialog {

	Context context;
	Gallery gallery;
	HashMap images;
	private int position;
	private Dialog dialog;
	private ImageView leftButton;
	private ImageView rightButton;

	public PreviewDialog(Context context, HashMap images, int position) {
		this.context = context;
		this.images = images;
		this.position = position;
		dialog = new Dialog(context, R.style.preView_dialog_style);
		initViews();
		setupGallery();
	}

	private void initViews() {
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_preview);
		leftButton = (ImageView) window.findViewById(R.id.gallery_image1);
		leftButton.setOnClickListener(new LeftClickListener(this));
		rightButton = (ImageView) window.findViewById(R.id.gallery_image2);
		rightButton.setOnClickListener(new RightClickListener(this));
		gallery = (Gallery) window.findViewById(R.id.gallery);
	}

	private void setupGallery() {
		gallery.setAdapter(new PreviewAdapter(this));
		// 从中间开始，使画廊可向两侧循环滚动
		gallery.setSelection(1073741823 + position);


	}


	public void show() {
		dialog.show();
	}


}
