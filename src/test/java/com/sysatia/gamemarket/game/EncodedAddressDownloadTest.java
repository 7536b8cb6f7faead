/*
 * Checks that a URL containing %20 fetches the file it names. A copy of a served apk is made under
 * a name with a space, downloaded with DownloadTask, and compared byte for byte.
 */
package com.sysatia.gamemarket.game;

import static org.junit.Assert.assertArrayEquals;

import com.sysatia.gamemarket.TvTest;
import com.sysatia.gamemarket.f.DownloadTask;
import com.sysatia.gamemarket.interf.Application;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class EncodedAddressDownloadTest extends TvTest {

	@Test
	public void anAddressWithEncodedCharactersDownloadsTheFileItNames() throws Exception {
		home();
		File source = new File("target/stub-files/files/com.sysatia.poker.apk");
		Files.copy(source.toPath(), new File(source.getParentFile(), "poker copy.apk").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		new DownloadTask("x", "http://api.market.example:1010/files/poker%20copy.apk", 1, Application.appContext, null)
				.start();
		// The saved file keeps %20 in its name, so the local path is built from the encoded form.
		assertArrayEquals(Files.readAllBytes(source.toPath()),
				Files.readAllBytes(new File(Application.apkDir, "poker%20copy.apk").toPath()));
	}
}
