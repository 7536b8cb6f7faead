/*
 * Extracts every entry of a zip file under a target folder, creating directories and copying file
 * contents through a 1 KB buffer. Before anything is created, checkInside tests each entry's path;
 * an entry whose canonical path lies outside the target folder stops the extraction with
 * IOException.
 */
package com.sysatia.gamemarket.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
	
	public static void unzipFolder(String zipFile, String targetFolder) throws IOException {
		Log.v("XZip", "UnZipFolder(String, String)");
		
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
		ZipEntry zipEntry;
		String szName = "";
		
		while ((zipEntry = inZip.getNextEntry()) != null) {
			szName = zipEntry.getName();
			
			if (zipEntry.isDirectory()) {
				// strip the trailing separator of the directory entry
				szName = szName.substring(0, szName.length() - 1);
				File folder = new File(targetFolder + File.separator + szName);
				checkInside(targetFolder, folder);
				folder.mkdirs();
			} else {
				File file = new File(targetFolder + File.separator + szName);
				checkInside(targetFolder, file);
				// Parent folders are created because a file entry can appear before, or without,
				// its directory entry.
				file.getParentFile().mkdirs();
				file.createNewFile();
				// get the output stream of the file
				FileOutputStream out = new FileOutputStream(file);
				int len;
				byte[] buffer = new byte[1024];
				// read (len) bytes into buffer
				while ((len = inZip.read(buffer)) != -1) {
					// write (len) byte from buffer at the position 0
					out.write(buffer, 0, len);
					out.flush();
				}
				out.close();
			}
		}//end of while
		
		inZip.close();
	} 
	
	private static void checkInside(String baseDir, File target) throws IOException {
		// Adding a separator to both sides makes the prefix test respect folder boundaries, e.g.
		// base /data/out/ does not match /data/outside/x. The target folder itself passes, because
		// its path plus a separator equals base.
		String base = new File(baseDir + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
			throw new IOException("Zip entry outside target folder: " + target.getPath());
		}
	}
	
	    
    @Override
	public void finalize(){
    	
    }
}
