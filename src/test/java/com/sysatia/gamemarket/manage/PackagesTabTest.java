/*
 * Puts apk files into the market's apk folder: one package is installed, one is not, and a file
 * holding only a zip header sits beside them. The tab must mark the installed one. The other's
 * install button must install it, leaving the file readable but not writable by others. Deleting
 * the first row must then remove one row and at least one of the two files.
 */
package com.sysatia.gamemarket.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static java.nio.file.attribute.PosixFilePermission.OTHERS_READ;
import static java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE;

import android.view.View;
import android.view.ViewGroup;

import com.sysatia.gamemarket.R;
import com.sysatia.gamemarket.interf.Application;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class PackagesTabTest extends ManagementTestBase {

	/**
	 * Finds a row by the status text shown on its first button, such as installed (已安装) or install
	 * (安装).
	 */
	private View bundle(String status) {
		return rowWith(R.id.activity_management_text_1, status);
	}

	@Test
	public void apkFilesAreMarkedAgainstThePackageManagerInstalledAndDeleted() throws Exception {
		// with the emulator already on the box, no download of its own changes the folder
		box.install(new File("target/stub-files/files/com.sysatia.emu.apk"));
		home();
		File poker = new File(Application.apkDir, "com.sysatia.poker.apk");
		File tetris = new File(Application.apkDir, "com.sysatia.tetris.apk");
		Files.copy(new File("target/stub-files/files/com.sysatia.poker.apk").toPath(), poker.toPath());
		Files.copy(new File("target/stub-files/files/com.sysatia.tetris.apk").toPath(), tetris.toPath());
		box.install(poker);
		// a partly written apk is passed over, not the end of the scan
		Files.write(new File(Application.apkDir, "partial.apk").toPath(), new byte[] {'P', 'K', 3, 4});
		management("an_zhuang_bao");
		int n = rows();
		assertTrue(n >= 2);
		assertEquals("共" + n + "个游戏安装包", text("activity_gamemanagement_num_text"));
		assertNotNull(bundle("已安装"));
		// The only row still offering install is the one for the package not yet installed.
		bundle("安装").findViewById(R.id.activity_management_frame_but_id01).performClick();
		box.settle();
		assertNotNull(box.installed("com.sysatia.tetris"));
		// the file handed to the installer is readable by it, and writable only by the market
		assertTrue(box.waitUntil(20, tetris::canExecute));
		assertFalse(Files.getPosixFilePermissions(tetris.toPath()).contains(OTHERS_WRITE));
		assertTrue(Files.getPosixFilePermissions(tetris.toPath()).contains(OTHERS_READ));
		// After the install the list keeps its size and no row offers install any more. The second
		// button of the first row is then clicked to delete its package.
		assertTrue(box.waitUntil(20, () -> rows() == n && bundle("安装") == null));
		((ViewGroup) box.find("activity_gamemanagement_context_rela")).getChildAt(1)
				.findViewById(R.id.activity_management_frame_but_id02).performClick();
		box.settle();
		assertTrue(box.waitUntil(20, () -> rows() == n - 1));
		// Either package may sit in the first row, so the check asks only that one of the two
		// files is gone.
		assertFalse(poker.exists() && tetris.exists());
	}
}
