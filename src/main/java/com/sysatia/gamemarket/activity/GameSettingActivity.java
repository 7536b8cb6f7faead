/*
 * Shows one of four settings panels, chosen by an integer intent extra: equipment pictures, about
 * text, disclaimer text, or the user's account info with a nickname change. onCreate reads the
 * extras, initViews looks up and fills only the views for that panel, and updateViews makes them
 * visible, taking account data from Application.memoryCache. A nickname change starts with a
 * delayed task posted on handler, shows a LoginDialog built from Application.pageList, and
 * applyNickname spends points and updates the shared cache and Application.userId. Every bitmap
 * decoded synchronously here is kept in bitmaps and recycled in onDestroy.
 */
package com.sysatia.gamemarket.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.dialog.LoginDialog;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.net.StatClient;
import com.sysatia.gamemarket.util.AppUtils;
import com.sysatia.gamemarket.util.BitmapLoader;
import com.sysatia.gamemarket.util.FileUtil;
import com.sysatia.gamemarket.util.ImageLoader;
import com.sysatia.gamemarket.util.Logger;
import com.sysatia.gamemarket.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 用户设置界面
 */
public class GameSettingActivity extends FragmentActivity {

	/**
	 * Set to this activity at the start of onCreate, before initViews needs it for loading
	 * bitmaps.
	 */
	private Context context;
	private TextView titleText;
	/**
	 * 0 is equipment, 1 about, 2 disclaimer, 3 user info; any other value leaves every panel
	 * hidden and shows only the title.
	 */
	private int settingType;
	private String title;
	private LinearLayout equipmentLayout;
	private ImageView equipmentImage1;
	private ImageView equipmentImage2;
	private LinearLayout aboutLayout;
	private LinearLayout disclaimerLayout;
	private LinearLayout userInfoLayout;
	private TextView aboutText;
	private TextView disclaimerText;
	private TextView accountText;
	private TextView nameText;
	private TextView pointsText;
	private TextView coinText;
	private TextView guizeText;
	private RelativeLayout backgroundLayout;
	private RelativeLayout rootLayout;
	private LinearLayout changeLayout;
	private ImageView weiboImage;
	private ImageView weixinImage;
	private LoginDialog nicknameDialog;
	ImageView avatarImage;
	String TAG = "GameSettingActivity";

	/**
	 * Raw list of Bitmap objects; whatever is added here gets recycled in onDestroy, so a bitmap
	 * added here must not be shown after the activity is destroyed.
	 */
	ArrayList bitmaps = new ArrayList();

