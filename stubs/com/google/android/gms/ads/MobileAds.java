// Stand-in for AdMob's MobileAds (an ad service, not served here). Loads fill, posted to the main
// looper, unless a test's own call sets loadError.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

	/**
	 * Null: every load fills. Otherwise loads report this error code. Only a test sets it.
	 */
	public static Integer loadError = null;

	public static String appId;

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}

	public static void post(Runnable event) {
		new Handler(Looper.getMainLooper()).post(event);
	}
}
