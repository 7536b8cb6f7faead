/*
 * The box's process manager: the app ends itself with System.exit, which on the TV box only ends
 * the app's process. Here that would end the host, so an exit called from the app's code is
 * refused and recorded instead; every other exit goes ahead.
 */
package stubs;

import java.security.Permission;

public class NoExit extends SecurityManager {
	public static volatile Integer exitStatus;

	public static void install() {
		if (!(System.getSecurityManager() instanceof NoExit)) {
			System.setSecurityManager(new NoExit());
		}
	}

	@Override
	public void checkExit(int status) {
		for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
			if (e.getClassName().startsWith("com.sysatia.gamemarket.")) {
				exitStatus = status;
				throw new SecurityException("the app exited with status " + status);
			}
		}
	}

	/**
	 * Empty, so every permission is granted, unlike SecurityManager, which asks the
	 * AccessController and may throw.
	 */
	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkPermission(Permission perm, Object context) {
	}
}