	/**
	 * Only the views for the current settingType are looked up, and the rest stay null, so
	 * updateViews has to switch on the same value. This must run after setContentView and
	 * readIntent.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.settinggame_type_title);
		rootLayout = (RelativeLayout) findViewById(R.id.activity_stting_relativeLayout);
		rootLayout.setBackgroundResource(R.drawable.himegame_main_bg);
		int resourceIdHttp;

		switch (settingType) {
		case 0:
			equipmentLayout = (LinearLayout) findViewById(R.id.activity_setting_equipment);
			equipmentImage1 = (ImageView) findViewById(R.id.activity_setting_equipment_imageview01);
			equipmentImage2 = (ImageView) findViewById(R.id.activity_setting_equipment_imageview02);
			resourceIdHttp = R.drawable.equipment_01;
			// This local is declared inside case 0 but stays in scope in the later cases of the
			// switch; case 3 assigns it before using it.
			Bitmap bitmap = BitmapLoader.loadRawBitmap(context, resourceIdHttp);
			equipmentImage1.setImageBitmap(bitmap);
			bitmaps.add(bitmap);
			resourceIdHttp = R.drawable.equipment_02;
			bitmap = BitmapLoader.loadRawBitmap(context, resourceIdHttp);
			equipmentImage2.setImageBitmap(bitmap);
			bitmaps.add(bitmap);

			break;
		case 1:
			aboutLayout = (LinearLayout) findViewById(R.id.settinggame_frameg_about_rela);
			aboutText = (TextView) findViewById(R.id.about_context);
			aboutText.setText(R.string.activite_settinggame_about_context);

			break;
		case 2:
			disclaimerLayout = (LinearLayout) findViewById(R.id.settinggame_frameg_disclaimer_rela);
			disclaimerText = (TextView) findViewById(R.id.disclaimer_context);
			disclaimerText
					.setText(R.string.activite_settinggame_disclaimer_context);

			break;
		case 3:
			userInfoLayout = (LinearLayout) findViewById(R.id.settinggame_frameg_user_info);
			accountText = (TextView) findViewById(R.id.settinggame_frameg_user_info_zhanghao);
			nameText = (TextView) findViewById(R.id.settinggame_frameg_user_info_name);
			pointsText = (TextView) findViewById(R.id.settinggame_frameg_user_info_jifen);
			coinText = (TextView) findViewById(R.id.settinggame_frameg_user_info_haibi);
			guizeText = (TextView) findViewById(R.id.info_guize);
			guizeText.setText(R.string.settinggame_frameg_user_info_jifenguize);
			changeLayout = (LinearLayout) findViewById(R.id.settinggame_frameg_user_info_change_fram);
			weiboImage = (ImageView) findViewById(R.id.weibo);
			weixinImage = (ImageView) findViewById(R.id.weixin);
			resourceIdHttp = R.drawable.weibo;
			bitmap = BitmapLoader.loadRawBitmap(context, resourceIdHttp);
			weiboImage.setImageBitmap(bitmap);
			bitmaps.add(bitmap);
			resourceIdHttp = R.drawable.weixin;
			bitmap = BitmapLoader.loadRawBitmap(context, resourceIdHttp);
			weixinImage.setImageBitmap(bitmap);
			bitmaps.add(bitmap);
			avatarImage = (ImageView) findViewById(R.id.settinggame_frameg_user_info_image);

			loadAvatar();
			break;
		default:
			break;
		}

		// Looked up for every type, but made visible only for types 1 to 3.
		backgroundLayout = (RelativeLayout) findViewById(R.id.activity_setting_relabg);
		try {
			backgroundLayout
					.setBackgroundResource(R.drawable.activity_setting_rela_bg);
		} catch (OutOfMemoryError e) {
			backgroundLayout
					.setBackgroundResource(R.drawable.view_search_result_bg);

			AppUtils.killBackgroundProcesses(context);
		}
	}

	/**
	 * pos indexes Application.pageList, whose entries are maps with "username" and "avatar" keys.
	 * This needs the type 3 views and a dialog already created by showNicknameList. A change costs
	 * 10 points: with a cached "jifen" of "25", the check passes and "15" is written back.
	 */
	final void applyNickname(int pos) {
		int pointSum = Integer.parseInt((String) Application.memoryCache
				.get("jifen"));
		if (pointSum < 10) {
			ToastUtil.showShortToast(context, "积分不够");
			return;
		}
		String newName = (String) ((Map) Application.pageList.get(pos))
				.get("username");
		// updateViews writes the name with a three-character label prefix, so substring(3) leaves
		// only the bare nickname for the comparison.
		String oldName = nameText.getText() + "";
		oldName = oldName.substring(3, oldName.length());
		// Picking the current name only shows a toast: no points are spent and the dialog stays
		// open.
		if (newName.equals(oldName)) {
			ToastUtil.showMediumToast(context, "与当前昵称相同");
		} else {
			pointSum -= 10;
			nameText.setText("\u6635\u79f0\uff1a" + newName);
			pointsText.setText("\u79ef\u5206\uff1a" + pointSum);
			Application.memoryCache.put("jifen", pointSum + "");
			Application.memoryCache.put("username", newName);
			// The chosen entry's "avatar" value becomes the key that loadAvatar uses to find or
			// download the avatar image.
			Application.userId = (String) ((Map) Application.pageList.get(pos))
					.get("avatar");
			loadAvatar();
			Intent intent = new Intent();
			intent.putExtra("newName", newName);
			// Gives the caller result code 1 and the new name under "newName".
			this.setResult(1, intent);
			nicknameDialog.dismiss();
			try {
				// The screen and the cache already hold the unencoded name. If encoding fails, the
				// unencoded name is sent.
				newName = URLEncoder.encode(newName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The request is built from the cached "id" and sent asynchronously. Its outcome is
			// not checked here, so the local change stays whatever the server does.
			StatClient client = new StatClient();
			String url = "http://api.example:1010/username/save?user_id="
					+ (String) Application.memoryCache.get("id")
					+ "&username=" + newName;
			client.sendStatAsync(url);

		}
	}

	/**
	 * Expects extras to be present. A missing "settinggametype" key reads as 0 and selects the
	 * equipment panel.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		settingType = intent.getExtras().getInt("settinggametype");
		title = intent.getExtras().getString("settinggametypetitile");
	}

	private void updateViews() {
		titleText.setText(title);
		switch (settingType) {
		case 0:
			equipmentLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			backgroundLayout.setVisibility(View.VISIBLE);
			aboutLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			backgroundLayout.setVisibility(View.VISIBLE);
			disclaimerLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			// With an empty cache, the four labels keep their text from the layout.
			if (Application.memoryCache.size() != 0) {
				accountText
						.setText("帐号：" + (String) Application.memoryCache.get("id"));
				nameText
						.setText("昵称：" + (String) Application.memoryCache.get("username"));
				pointsText
						.setText("积分：" + (String) Application.memoryCache.get("jifen")
								+ "个");
				coinText
						.setText("海币：" + (String) Application.memoryCache.get("money")
								+ "个");
			}
			backgroundLayout.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.VISIBLE);
			changeLayout.requestFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call builds a new dialog and replaces the nicknameDialog reference, which applyNickname
	 * later dismisses.
	 */
	final void showNicknameList() {
		if (Application.pageList.size() == 0) {
			ToastUtil.showShortToast(context, "获取昵称列表失败");
		} else {
			nicknameDialog = new LoginDialog(context, Application.pageList,
					new TagClickListener(this));
			nicknameDialog.showNotice();
		}
	}

	/**
	 * There are three paths. If userId is set and the downloaded file exists and decodes, it is
	 * shown at once. If userId is set but the file is missing or does not decode, an asynchronous
	 * ImageLoader with retry is handed a SettingBitmapCallback. If userId is empty, a default
	 * drawable is shown. Only the two synchronous paths add to bitmaps.
	 */
	private void loadAvatar() {
		if (Application.userId != null && !"".equals(Application.userId)) {
			Logger.log(TAG, "mdialogClickJob", Application.userId);

			File file = new File(FileUtil.getDownloadPath(Application.userId));
			// Decoding is attempted before checking that the file exists, and both must succeed to
			// use the cached image.
			Bitmap lastBitmap = BitmapLoader.loadFileBitmap(context, file);
			if (file.exists() && lastBitmap != null) {

				avatarImage.setImageBitmap(lastBitmap);
				bitmaps.add(lastBitmap);
			} else {
				ImageLoader load = new ImageLoader();
				load.loadImageWithRetry(context, Application.userId,
						new SettingBitmapCallback(this));
			}
		} else {
			int resourceIdHttp = R.drawable.settinggame_frameg_user_info_image;
			Bitmap bitmap = BitmapLoader.loadRawBitmap(context, resourceIdHttp);
			avatarImage.setImageBitmap(bitmap);
			bitmaps.add(bitmap);
		}
	}

	/**
	 * Debounces taps by cancelling any pending run before posting a new one. With taps at 0 ms and
	 * 300 ms, nicknameRunnable runs once, at 800 ms.
	 */
	public void changeNiceName(View view) {
		Logger.log(TAG, "changeNiceName", "");
		handler.removeCallbacks(nicknameRunnable);
		handler.postDelayed(nicknameRunnable, 500);
	}

	/**
	 * handler and nicknameRunnable are field initializers, so both exist before onCreate runs.
	 */
	Handler handler = new SettingHandler(this);

	Runnable nicknameRunnable = new LoadAppsTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: context is needed by initViews, setContentView must precede every
		// findViewById, and readIntent sets the settingType that initViews and updateViews switch
		// on.
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_setting);
		readIntent();
		initViews();
		updateViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Applied again on each resume because the system clears the hide-navigation flag once the
		// user interacts.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		Logger.log(TAG, null, "onDestroy");
		// Bitmaps are recycled before super.onDestroy, then the view references are dropped and a
		// garbage collection is requested.
		for (Iterator iterator = bitmaps.iterator(); iterator.hasNext();) {
			Bitmap bitmap = (Bitmap) iterator.next();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		if (equipmentImage1 != null) {
			equipmentImage1 = null;
		}
		if (equipmentImage2 != null) {
			equipmentImage2 = null;
		}
		if (aboutLayout != null) {
			aboutLayout = null;
		}
		if (disclaimerLayout != null) {
			disclaimerLayout = null;
		}
		if (userInfoLayout != null) {
			userInfoLayout = null;
		}
		if (aboutText != null) {
			aboutText = null;
		}
		if (disclaimerText != null) {
			disclaimerText = null;
		}
		if (guizeText != null) {
			guizeText = null;
		}
		if (backgroundLayout != null) {
			backgroundLayout = null;
		}
		if (rootLayout != null) {
			rootLayout = null;
		}
		if (weiboImage != null) {
			weiboImage = null;
		}
		if (weixinImage != null) {
			weixinImage = null;
		}
		if (avatarImage != null) {
			avatarImage = null;
		}
		System.gc();
		super.onDestroy();
	}

}
