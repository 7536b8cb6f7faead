/*
 * Starts the market with every network removed and no active network info. It expects the
 * disconnected toast (网络连接已断开), followed by NoInternetActivity as the only activity left.
 */
package com.sysatia.gamemarket.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.activity.MainActivity;
import com.sysatia.gamemarket.activity.NoInternetActivity;

import org.junit.Test;

public class NoNetworkTest extends TvTest {

	@Test
	public void withoutANetworkTheDisconnectedToastThenTheNoInternetScreen() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Together, clearing networks and setting null active info leave the connectivity manager
		// reporting no connection.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		box.launch(MainActivity.class);
		assertTrue(box.log.contains("toast: 网络连接已断开"));
		assertTrue(box.waitUntil(20, () -> box.top() instanceof NoInternetActivity));
		// A stack size of 1 means MainActivity did not stay below the no-internet screen.
		assertEquals(1, box.stackSize());
	}
}
