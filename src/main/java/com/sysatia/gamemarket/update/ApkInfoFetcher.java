/*
 * Fetches this app's update record from a server. fetchInfo sends a GET with a 5-second read
 * timeout and, on a 200 response, parseUpdateInfo reads the whole body into memory, parses it as a
 * JSON array and copies the matching entry into an UpdateInfo. Any other response or a null path
 * gives an empty UpdateInfo whose fields stay null. Network and JSON errors are thrown to the
 * caller.
 */
package com.sysatia.gamemarket.update;

import com.sysatia.gamemarket.interf.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取版本更新返回信息
 * 
 * 
 */
public class ApkInfoFetcher {

	/**
	 * 解析输入流,通过ByteArrayOutputStream输出到内存
	 * 
	 * @param inputStream
	 *            输入流
	 * @return 读取到的字节数组
	 * @throws IOException
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		// Reads in 1024-byte chunks until read returns -1; writing only len bytes keeps a short
		// final read from copying stale buffer bytes.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		byte[] data = outputStream.toByteArray();
		return data;
	}

	/**
	 * 从服务器获取App最新信息,数据采用json形式
	 * 
	 * @param inputStream
	 *            开发者服务器返回的内容的输入流对象
	 * @return 返回 更新信息
	 * @throws IOException
	 *             解析读取时会引发异常
	 * 
	 * @throws JSONException
	 *             解析json数据时会引发异常
	 * 
	 */
	private UpdateInfo parseUpdateInfo(InputStream inputStream)
			throws IOException, JSONException {

		UpdateInfo updateInfo = new UpdateInfo();
		byte[] jsonBytes = readStream(inputStream); // 读取为字节数组
		// Decoded with the platform default charset.
		String json = new String(jsonBytes); // 进一步转为json
		JSONArray items = new JSONArray(json);
		for (int i = 0; i < items.length(); i++) {
			JSONObject obj = items.getJSONObject(i);
			// An entry matches only when its package is this app and is_neice equals neiceType as
			// text; if several match the last one wins, and none leaves every field null.
			if (obj.getString("package").equals("com.sysatia.gamemarket")
					&& obj.getString("is_neice").equals(
							Application.neiceType + "")) {
				updateInfo.packageName = obj.getString("package");
				updateInfo.id = obj.getString("id");
				updateInfo.appName = obj.getString("appname");
				updateInfo.versionCode = obj.getString("versioncode");
				updateInfo.versionName = obj.getString("versionname");
				updateInfo.downloadUrl = obj.getString("url");
				updateInfo.isNeice = obj.getString("is_neice");
				updateInfo.info = obj.getString("info");
				// "@" in the info text marks line breaks for the dialog.
				updateInfo.info = updateInfo.info.replaceAll("@", "\n");
			}
		}
		return updateInfo;
	}

	/**
	 * 获取App最新版本信息
	 * 
	 * @param path
	 *            开发者服务器地址
	 * @return UpdateInfo
	 * @throws IOException
	 * 
	 * @throws JSONException
	 * 
	 */
	public UpdateInfo fetchInfo(String path) throws IOException, JSONException {
		UpdateInfo info = new UpdateInfo();
		if (path != null) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			// Any status other than 200 returns the empty info without throwing.
			if (200 == conn.getResponseCode()) {
				InputStream inputStream = conn.getInputStream();
				info = parseUpdateInfo(inputStream);
			}
		}
		return info;
	}
}
