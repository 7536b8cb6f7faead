/*
 * Exercises the media on the details screen. Once the video tile is visible, clicking a screenshot
 * opens a gallery that moves one item right on D-pad right. After Back, clicking the video tile
 * brings up the video dialog.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;

import com.sysatia.gamemarket.TvTest;

import org.junit.Test;

public class ScreenshotsVideoTest extends TvTest {

	@Test
	public void okOnAScreenshotPreviewsItAndOkOnTheVideoPlaysIt() throws Exception {
		home();
		details(2);
		// The tiles appear only after the details have loaded, so the clicks that follow wait on
		// this.
		assertTrue(box.waitUntil(30, () -> box.find("shotscresspic_v").getVisibility() == View.VISIBLE));
		box.click("shotscresspic_02_f");
		Gallery gallery = (Gallery) box.find("gallery");
		// The position is read before the key, so the check holds whichever screenshot the click
		// selected.
		int shown = gallery.getSelectedItemPosition();
		box.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(box.waitUntil(20, () -> gallery.getSelectedItemPosition() == shown + 1));
		box.key(KeyEvent.KEYCODE_BACK);
		box.click("shotscresspic_v");
		assertTrue(box.find("dialog_gameVideo") != null);
	}
}
