/*
 * Unpacks chosen zip entries into two folders and reports progress with broadcasts through
 * Application.appContext. Entries whose names contain tmpFilefilter go under destDirOfZipFile, and
 * those containing androidFilefilter go under destAndroidDir; an entry matching both is written to
 * both. Every path is checked with checkInside before writing. A "startUnzip" broadcast goes out
 * first, and after each file written under destAndroidDir the same Intent is sent again with type
 * "unzipComplete".
 */
package com.sysatia.gamemarket.util;

import android.content.Intent;
import android.util.Log;

import com.sysatia.gamemarket.interf.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileUnpacker {
	 public static ArrayList unzipFiltered(File fromZipFile, String destDirOfZipFile,String destAndroidDir,String tmpFilefilter,String androidFilefilter)
			    throws IOException
			  {
			    // The copy buffer is 1 MiB, 1048576 bytes.
			    int BUFFER = 1048576;
			    
			    Intent intent = new Intent("boardcoast_for_sysatia");
			    intent.putExtra("type", "startUnzip");
			    intent.putExtra("installPath", destAndroidDir);
			    intent.putExtra("filename", fromZipFile.getName());
			    Application.appContext.sendBroadcast(intent);
			    
			    ArrayList unzippedFiles = new ArrayList();
			    File destDirFile = new File(destDirOfZipFile);
			    File androidFile  =new File(destAndroidDir);
			    // mkdir creates one level only, so the parent of each destination folder must
			    // already exist.
			    if (!destDirFile.exists()) {
			      destDirFile.mkdir();
			    }
			    if (!androidFile.exists()) {
			      androidFile.mkdir();
			    }
			    // The finally block closes the ZipFile even when an entry fails or a path check
			    // throws.
			    ZipFile zipFile = new ZipFile(fromZipFile);
			    try {
			    Enumeration entries = zipFile.entries();
			    while (entries.hasMoreElements()) {
			      ZipEntry zipEntry = (ZipEntry)entries.nextElement();
			      String entryName = zipEntry.getName();
			      boolean isDirectory = zipEntry.isDirectory();
			      String strEntry;
			      if(entryName.contains(tmpFilefilter)){
			    	String entryPath = destDirOfZipFile + File.separator + zipEntry.getName();
					 // The full path is encoded to ISO-8859-1 bytes and decoded again as GB2312.
					 // This converted path is the one that gets checked, created and written.
					 strEntry = new String(entryPath.getBytes("8859_1"), "GB2312");
					 checkInside(destDirOfZipFile, new File(strEntry));
			      if (!isDirectory)
				      {
				    	OutputStream outputStream = null;
				    	InputStream inputStream = null;
				    
				    	inputStream = zipFile.getInputStream(zipEntry);
				    	new File(strEntry).getParentFile().mkdirs();
				    	 outputStream = new FileOutputStream(new File(strEntry));
				        byte[] bytes = new byte[BUFFER];
				        int j;
				        // Copies up to 1 MiB per read until read returns 0 or -1.
				        while ((j = inputStream.read(bytes)) > 0)
						{
							outputStream.write(bytes, 0, j);
						}
				        

						inputStream.close() ;
						outputStream.close( );
				      
				      }
				      else
				      {
				        new File(strEntry).mkdirs();
				      }
			      }
			      
			      // This filter is tested on its own rather than as an else branch, so one entry
			      // can match both filters.
			      if (entryName.contains(androidFilefilter)) {//android 目录过滤
				        String entryPath = destAndroidDir + File.separator + zipEntry.getName();
				        String androidEntry = new String(entryPath.getBytes("8859_1"), "GB2312");
				        checkInside(destAndroidDir, new File(androidEntry));
				        String strDirName = zipEntry.getName();
				        if (zipEntry.isDirectory()) {
				          // Directory names end in "/", so the last character is dropped. This
				          // path is built from the raw name, without the GB2312 conversion, so it
				          // is checked again.
				          strDirName = strDirName.substring(0, strDirName.length() - 1);
				          File dirFile = new File(destAndroidDir + File.separator + strDirName);
				          checkInside(destAndroidDir, dirFile);
				          dirFile.mkdirs();
				        }
				        else {
				          InputStream inputStream = null;
				          inputStream = zipFile.getInputStream(zipEntry);
				          File entryFile = new File(androidEntry);
				          // As in the tmpFilefilter branch, missing parent directories are
				          // created here.
				          if (!entryFile.exists()) {
				            File parentDir = entryFile.getParentFile();
				            if (!parentDir.exists()) {
				              parentDir.mkdirs();
				            }
				            entryFile.createNewFile();
				          }
				          OutputStream outputStream = null;
				          outputStream = new FileOutputStream(entryFile);
				          int j;
				          byte[] bytes = new byte[BUFFER];
				          while ((j = inputStream.read(bytes)) > 0)
				          {
				            outputStream.write(bytes, 0, j);
				          }
				          Log.v("unzip", "===========ZipFile=====complete============");
				          inputStream.close();
				          outputStream.close();
				          // The same Intent is reused and putExtra overwrites "type", so each file
				          // completed here sends "unzipComplete" with the same install path and
				          // zip name.
				          intent.putExtra("type", "unzipComplete");
			    	    intent.putExtra("installPath", destAndroidDir);
			    	    intent.putExtra("filename", fromZipFile.getName());
			    	    Application.appContext.sendBroadcast(intent);
				        }
				      }
			    }
			    } finally {
			      zipFile.close();
			    }
			    return unzippedFiles;
	}

	private static void checkInside(String baseDir, File target) throws IOException {
		// Same boundary test as in ZipExtractor: both sides end in a separator, so /data/out/ does
		// not accept /data/outside/x.
		String base = new File(baseDir + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
			throw new IOException("Zip entry outside target folder: " + target.getPath());
		}
	}
}
