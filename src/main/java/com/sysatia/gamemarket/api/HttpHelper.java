/*
 * Sends GET or POST requests to the market API and folds the JSON reply into a ResponseBean of
 * status, info and data. Any exception while requesting or parsing is swallowed and replaced by
 * status 0, info fail and empty data, so callers only need to compare info.
 */
package com.sysatia.gamemarket.api;

import com.sysatia.gamemarket.bean.ResponseBean;
import com.sysatia.gamemarket.util.JsonParser;
import com.sysatia.gamemarket.util.Logger;
import com.sysatia.gamemarket.util.HttpRequest;

import java.util.HashMap;

public class HttpHelper {

	protected static ResponseBean getJson(String params, int timeout) {
		ResponseBean response = new ResponseBean();
		HashMap<String, String> map = new HashMap<String, String>();

		try {
			HttpRequest request = new HttpRequest();
			String httpResult = request.get("http://api.market.example:1010/" + params,
					timeout);
			// Keys absent from the reply never enter the map, and the setters below then receive
			// null for them.
			map.putAll(new JsonParser().parseMap(httpResult));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("SystemBiz", "sendGet", "http://api.market.example:1010/" + params);
			map.put("status", "0");
			map.put("info", "fail");
			map.put("data", "");
		}
		response.setStatus(map.get("status"));
		response.setInfo(map.get("info"));
		response.setObject(map.get("data"));
		return response;
	}

	protected static ResponseBean postJson(HashMap nvps, int timeout) {
		ResponseBean response = new ResponseBean();
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HttpRequest request = new HttpRequest();
			// The POST target is fixed, and only the form map varies between callers.
			String httpResult = request.post("http://api.market.example:1010/update",
					timeout, nvps);
			map.putAll(new JsonParser().parseMap(httpResult));
		} catch (Exception e) {
			e.printStackTrace();
			map.put("status", "0");
			map.put("info", "fail");
			map.put("data", "");
		}
		response.setStatus(map.get("status"));
		response.setInfo(map.get("info"));
		response.setObject(map.get("data"));
		return response;
	}
}
