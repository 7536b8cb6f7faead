/*
 * Supplies the preview gallery with an effectively endless row of images, mapping each position
 * onto owner.images by a modulo.
 */
package com.sysatia.gamemarket.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.util.BitmapLoader;

class PreviewAdapter extends BaseAdapter {
	final PreviewDialog owner;

	PreviewAdapter(PreviewDialog previewDialog) {
		owner = previewDialog;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE items, so the gallery can scroll either way from the middle without
		// reaching an end.
		return 2147483647;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(owner.context);
		// Keys are decimal strings of position % (images.size() - 1); with four images, position
		// 10 gives 10 % 3 = 1, key "1". A missing key falls back to the placeholder drawable.
		Bitmap bm = (Bitmap) owner.images.get(String.valueOf(position
				% (owner.images.size() - 1)));
		if (bm == null) {
			bm = BitmapLoader.loadRawBitmap(owner.context,
					R.drawable.activity_setting_rela_bg);
		}

		imageView.setImageBitmap(bm);
		imageView.setLayoutParams(new Gallery.LayoutParams((int) owner.context
				.getResources().getDimension(R.dimen.preview_w), (int) owner.context
				.getResources().getDimension(R.dimen.preview_h)));


		return imageView;
	}
}
