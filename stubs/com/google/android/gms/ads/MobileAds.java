// Stand-in for AdMob's MobileAds (an ad service, not served here). Loads fill, posted to the main
// looper, unless a test's own call sets loadError.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.function.IntConsumer;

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

	/**
	 * Posts a load's answer to the main looper: loaded, or the error code that loadError holds.
	 */
	public static void load(Runnable loaded, IntConsumer failed) {
		Integer error = loadError;
		post(() -> {
			if (error != null) {
				failed.accept(error);
			} else {
				loaded.run();
			}
		});
	}

	public static void post(Runnable event) {
		new Handler(Looper.getMainLooper()).post(event);
	}
}
