/*
 * Stand-in for the Android TV box that hosts the market app under Robolectric: it presses the
 * remote's keys and clicks views, lets real time pass while the main looper runs, starts and
 * finishes the activities and services the app asks for, and is the device's package installer
 * (ACTION_VIEW of an APK installs it, ACTION_DELETE removes it, each with its package broadcast).
 * Its broadcasts carry the intent as it was when sent, as a device's do (Box.SentBroadcasts), and
 * reach a receiver registered at run time only while it is still registered (Box.RegisteredReceivers).
 * Other apps the market launches are only reported. It writes a screenshot after each step.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Box {
	public static final String APK_TYPE = "application/vnd.android.package-archive";

	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
	final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	/** Package of another app now in front, or null while the market is in front. */
	public String foreignApp;
	public final List<String> log = new ArrayList<>();
	/** The intents that launched other apps. */
	public final List<Intent> launched = new ArrayList<>();
	final File adbSpool = new File(System.getProperty("adb.spool", "target/adb-spool"));
	private Toast lastToast;
	private Bitmap frameBuffer;
	/** The app ended its process: its main thread runs nothing more. */
	public boolean exited;
	private int startId;

	public Box() {
		// a TV box has no touch screen: its windows are never in touch mode
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		// the box's own apps: its package installer and network settings; any other activity
		// must be installed before it can be started
		ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
		try {
			IntentFilter view = new IntentFilter(Intent.ACTION_VIEW, APK_TYPE);
			view.addCategory(Intent.CATEGORY_DEFAULT);
			view.addDataScheme("file");
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, view);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalStateException(e);
		}
		IntentFilter delete = new IntentFilter(Intent.ACTION_DELETE);
		delete.addCategory(Intent.CATEGORY_DEFAULT);
		delete.addDataScheme("package");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, delete);
		ComponentName settings = new ComponentName("com.android.tv.settings", "com.android.tv.settings.NetworkSettings");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
		IntentFilter wireless = new IntentFilter(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		wireless.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, wireless);
		shadowOf(app).checkActivities(true);
		adbSpool.mkdirs();
		for (File f : adbSpool.listFiles()) {
			f.delete();
		}
	}

	public <T extends Activity> T launch(Class<T> cls) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, cls);
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		settle();
		return c.get();
	}

	public int stackSize() {
		return stack.size();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	// ---------------------------------------------------------------- steps

	/** Presses one remote key: to the dialog in front, else to the activity; arrows move the focus. */
	public void key(int code) {
		// One BACK press leaves any other app in front and resumes the market's top activity; on a
		// device that app would get the key itself and could stay in front.
		if (foreignApp != null && code == KeyEvent.KEYCODE_BACK) {
			say("back from " + foreignApp + " to the market");
			foreignApp = null;
			if (top() != null) {
				ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
				c.start().resume();
			}
			settle();
			return;
		}
		if (top() == null) {
			say("key " + KeyEvent.keyCodeToString(code) + ": the market is not running");
			return;
		}
		Dialog dialog = frontDialog();
		Window window = dialog != null ? dialog.getWindow() : top().getWindow();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
		boolean handled = dialog != null ? dialog.dispatchKeyEvent(down) : top().dispatchKeyEvent(down);
		if (dialog != null) {
			dialog.dispatchKeyEvent(up);
		} else if (top() != null) {
			top().dispatchKeyEvent(up);
		}
		int direction = direction(code);
		if (!handled && direction != 0) {
			View focused = window.getDecorView().findFocus();
			View next = focused != null ? focused.focusSearch(direction) : null;
			if (next != null) {
				next.requestFocus(direction);
			}
		}
		settle();
	}

	/** Clicks the view with this id name in the dialog in front, else in the activity. */
	public void click(String idName) {
		View v = find(idName);
		if (v == null) {
			throw new IllegalStateException("no view " + idName + " on screen");
		}
		v.requestFocus();
		v.performClick();
		settle();
	}

	public View find(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		Dialog dialog = frontDialog();
		View v = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
		return v != null ? v : top().findViewById(id);
	}

	/** Lets real time pass while the main looper runs what falls due. */
	public void waitFor(double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			runDue();
			follow();
			frame();
		}
		settle();
	}

	/** Waits, at most the given time, until the condition holds. */
	public boolean waitUntil(double seconds, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) {
				return true;
			}
			waitFor(0.1);
		}
		return condition.getAsBoolean();
	}

	/** Takes the box's network down or brings it back, and announces the change. */
	public void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			shadowOf(cm).setActiveNetworkInfo(wifi);
		} else {
			shadowOf(cm).clearAllNetworks();
			shadowOf(cm).setActiveNetworkInfo(null);
		}
		say("network " + (on ? "up" : "down"));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Installs an APK on the box as a sideload would, and announces the package. */
	public PackageInfo install(File apk) {
		PackageManager pm = app.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);
		if (info == null) {
			say("installer: " + apk + " is not a valid APK");
			return null;
		}
		// There is no signature or version check: any archive replaces an installed package, even
		// with a lower versionCode, where a device's installer refuses a downgrade or a different
		// signature.
		boolean replacing = installed(info.packageName) != null;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		ActivityInfo[] activities = info.activities;
		info.activities = null;
		shadowOf(pm).installPackage(info);
		if (activities != null) {
			for (ActivityInfo a : activities) {
				ComponentName cn = new ComponentName(info.packageName, a.name);
				a.packageName = info.packageName;
				a.applicationInfo = info.applicationInfo;
				shadowOf(pm).addOrUpdateActivity(a);
				// Every activity in the archive gets a MAIN/LAUNCHER filter whatever its manifest
				// declares; a device registers only the filters the manifest lists.
				IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
				launcher.addCategory(Intent.CATEGORY_LAUNCHER);
				shadowOf(pm).addIntentFilterForActivity(cn, launcher);
			}
		}
		say("installer: installed " + info.packageName + " version " + info.versionCode + (replacing ? " (update)" : ""));
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName));
		added.putExtra(Intent.EXTRA_REPLACING, replacing);
		app.sendBroadcast(added);
		return info;
	}

	public void uninstall(String pkg) {
		if (installed(pkg) == null) {
			say("installer: " + pkg + " is not installed");
			return;
		}
		shadowOf(app.getPackageManager()).removePackage(pkg);
		say("installer: removed " + pkg);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
	}

	public PackageInfo installed(String pkg) {
		try {
			return app.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- following the app

	/** Runs the main looper and follows what the app started, until nothing more happens. */
	public void settle() {
		// A step runs at most 20 rounds of 17 ms, about 340 ms of box time, and at least 3 rounds
		// (51 ms) even when nothing follows. A device's clock keeps running, but here work due
		// later runs only in waitFor or waitUntil.
		for (int i = 0; i < 20; i++) {
			// a few frames' time, so that layout passes run as they would on the box
			ShadowSystemClock.advanceBy(Duration.ofMillis(17));
			runDue();
			if (!follow() && i >= 2) {
				break;
			}
		}
	}

	/** Runs what is due on the main looper; as on a device, time moves on while it works. */
	void runDue() {
		if (exited) {
			return; // the app's process is gone: nothing of it runs any more
		}
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// A main looper that keeps posting work is cut off after 99999 tasks per call, where a
		// device would keep running it. Every 10 tasks add 1 ms, so 1000 tasks move the clock 100
		// ms.
		for (int n = 1; !looper.isIdle() && n < 100000; n++) {
			looper.runOneTask();
			if (n % 10 == 0) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			}
		}
	}

	/** Handles one round of started activities and services, finished activities and adb installs. */
	boolean follow() {
		boolean changed = false;
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
			changed = true;
			startActivity(started.intent, started.requestCode);
		}
		shadowOf(app).clearNextStartedActivities();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			changed = true;
			startService(service);
		}
		while ((service = shadowOf(app).getNextStoppedService()) != null) {
			changed = true;
			stopService(service);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				changed = true;
				finish(i);
			}
		}
		File[] spooled = adbSpool.listFiles((d, n) -> n.endsWith(".req"));
		if (spooled != null) {
			for (File req : spooled) {
				changed = true;
				adbInstall(req);
			}
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			say("toast: " + toastText(toast));
		}
		updateRunningTask();
		return changed;
	}

	void startActivity(Intent intent, int requestCode) {
		ComponentName cn = intent.getComponent();
		// An APK view installs at once and ACTION_DELETE removes at once, without the confirmation
		// screen a device's installer shows. The market's activity is not paused, and no
		// onActivityResult answers the requestCode.
		if (APK_TYPE.equals(intent.getType()) && Intent.ACTION_VIEW.equals(intent.getAction())) {
			install(new File(intent.getData().getPath()));
		} else if (Intent.ACTION_DELETE.equals(intent.getAction())) {
			uninstall(intent.getData().getSchemeSpecificPart());
		} else if (cn != null && cn.getPackageName().equals(app.getPackageName())) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
				Activity below = top();
				ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
				if (below != null) {
					stack.get(stack.size() - 1).pause();
				}
				stack.add(c);
				requestCodes.put(c, requestCode);
				c.setup();
				if (below != null && !below.isFinishing()) {
					stack.get(stack.size() - 2).stop();
				}
				say("activity: " + cls.getSimpleName() + " started");
			} catch (ClassNotFoundException e) {
				say("activity not found: " + cn);
			}
		} else {
			// With no component, foreignApp and the task list get the intent's action instead of
			// the package a device would resolve it to.
			String pkg = cn != null ? cn.getPackageName() : String.valueOf(intent.getAction());
			say("launched " + (cn != null ? cn.flattenToShortString() : intent.getAction())
					+ (intent.getExtras() != null ? " " + intent.getExtras() : ""));
			foreignApp = pkg;
			launched.add(intent);
			if (top() != null) {
				stack.get(stack.size() - 1).pause().stop();
			}
		}
	}

	void finish(int index) {
		ActivityController<? extends Activity> c = stack.remove(index);
		Activity finished = c.get();
		boolean wasTop = index == stack.size();
		try {
			c.pause().stop().destroy();
		} catch (SecurityException e) {
			say("the app's process exited (" + e.getMessage() + ")");
			stack.clear();
			exited = true;
			return;
		}
		say("activity: " + finished.getClass().getSimpleName() + " finished");
		Integer requestCode = requestCodes.remove(c);
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (requestCode != null && requestCode >= 0) {
				shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(),
						shadowOf(finished).getResultIntent());
			}
			if (!below.get().isFinishing()) {
				below.start().resume();
			}
		}
	}

	void startService(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			ServiceController<? extends Service> c = services.get(cls);
			if (c == null) {
				c = Robolectric.buildService(cls, intent).create();
				services.put(cls, c);
			}
			c.withIntent(intent).startCommand(0, ++startId);
		} catch (Exception e) {
			// A service that throws is only logged and the app runs on; on a device, an exception
			// thrown from a service's callback ends the app's process.
			say("service failed: " + intent + " " + e);
		}
	}

	void stopService(Intent intent) {
		if (intent.getComponent() == null) {
			return;
		}
		for (Class<?> cls : new ArrayList<>(services.keySet())) {
			if (cls.getName().equals(intent.getComponent().getClassName())) {
				services.remove(cls).destroy();
			}
		}
	}

	public void startService(Class<? extends Service> cls) {
		startService(new Intent(app, cls));
	}

	/** adb's install request, spooled by stubs/adb: install the file and answer it. */
	void adbInstall(File req) {
		try {
			String path = new String(Files.readAllBytes(req.toPath())).trim();
			PackageInfo info = install(new File(path));
			File answer = new File(adbSpool, req.getName().replace(".req", ".ans"));
			Files.write(answer.toPath(), (info != null ? "Success" : "Failure [INSTALL_FAILED_INVALID_APK]").getBytes());
		} catch (Exception e) {
			say("adb: " + e);
		}
		req.delete();
	}

	/** The box's task list: the app in front is the top task. */
	void updateRunningTask() {
		ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
		if (foreignApp != null) {
			// Another app in front is reported as its package plus .MainActivity, and no app at
			// all as com.android.tv.launcher/Launcher; a device reports the activities really in
			// front.
			info.topActivity = new ComponentName(foreignApp, foreignApp + ".MainActivity");
		} else if (top() != null) {
			info.topActivity = top().getComponentName();
		} else {
			info.topActivity = new ComponentName("com.android.tv.launcher", "Launcher");
		}
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(info));
	}

	// ---------------------------------------------------------------- the screen

	public Dialog frontDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	static String toastText(Toast toast) {
		View v = toast.getView();
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				if (child instanceof TextView) {
					return ((TextView) child).getText().toString();
				}
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	public String focusedIdName() {
		Dialog dialog = frontDialog();
		Window window = dialog != null ? dialog.getWindow() : top() != null ? top().getWindow() : null;
		View f = window == null ? null : window.getDecorView().findFocus();
		if (f == null || f.getId() == View.NO_ID) {
			return f == null ? "none" : f.getClass().getSimpleName();
		}
		try {
			return app.getResources().getResourceEntryName(f.getId());
		} catch (Exception e) {
			return "#" + Integer.toHexString(f.getId());
		}
	}

	/** Draws the activity, then each shown dialog, then a toast still showing, into a PNG. */
	public void screenshot(File file) throws Exception {
		if (top() == null) {
			return;
		}
		View decor = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		frameTime(decor);
		decor.draw(canvas);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				View dv = d.getWindow().getDecorView();
				frameTime(dv);
				int gravity = d.getWindow().getAttributes().gravity;
				float y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? bmp.getHeight() - dv.getHeight()
						: (bmp.getHeight() - dv.getHeight()) / 2f;
				canvas.save();
				canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, y);
				dv.draw(canvas);
				canvas.restore();
			}
		}
		if (lastToast != null && lastToast.getView() != null && shadowOf(lastToast).isCancelled() == false) {
			View tv = lastToast.getView();
			tv.measure(View.MeasureSpec.makeMeasureSpec(bmp.getWidth(), View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(bmp.getHeight(), View.MeasureSpec.AT_MOST));
			tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
			canvas.save();
			canvas.translate((bmp.getWidth() - tv.getMeasuredWidth()) / 2f,
					bmp.getHeight() * (1 - lastToast.getVerticalMargin()) - tv.getMeasuredHeight() - 40);
			tv.draw(canvas);
			canvas.restore();
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Draws the screen as the box does every frame, so scrolls and animations move on. */
	void frame() {
		if (top() == null || exited) {
			return;
		}
		try {
			View decor = top().getWindow().getDecorView();
			if (frameBuffer == null) {
				frameBuffer = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
						Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(frameBuffer);
			frameTime(decor);
			decor.draw(canvas);
			Dialog d = frontDialog();
			if (d != null) {
				frameTime(d.getWindow().getDecorView());
				d.getWindow().getDecorView().draw(canvas);
			}
		} catch (Exception e) {
			say("frame: " + e);
		}
	}

	/** A frame drawn now: animations are drawn at the current time, as the box's next frame would be. */
	static void frameTime(View root) throws Exception {
		java.lang.reflect.Field attach = View.class.getDeclaredField("mAttachInfo");
		attach.setAccessible(true);
		Object info = attach.get(root);
		if (info != null) {
			java.lang.reflect.Field time = info.getClass().getDeclaredField("mDrawingTime");
			time.setAccessible(true);
			time.setLong(info, SystemClock.uptimeMillis());
		}
	}

	public String describe() {
		String front = foreignApp != null ? foreignApp : top() == null ? "none" : top().getClass().getSimpleName();
		Dialog d = frontDialog();
		return "front: " + front + (d != null ? " + dialog" : "") + ", focus: " + focusedIdName();
	}

	/**
	 * A device hands each receiver the intent as it was sent, so a sender that changes and sends
	 * the same Intent again makes two different broadcasts; Robolectric would deliver the changed
	 * object twice. Set in src/test/resources/robolectric.properties.
	 */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class SentBroadcasts extends ShadowContextImpl {
		@Implementation
		@Override
		protected void sendBroadcast(Intent intent) {
			super.sendBroadcast(new Intent(intent));
		}
	}

	/**
	 * A receiver that the app registered at run time gets a broadcast only while it is still
	 * registered: a device drops one that was queued for it before it was unregistered, where
	 * Robolectric would still deliver it. Set in src/test/resources/robolectric.properties.
	 */
	@Implements(BroadcastReceiver.class)
	public static class RegisteredReceivers extends ShadowBroadcastReceiver {
		@RealObject
		BroadcastReceiver realReceiver;

		@Override
		public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
			Application app = RuntimeEnvironment.getApplication();
			for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
				if (wrapper.broadcastReceiver == realReceiver) {
					super.onReceive(context, intent, abort);
					return;
				}
			}
			System.out.println("[box] dropped for an unregistered receiver: " + intent);
		}
	}

	void say(String s) {
		log.add(s);
		System.out.println("[box] " + s);
	}

	static int direction(int code) {
		switch (code) {
			case KeyEvent.KEYCODE_DPAD_UP:
				return View.FOCUS_UP;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return View.FOCUS_DOWN;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return View.FOCUS_LEFT;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return View.FOCUS_RIGHT;
			default:
				return 0;
		}
	}
}
