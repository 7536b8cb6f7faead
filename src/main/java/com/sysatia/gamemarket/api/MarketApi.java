/*
 * Wraps the market server's endpoints as plain Java calls. Each method builds a path or form map
 * and sends it through HttpHelper with a 2000 ms timeout. It then checks that the reply's info
 * equals successful and parses the data string with JsonParser or org.json into GameInfoBean,
 * GameTypeBean or GameFeatureBean objects. Failure handling differs per method: some return null
 * when info is not successful, others an empty list, and every parser exception turns the result
 * into null. The class keeps no state, so instances are interchangeable.
 */
package com.sysatia.gamemarket.api;

import com.sysatia.gamemarket.bean.GameFeatureBean;
import com.sysatia.gamemarket.bean.GameInfoBean;
import com.sysatia.gamemarket.bean.GameTypeBean;
import com.sysatia.gamemarket.bean.ResponseBean;
import com.sysatia.gamemarket.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketApi {
//	 根据关键字搜索APP
	public ArrayList searchApps(String key,String pageSuffix) {
		// The path is built by plain concatenation with no separator, so pageSuffix must bring its
		// own: key race with suffix /2 requests search/race/2. Returns null when info is not
		// successful and an empty list when the data array is empty. It returns null again if
		// parsing or any String cast fails, since the catch discards the partly filled list. The
		// equals call, here as in every method, assumes the reply carried an info field.
		ArrayList gameList = null;
		String params = "search/" + key + pageSuffix;
		ResponseBean response = HttpHelper.getJson(params,
				2000);
		if (response.getInfo().equals("successful")) {
			gameList = new ArrayList();
			ArrayList<HashMap> arrMap = new ArrayList<HashMap>();
			try {
				arrMap = new JsonParser()
						.parseList((String) response.getObject());
				for (int i = 0; i < arrMap.size(); i++) {
					GameInfoBean bean = new GameInfoBean();
					// Keys are copied into bean fields whose names differ from them. The
					// custonicon keys feed rating, title, pic and pay, downloadcount feeds the
					// alias and updatetime the remark. The shotpics keys feed score, tag and
					// backup URL, and md5 feeds the save path. The same mapping is repeated in
					// getAppsByIdsAndVersions and getAppsByPath, so a change here should be
					// mirrored there.
					bean.setGameId((String) arrMap.get(i).get("id"));
					bean.setGameIcon((String) arrMap.get(i).get("icon"));
					bean.setGameRating((String) arrMap.get(i).get("customicon"));
					bean.setGameTitle((String) arrMap.get(i).get("custonicon2"));
					bean.setGamePic((String) arrMap.get(i).get("custonicon3"));
					bean.setGamePay((String) arrMap.get(i).get("custonicon4"));
					bean.setGameAvg((String) arrMap.get(i).get("avg"));
					bean.setGameName((String) arrMap.get(i).get("name"));
					bean.setGamePay2((String) arrMap.get(i).get("pay"));
					bean.setGameVersionName((String) arrMap.get(i)
							.get("versionname"));
					bean.setGameVersionCode((String) arrMap.get(i).get(
							"versioncode"));
					bean.setGamePackageName((String) arrMap.get(i).get(
							"packagename"));
					bean.setGameAlias((String) arrMap.get(i)
							.get("downloadcount"));
					bean.setGameDownloadurl((String) arrMap.get(i).get(
							"downloadpath"));
					bean.setGameSize((String) arrMap.get(i).get("size"));
					bean.setGameRunenv((String) arrMap.get(i).get("runenv"));
					bean.setGameOperaenv((String) arrMap.get(i)
							.get("operaenv"));
					bean.setGameRemark((String) arrMap.get(i).get("updatetime"));
					bean.setGameIntro((String) arrMap.get(i)
							.get("instruction"));
					bean.setGameScore((String) arrMap.get(i).get("shotpics1"));
					bean.setGameTag((String) arrMap.get(i).get("shotpics2"));
					bean.setGameUrlBackup((String) arrMap.get(i).get(
							"shotpics3"));
					bean.setGameDatePath((String) arrMap.get(i).get("data_path"));
					bean.setSavePath((String) arrMap.get(i).get("md5"));
					gameList.add(bean);
				}

			} catch (Exception e) {
				e.printStackTrace();
				gameList = null;
			}
		}
		return gameList;
	}

	// 调整游戏下载次数
	public void increaseDownloadCount(String downurl) {
		// The ResponseBean is discarded, so a failed or unsuccessful request goes unnoticed by the
		// caller. downurl is appended to the path unchanged.
		String params = "downloadcount/" + downurl;
		HttpHelper.getJson(params, 2000);
	}

	/**
	 * Reads the index endpoint as a single JSON object and copies five of its keys into a
	 * GameFeatureBean; a missing key leaves that field null rather than failing. Returns null when
	 * info is not successful or when parsing throws.
	 */
	public GameFeatureBean getIndexConfig() {
		GameFeatureBean bean = null;
		String params = "index/";
		ResponseBean response = HttpHelper.getJson(params,
				2000);
		if (response.getInfo().equals("successful")) {
			bean = new GameFeatureBean();
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				map = new JsonParser().parseMap((String) response.getObject());
				bean.setRecomandId(map.get("tj"));
				bean.setHdId(map.get("gqyxtj"));
				bean.setSimulatorId(map.get("mnqyx"));
				bean.setRelacxId(map.get("qsyk"));
				bean.setActionSpeedId(map.get("dzjs"));
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}

	/**
	 * Unlike searchApps, this starts with an empty list, so an unsuccessful reply yields an empty
	 * list while a parse or cast failure yields null; callers must handle both. Each entry becomes
	 * a GameTypeBean with id, name, image, list_sort and count copied as strings.
	 */
	public ArrayList getAppList(String flag) {
		String params = "list/" + flag;
		ArrayList appList = new ArrayList();
		ResponseBean response = HttpHelper.getJson(params,
				2000);
		if (response.getInfo().equals("successful")) {
			ArrayList<HashMap> arrMap = new ArrayList<HashMap>();
			try {
				arrMap = new JsonParser()
						.parseList((String) response.getObject());
				for (int i = 0; i < arrMap.size(); i++) {
					GameTypeBean bean = new GameTypeBean();
					bean.setTypeId((String) arrMap.get(i).get("id"));
					bean.setTypeName((String) arrMap.get(i).get("name"));
					bean.setTypeIcon((String) arrMap.get(i).get("image"));
					bean.setTypeSort((String) arrMap.get(i).get("list_sort"));
					bean.setTypeCount((String) arrMap.get(i).get("count"));
					appList.add(bean);
				}

			} catch (Exception e) {
				e.printStackTrace();
				appList = null;
			}
		}
		return appList;
	}

	// 按游戏id与版本号查询更新列表
	public ArrayList getAppsByIdsAndVersions(String ids, String versioncodes) {
		// Sends ids and versioncodes unchanged as two separate POST form fields through
		// HttpHelper.postJson, which always targets the update endpoint. The return contract
		// matches getAppList: an empty list when info is not successful, and null on a parse
		// failure.
		HashMap<String, String> nvps = new HashMap<String, String>();
		nvps.put("ids", ids);
		nvps.put("versioncodes", versioncodes);
		ArrayList gameList = new ArrayList();
		ResponseBean response = HttpHelper
				.postJson(nvps, 2000);
		if (response.getInfo().equals("successful")) {
			ArrayList<HashMap> arrMap = new ArrayList<HashMap>();
			try {
				arrMap = new JsonParser()
						.parseList((String) response.getObject());
				for (int i = 0; i < arrMap.size(); i++) {
					GameInfoBean bean = new GameInfoBean();
					bean.setGameId((String) arrMap.get(i).get("id"));
					bean.setGameIcon((String) arrMap.get(i).get("icon"));
					bean.setGameRating((String) arrMap.get(i).get("customicon"));
					bean.setGameTitle((String) arrMap.get(i).get("custonicon2"));
					bean.setGamePic((String) arrMap.get(i).get("custonicon3"));
					bean.setGamePay((String) arrMap.get(i).get("custonicon4"));
					bean.setGameAvg((String) arrMap.get(i).get("avg"));
					bean.setGameName((String) arrMap.get(i).get("name"));
					bean.setGamePay2((String) arrMap.get(i).get("pay"));
					bean.setGameVersionName((String) arrMap.get(i).get(
							"versionname"));
					bean.setGameVersionCode((String) arrMap.get(i).get(
							"versioncode"));
					bean.setGamePackageName((String) arrMap.get(i).get(
							"packagename"));
					bean.setGameAlias((String) arrMap.get(i).get(
							"downloadcount"));
					bean.setGameDownloadurl((String) arrMap.get(i).get(
							"downloadpath"));
					bean.setGameSize((String) arrMap.get(i).get("size"));
					bean.setGameRunenv((String) arrMap.get(i).get("runenv"));
					bean.setGameOperaenv((String) arrMap.get(i).get("operaenv"));
					bean.setGameRemark((String) arrMap.get(i)
							.get("updatetime"));
					bean.setGameIntro((String) arrMap.get(i).get("instruction"));
					bean.setGameScore((String) arrMap.get(i).get("shotpics1"));
					bean.setGameTag((String) arrMap.get(i).get("shotpics2"));
					bean.setGameUrlBackup((String) arrMap.get(i)
							.get("shotpics3"));
					bean.setGameDatePath((String) arrMap.get(i)
							.get("data_path"));
					bean.setSavePath((String) arrMap.get(i).get("md5"));
					gameList.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				gameList = null;
			}
		}
		return gameList;
	}

	/**
	 * Shares the list/ prefix with getAppList but parses the entries as games. Its key names
	 * differ from the other game parsers: the id comes from apk_id, and title, pic and pay come
	 * from customicon2, customicon3 and customicon4 rather than the custonicon spellings. Reusing
	 * this loop for another endpoint, or the reverse, would leave those fields null. Returns an
	 * empty list when info is not successful and null on a parse failure.
	 */
	public ArrayList getRecommendedApps(String params) {
		params = "list/" + params;
		ArrayList appList = new ArrayList();
		ResponseBean response = HttpHelper.getJson(params,
				2000);
		if (response.getInfo().equals("successful")) {
			ArrayList<HashMap> arrMap = new ArrayList<HashMap>();
			try {
				arrMap = new JsonParser()
						.parseList((String) response.getObject());
				for (int i = 0; i < arrMap.size(); i++) {
					GameInfoBean bean = new GameInfoBean();
					bean.setGameId((String) arrMap.get(i).get("apk_id"));
					bean.setGameIcon((String) arrMap.get(i).get("icon"));
					bean.setGameRating((String) arrMap.get(i).get("customicon"));
					bean.setGameTitle((String) arrMap.get(i).get("customicon2"));
					bean.setGamePic((String) arrMap.get(i).get("customicon3"));
					bean.setGamePay((String) arrMap.get(i).get("customicon4"));
					bean.setGameAvg((String) arrMap.get(i).get("avg"));
					bean.setGameName((String) arrMap.get(i).get("name"));
					bean.setGamePay2((String) arrMap.get(i).get("pay"));
					bean.setGameVersionName((String) arrMap.get(i).get(
							"versionname"));
					bean.setGameVersionCode((String) arrMap.get(i).get(
							"versioncode"));
					bean.setGamePackageName((String) arrMap.get(i).get(
							"packagename"));
					bean.setGameAlias((String) arrMap.get(i).get(
							"downloadcount"));
					bean.setGameDownloadurl((String) arrMap.get(i).get(
							"downloadpath"));
					bean.setGameSize((String) arrMap.get(i).get("size"));
					bean.setGameRunenv((String) arrMap.get(i).get("runenv"));
					bean.setGameOperaenv((String) arrMap.get(i).get("operaenv"));
					bean.setGameRemark((String) arrMap.get(i)
							.get("updatetime"));
					bean.setGameIntro((String) arrMap.get(i).get("instruction"));
					bean.setGameScore((String) arrMap.get(i).get("shotpics1"));
					bean.setGameTag((String) arrMap.get(i).get("shotpics2"));
					bean.setGameUrlBackup((String) arrMap.get(i)
							.get("shotpics3"));
					bean.setGameDatePath((String) arrMap.get(i)
							.get("data_path"));
					bean.setSavePath((String) arrMap.get(i).get("md5"));
					appList.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				appList = null;
			}
		}
		return appList;
	}

	/**
	 * Joins the two parts with a slash, so hot and 1 request hot/1, and an empty pageSuffix still
	 * leaves a trailing slash. Follows the searchApps contract: null when info is not successful,
	 * otherwise a list that becomes null if parsing fails.
	 */
	public ArrayList getAppsByPath(String urlPath, String pageSuffix) {
		String params = urlPath + "/" + pageSuffix;
		ArrayList appList = null;
		ResponseBean response = HttpHelper.getJson(params,
				2000);
		if (response.getInfo().equals("successful")) {
			appList = new ArrayList();
			ArrayList<HashMap> arrMap = new ArrayList<HashMap>();
			try {
				arrMap = new JsonParser()
						.parseList((String) response.getObject());
				for (int i = 0; i < arrMap.size(); i++) {
					GameInfoBean bean = new GameInfoBean();
					bean.setGameId((String) arrMap.get(i).get("id"));
					bean.setGameIcon((String) arrMap.get(i).get("icon"));
					bean.setGameRating((String) arrMap.get(i).get("customicon"));
					bean.setGameTitle((String) arrMap.get(i).get("custonicon2"));
					bean.setGamePic((String) arrMap.get(i).get("custonicon3"));
					bean.setGamePay((String) arrMap.get(i).get("custonicon4"));
					bean.setGameAvg((String) arrMap.get(i).get("avg"));
					bean.setGameName((String) arrMap.get(i).get("name"));
					bean.setGamePay2((String) arrMap.get(i).get("pay"));
					bean.setGameVersionName((String) arrMap.get(i).get(
							"versionname"));
					bean.setGameVersionCode((String) arrMap.get(i).get(
							"versioncode"));
					bean.setGamePackageName((String) arrMap.get(i).get(
							"packagename"));
					bean.setGameAlias((String) arrMap.get(i).get(
							"downloadcount"));
					bean.setGameDownloadurl((String) arrMap.get(i).get(
							"downloadpath"));
					bean.setGameSize((String) arrMap.get(i).get("size"));
					bean.setGameRunenv((String) arrMap.get(i).get("runenv"));
					bean.setGameOperaenv((String) arrMap.get(i).get("operaenv"));
					bean.setGameRemark((String) arrMap.get(i)
							.get("updatetime"));
					bean.setGameIntro((String) arrMap.get(i).get("instruction"));
					bean.setGameScore((String) arrMap.get(i).get("shotpics1"));
					bean.setGameTag((String) arrMap.get(i).get("shotpics2"));
					bean.setGameUrlBackup((String) arrMap.get(i)
							.get("shotpics3"));
					bean.setGameDatePath((String) arrMap.get(i)
							.get("data_path"));
					bean.setSavePath((String) arrMap.get(i).get("md5"));
					appList.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				appList = null;
			}
		}
		return appList;
	}

	/**
	 * Expects the data to be a JSON array of objects. The loop overwrites bg on every element, so
	 * only the last element's bg survives, and an empty array returns null. getString throws when
	 * an element lacks bg, and the catch then returns null even if an earlier element had a value.
	 */
	public String getLoadingBackground() {
		String params = "Loading";
		String bg = null;
		ResponseBean response = HttpHelper.getJson(params,
				2000);
		if (response.getInfo().equals("successful")) {
			try {
				JSONArray jsonArray = new JSONArray((String) response.getObject());				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					bg = jsonObj.getString("bg");
				}
			} catch (Exception e) {
				e.printStackTrace();
				bg = null;
			}
		}
		return bg;
	}

	// 获取游戏详情
	public GameInfoBean getAppDetail(String id) {
		// Parses a single JSON object instead of an array. Its mapping mostly matches the list
		// parsers, but it reads the rating from custonicon rather than customicon and is the only
		// one to fill the banner, from video. Returns null both when info is not successful and
		// when parsing throws, so a null result does not tell the two apart.
		String params = "apk/" + id;
		GameInfoBean bean = null;
		ResponseBean response = HttpHelper.getJson(params,
				2000);
		if (response.getInfo().equals("successful")) {
			bean = new GameInfoBean();
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				map = new JsonParser().parseMap((String) response.getObject());
				bean.setGameId(map.get("id"));
				bean.setGameIcon(map.get("icon"));
				bean.setGameRating(map.get("custonicon"));
				bean.setGameTitle(map.get("custonicon2"));
				bean.setGamePic(map.get("custonicon3"));
				bean.setGamePay(map.get("custonicon4"));
				bean.setGameAvg(map.get("avg"));
				bean.setGameName(map.get("name"));
				bean.setGamePay2(map.get("pay"));
				bean.setGameVersionName(map.get("versionname"));
				bean.setGameVersionCode(map.get("versioncode"));
				bean.setGamePackageName(map.get("packagename"));
				bean.setGameAlias(map.get("downloadcount"));
				bean.setGameDownloadurl(map.get("downloadpath"));
				bean.setGameSize(map.get("size"));
				bean.setGameRunenv(map.get("runenv"));
				bean.setGameOperaenv(map.get("operaenv"));
				bean.setGameRemark(map.get("updatetime"));
				bean.setGameIntro(map.get("instruction"));
				bean.setGameScore(map.get("shotpics1"));
				bean.setGameTag(map.get("shotpics2"));
				bean.setGameUrlBackup(map.get("shotpics3"));
				bean.setGameBanner(map.get("video"));
				bean.setGameDatePath(map.get("data_path"));
				bean.setSavePath(map.get("md5"));
			} catch (Exception e) {
				e.printStackTrace();
				bean = null;
			}
		}
		return bean;
	}
}
