package com.games.gp.sdks.account;

public class GPSDK {

	/**
	 * Whether the game runs in landscape. Set by AdSDKApi.Init from the activity.
	 */
	public static boolean staIshorizontal = false;

	/**
	 * The account token, empty until the account code sets it.
	 */
	public static String token = "";

	public static String getToken() {
		return token;
	}
}
