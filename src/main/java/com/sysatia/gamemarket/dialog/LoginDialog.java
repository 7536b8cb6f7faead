/*
 * Shows a full-screen dialog with ten fixed user slots, each a clickable frame holding a name and
 * an avatar. The constructor shows the dialog, then initViews looks up the slot views, loadAvatars
 * fills slot i from users.get(i), a Map read for "username" and "avatar", and bindClicks gives
 * every frame the caller's listener. Avatars come from a local file when one decodes, otherwise
 * from ImageLoader through AvatarCallback; every bitmap shown is kept for dismiss to recycle.
 */
package com.sysatia.gamemarket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LoginDialog {
	private Context context;
	private Dialog dialog;
	private TextView noticeView;
	private TextView[] nameViews;
	private FrameLayout[] frameViews;
	ImageView[] avatarViews;
	/**
	 * Filled by loadAvatars and AvatarCallback; dismiss recycles everything in it.
	 */
	ArrayList avatarBitmaps = new ArrayList();
	private ArrayList users;
	private View.OnClickListener clickListener;

	public LoginDialog(Context context, ArrayList users,
			View.OnClickListener clickListener) {
		this.context = context;
		this.users = users;
		this.clickListener = clickListener;
		// Fixed at ten slots; loadAvatars needs users to hold at least ten entries, since it calls
		// users.get(i) for i up to 9.
		frameViews = new FrameLayout[10];
		nameViews = new TextView[10];
		avatarViews = new ImageView[10];
		dialog = new Dialog(context, R.style.fullscreen);
		dialog.setCancelable(false);
		dialog.show();
		initViews();
		loadAvatars();
		bindClicks();
		// 隐藏导航栏
		dialog.getWindow().getDecorView().setSystemUiVisibility(2);
	}

	private void initViews() {
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_login);
		frameViews[0] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid01);
		frameViews[1] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid02);
		frameViews[2] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid03);
		frameViews[3] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid04);
		frameViews[4] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid05);
		frameViews[5] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid06);
		frameViews[6] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid07);
		frameViews[7] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid08);
		frameViews[8] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid09);
		frameViews[9] = (FrameLayout) window
				.findViewById(R.id.dialog_login_frameid10);

		for (int i = 0; i < frameViews.length; i++) {
			// The tag carries the slot index, so the caller's single listener can read which slot
			// was clicked: the third frame carries 2, the slot filled from users.get(2).
			frameViews[i].setTag(Integer.valueOf(i));
		}

		nameViews[0] = (TextView) window.findViewById(R.id.dalog_login_text_nice01);
		nameViews[1] = (TextView) window.findViewById(R.id.dalog_login_text_nice02);
		nameViews[2] = (TextView) window.findViewById(R.id.dalog_login_text_nice03);
		nameViews[3] = (TextView) window.findViewById(R.id.dalog_login_text_nice04);
		nameViews[4] = (TextView) window.findViewById(R.id.dalog_login_text_nice05);
		nameViews[5] = (TextView) window.findViewById(R.id.dalog_login_text_nice06);
		nameViews[6] = (TextView) window.findViewById(R.id.dalog_login_text_nice07);
		nameViews[7] = (TextView) window.findViewById(R.id.dalog_login_text_nice08);
		nameViews[8] = (TextView) window.findViewById(R.id.dalog_login_text_nice09);
		nameViews[9] = (TextView) window.findViewById(R.id.dalog_login_text_nice10);
		
		avatarViews[0] = (ImageView) window.findViewById(R.id.dialog_login_img_id01);
		avatarViews[1] = (ImageView) window.findViewById(R.id.dialog_login_img_id02);
		avatarViews[2] = (ImageView) window.findViewById(R.id.dialog_login_img_id03);
		avatarViews[3] = (ImageView) window.findViewById(R.id.dialog_login_img_id04);
		avatarViews[4] = (ImageView) window.findViewById(R.id.dialog_login_img_id05);
		avatarViews[5] = (ImageView) window.findViewById(R.id.dialog_login_img_id06);
		avatarViews[6] = (ImageView) window.findViewById(R.id.dialog_login_img_id07);
		avatarViews[7] = (ImageView) window.findViewById(R.id.dialog_login_img_id08);
		avatarViews[8] = (ImageView) window.findViewById(R.id.dialog_login_img_id09);
		avatarViews[9] = (ImageView) window.findViewById(R.id.dialog_login_img_id10);
		
		noticeView = (TextView) window.findViewById(R.id.dialog_login_notice);
	}

	private void loadAvatars() {
		for (int i = 0; i < nameViews.length; i++) {
			nameViews[i].setText((CharSequence) ((Map) users.get(i)).get("username"));
		}

		for (int i = 0; i < avatarViews.length; i++) {
			// The avatar value goes through FileUtil.getDownloadPath to build the local file; the
			// local bitmap is used only when that file exists and loadFileBitmap returned
			// non-null.
			File file = new File(FileUtil.getDownloadPath(
					(String) ((Map) users.get(i)).get("avatar")));
			Bitmap bm = BitmapLoader.loadFileBitmap(context, file);
			if ((file.exists()) && (bm != null)) {
				avatarViews[i].setImageBitmap(bm);
				avatarBitmaps.add(bm);
			} else {
				// Otherwise a new ImageLoader per slot is asked for the avatar value, and
				// AvatarCallback(this, i) puts the result into slot i and avatarBitmaps.
				ImageLoader imageLoader = new ImageLoader();
				imageLoader.loadImageWithRetry(context, (String) ((Map) users
						.get(i)).get("avatar"), new AvatarCallback(this, i));
			}
		}

	}

	private void bindClicks() {
		for (int i = 0; i < frameViews.length; i++) {
			// Every frame gets the same listener, attached after the names and local avatars are
			// set.
			frameViews[i].setOnClickListener(clickListener);
		}
	}

	public void dismiss() {
		dialog.dismiss();
		// dismiss must be the last call on this object, since dialog is null afterwards.
		dialog = null;

		Iterator iterator = avatarBitmaps.iterator();

		while (iterator.hasNext()) {
			Bitmap bitmap = (Bitmap) iterator.next();
			// Every bitmap shown, local or from AvatarCallback, is recycled here, so none of them
			// may be drawn after dismiss.
			if (bitmap != null)
				bitmap.recycle();
		}

		System.gc();
	}

	
	public void showNotice() {
		// Until this call the back key cannot close the dialog; from here on it can, and the
		// notice text becomes visible.
		dialog.setCancelable(true);
		noticeView.setVisibility(View.VISIBLE);
	}
}
