/*
 * The start command's host (run by stubs/start): starts the stand-in servers, then runs the market
 * from activity.MainActivity on the TV box stand-in (Box) on a 1280x720 landscape TV screen, plays
 * the steps given in -Dstart.steps and writes a screenshot after each one to target/screens/.
 * Steps: up down left right ok back (each may end in *N to repeat it), click:<view id name>,
 * wait:<seconds>, sideload:<apk file>, network:off, network:on (given first, the box starts
 * without a network).
 */
package stubs;

import android.view.KeyEvent;
import android.view.View;

import com.sysatia.gamemarket.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartHost.TV_SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {
	public static final String TV_SCREEN = "w1280dp-h720dp-land-television-mdpi";

	@Test
	public void run() throws Exception {
		StubServer.ensureRunning();
		NoExit.install();
		File screens = new File("target/screens");
		screens.mkdirs();
		for (File f : screens.listFiles()) {
			f.delete();
		}
		Box box = new Box();
		String steps = System.getProperty("start.steps", "").trim();
		if (steps.startsWith("network:off")) {
			box.network(false);
			steps = steps.substring("network:off".length()).trim();
		}
		box.launch(MainActivity.class);
		box.waitFor(1);
		int n = 0;
		shot(box, screens, n++, "start");
		if (steps.isEmpty() && !box.log.contains("network down")) {
			// no steps: let the loading finish, then press OK on the server's logo to reach home
			box.waitUntil(60, () -> box.find("loading").getVisibility() != View.VISIBLE
					|| box.find("curr_version").getVisibility() == View.GONE);
			shot(box, screens, n++, "loaded");
			if (box.find("loading").getVisibility() == View.VISIBLE) {
				play(box, "ok");
			}
			box.waitFor(3);
			shot(box, screens, n++, "home");
			return;
		}
		for (String step : steps.isEmpty() ? new String[] { "wait:2" } : steps.split("\\s+")) {
			int times = 1;
			String name = step;
			if (step.matches(".*\\*\\d+")) {
				times = Integer.parseInt(step.substring(step.lastIndexOf('*') + 1));
				name = step.substring(0, step.lastIndexOf('*'));
			}
			for (int i = 0; i < times; i++) {
				play(box, name);
			}
			shot(box, screens, n++, step.replaceAll("[^A-Za-z0-9_.*-]", "_"));
		}
	}

	static void play(Box box, String step) throws Exception {
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
			case "up":
				box.key(KeyEvent.KEYCODE_DPAD_UP);
				break;
			case "down":
				box.key(KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			case "left":
				box.key(KeyEvent.KEYCODE_DPAD_LEFT);
				break;
			case "right":
				box.key(KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			case "ok":
				box.key(KeyEvent.KEYCODE_DPAD_CENTER);
				break;
			case "back":
				box.key(KeyEvent.KEYCODE_BACK);
				break;
			case "click":
				box.click(arg);
				break;
			case "wait":
				box.waitFor(Double.parseDouble(arg));
				break;
			case "network":
				box.network(arg.equals("on"));
				break;
			case "sideload":
				box.install(new File(arg));
				box.settle();
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step + "; steps are "
						+ Arrays.asList("up", "down", "left", "right", "ok", "back", "click:ID", "wait:S", "sideload:APK", "network:off", "network:on"));
		}
		box.waitFor(0.3);
	}

	static void shot(Box box, File dir, int n, String name) throws Exception {
		File f = new File(dir, String.format("%02d-%s.png", n, name));
		box.screenshot(f);
		System.out.println("[step " + n + "] " + name + " -> " + f + "; " + box.describe());
	}
}
