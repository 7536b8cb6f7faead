/*
 * Shared base for the market's end-to-end Robolectric tests. Before each test it makes sure
 * StubServer is running, calls NoExit.install, and creates a fresh Box for launching activities,
 * finding views by id name and sending keys. The helpers build on one another in order:
 * startMarket waits for loading, laterRun registers an account and clears the first-run flag
 * before starting, home dismisses the update offer, and details, startDownload and
 * installThroughMarket drive a game's details screen from the recommend tab. Subclasses share the
 * server, box, app and mac fields.
 */
package com.sysatia.gamemarket;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sysatia.gamemarket.activity.MainActivity;
import com.sysatia.gamemarket.net.StatClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.Box;
import stubs.NoExit;
import stubs.StartHost;
import stubs.StubServer;

/** Runs the app on the TV box stand-in against the stand-in servers, as the start command does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartHost.TV_SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TvTest {
	protected StubServer server;
	protected Box box;
	protected Application app;
	protected String mac;

	@Before
	public void startBox() throws Exception {
		server = StubServer.ensureRunning();
		// ensureRunning keeps one server across tests, and a test such as GameListRequestFailsTest
		// sets down to true, so it is cleared here first.
		server.down = false;
		NoExit.install();
		box = new Box();
		app = RuntimeEnvironment.getApplication();
		// mac identifies this box to server.account in laterRun.
		mac = new StatClient().getMacAddress(app);
	}

	/** Starts the market and waits until its loading has finished. */
	protected MainActivity startMarket() {
		MainActivity main = box.launch(MainActivity.class);
		// Loading counts as finished once the loading view stops being visible or curr_version is
		// gone.
		assertTrue("loading finishes", box.waitUntil(60, () -> box.find("loading").getVisibility() != View.VISIBLE
				|| box.find("curr_version").getVisibility() == View.GONE));
		return main;
	}

	/** A later run of a box whose account the server knows: the market loads, OK on its logo. */
	protected MainActivity laterRun(String user) {
		server.account(mac, user, null);
		// The preference is committed before startMarket so the flag is already stored when
		// MainActivity is created.
		app.getSharedPreferences("hiflyzhanhao", 0).edit().putBoolean("first", false).commit();
		MainActivity main = startMarket();
		// If loading is still visible after startMarket returns, center is pressed once to get
		// past it.
		if (box.find("loading").getVisibility() == View.VISIBLE) {
			box.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		return main;
	}

	/** A later run up to home, with the self-update offer put off. */
	protected MainActivity home() throws Exception {
		MainActivity main = laterRun("小明");
		assertTrue("home shows the user", box.waitUntil(40,
				() -> nickname().startsWith("昵称：") && box.find("dialog_updata_canle_but") != null));
		box.click("dialog_updata_canle_but");
		return main;
	}

	protected String nickname() {
		return ((TextView) box.find("activity_main_tab_textzhanghao")).getText().toString();
	}

	/** Opens a game's details from the recommend tab, waiting until its buttons show. */
	protected void details(int recommendTile) {
		box.click("view_remmondgame_frame_app_id0" + recommendTile);
		assertTrue("details buttons", box.waitUntil(30,
				() -> box.find("activity_info_but_id01").getVisibility() == View.VISIBLE));
	}

	/** Starts a game's download from its details and goes back, leaving it running. */
	protected void startDownload(int recommendTile) {
		details(recommendTile);
		box.click("activity_info_but_id01");
		assertTrue(box.waitUntil(20, () -> !text("activity_info_txt_progressinfo").isEmpty())); // begun or queued
		box.key(KeyEvent.KEYCODE_BACK);
	}

	/** Downloads a game from its details through the market until the box has it installed. */
	protected void installThroughMarket(int recommendTile, String packageName) {
		details(recommendTile);
		box.click("activity_info_but_id01");
		// The box must report the package as installed before the label check starts, and each
		// check has its own wait.
		assertTrue(packageName, box.waitUntil(60, () -> box.installed(packageName) != null));
		assertTrue(box.waitUntil(40, () -> text("activity_info_text_1").equals("打开")));
		box.key(KeyEvent.KEYCODE_BACK);
	}

	protected String text(String idName) {
		return ((TextView) box.find(idName)).getText().toString();
	}
}
