package com.games.gp.sdks.ad.util;

import org.json.JSONObject;

public class DataCenter {

	/**
	 * The ad config that AdSDKApi.Init loaded from the ad server, a flat JSON object.
	 */
	private static JSONObject mConfig = new JSONObject();

	// 保存服务器返回的广告配置, 无法解析时为空
	public static void SetConfig(String json) {
		try {
			mConfig = new JSONObject(json);
		} catch (Exception e) {
			mConfig = new JSONObject();
		}
	}

	public static String GetStringFromConfig(String key, String def) {
		return mConfig.optString(key, def);
	}
}
