/*
 * Fetches statistics and user data over HTTP and reads the device MAC address. getMacAddress reads
 * the eth0 sysfs file when it exists and otherwise asks WifiManager. getUserList and fetchStat run
 * a GET with a 2000 timeout on the calling thread, then turn the JSON through JsonParser into
 * HashMaps. sendStatAsync fires a GET on a new thread and discards the response.
 */
package com.sysatia.gamemarket.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.sysatia.gamemarket.interf.Application;
import com.sysatia.gamemarket.util.HttpRequest;
import com.sysatia.gamemarket.util.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

@SuppressLint("DefaultLocale")
public class StatClient {
	private String bizName = "UserBiz";
	
	public String getMacAddress(Context context) {
		  String macAddress = null;
		  
		  // On Linux the sysfs address file holds the interface address as colon-separated hex
		  // followed by a newline.
		  if(new File("/sys/class/net/eth0/address").exists()){
			  StringBuffer buf = new StringBuffer(1000);
			  try {
				BufferedReader bufferedReader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
				  char[] buffer = new char[1024];
				  while(true) {
					  int read = bufferedReader.read(buffer);
					  if(read == -1) {
						  bufferedReader.close();
						  break;
					  }
					  buf.append(String.valueOf(buffer,0,read));
				  }
				  // Upper-cases the text and keeps 17 characters, e.g. "aa:bb:cc:dd:ee:ff\n"
				  // becomes "AA:BB:CC:DD:EE:FF"; after an IOException macAddress stays null.
				  macAddress = buf.toString().toUpperCase().substring(0,17);
			} catch (IOException e) {
				e.printStackTrace();
			}	  
		  }else {
			  WifiManager wifiMan = (WifiManager) context.getSystemService(
		          Context.WIFI_SERVICE);
			  // Without the eth0 file the Wi-Fi connection info supplies the address, or null when
			  // the system service is not available.
			  macAddress = (wifiMan!=null)?wifiMan.getConnectionInfo().getMacAddress():null;
		  }
		  
		  return macAddress;
		 }
	
	/**
	 * Builds one HashMap per element of the response's "data" array, keeping only "username" and
	 * "avatar". An empty response or a JSON error on the outer object returns the empty entries
	 * list; a JSON error in the array returns the users gathered so far.
	 */
	public ArrayList getUserList() {
		ArrayList entries = new ArrayList();
		ArrayList users = new ArrayList();
		String json = null;
		String api = "http://stats-api.example:1010/username";

		try {
			HttpRequest request = new HttpRequest();
			json = request.get(api, 2000);

		} catch (IOException e) {
			e.printStackTrace();
			json = api;

		} catch (TimeoutException e) {
			e.printStackTrace();
			json = api;
		}
		if (json == null || "".equals(json)) {
			return entries;
		}
		HashMap result = new HashMap();
		JsonParser parser = null;
		try {
			parser = new JsonParser();
			result = parser.parseMap(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return entries;
		}
		// The "data" value is turned back into a string and parsed a second time, this time as a
		// list.
		String data = result.get("data").toString();
		try {
			parser = new JsonParser();
			entries =parser.parseList(data);
			for(int i =0;i<entries.size();i++){
				HashMap user = new HashMap();
				user.put("username", ((HashMap)entries.get(i)).get("username"));
				user.put("avatar", ((HashMap)entries.get(i)).get("avatar"));
				users.add(user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return users;
		}
		
		return users;
	}
	
	/**
	 * Chooses the query by which arguments are null: MAC plus URL-encoded username and version,
	 * MAC alone with version, or user id alone. For example, username "a b" is sent as "a+b". The
	 * parsed response map is returned, or an empty map on an empty response or any exception.
	 */
	public HashMap fetchStat(String macAddress,String userId,String username) {
		HashMap map = new HashMap();
		String json = null;
		String api = null;
		if(macAddress!=null&&username!=null&&userId==null){
			try {
				username = URLEncoder.encode(username,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			api = "http://stats-api.example:1010/stat?mac="+macAddress+"&username="+username+"&version="+Application.neiceType;
		}else if(macAddress!=null&&username==null&&userId==null){
			api = "http://stats-api.example:1010/stat?mac="+macAddress+"&version="+Application.neiceType;
		}else if(macAddress==null&&username==null&&userId!=null){
			api = "http://stats-api.example:1010/stat?user_id="+userId;
		}
		try {
			HttpRequest request = new HttpRequest();
			json = request.get(api, 2000);
			if (json == null || "".equals(json))
				return map;
			JsonParser parser = null;
			try {
				parser = new JsonParser();
				map = parser.parseMap(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Each call starts its own thread, so the caller never waits; failures are only printed.
	 */
	public void sendStatAsync(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpRequest request=null;
				try{
					request = new HttpRequest();
					request.get(url, 2000);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
}
