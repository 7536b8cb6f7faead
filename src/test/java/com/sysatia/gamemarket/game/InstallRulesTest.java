/*
 * Checks that installGame rejects a copied apk that does not match the value set on its
 * GameInfoBean. After settling, the file must be gone, the damaged toast logged and the package
 * not installed.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.service.DownloadServer;
import com.sysatia.gamemarket.util.GameOperations;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class InstallRulesTest extends TvTest {

	@Test
	public void aFileFailingItsMd5IsDeletedWithTheDamagedToast() throws Exception {
		box.launch(com.sysatia.gamemarket.activity.MainActivity.class);
		// DownloadServer is started before installGame, which is called directly rather than
		// through the market screens.
		box.startService(DownloadServer.class);
		new File(Application.apkDir).mkdirs();
		File apk = new File(Application.apkDir + "com.sysatia.tetris.apk");
		Files.copy(new File("target/stub-files/files/com.sysatia.tetris.apk").toPath(), apk.toPath());
		GameInfoBean game = new GameInfoBean();
		game.setGameDownloadurl("http://api.market.example:1010/files/com.sysatia.tetris.apk");
		game.setSavePath("0123456789ABCDEF0123456789ABCDEF");
		GameOperations.installGame(game);
		box.settle();
		assertFalse(apk.exists());
		assertTrue(box.log.contains("toast: 文件已损坏"));
		assertTrue(box.installed("com.sysatia.tetris") == null);
	}
}
