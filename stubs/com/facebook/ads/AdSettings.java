// Stand-in for Facebook Audience Network's AdSettings (an ad service, not served here). Loads
// fill, posted to the main looper, unless a test's own call sets loadError.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdSettings {

	/**
	 * Null: every load fills. Otherwise loads report this error (AdError.NO_FILL among them).
	 * Only a test sets it.
	 */
	public static AdError loadError = null;

	public static final List<String> testDevices = new ArrayList<String>();

	public static void addTestDevices(Collection<String> devices) {
		testDevices.addAll(devices);
	}

	/**
	 * Posts the load's answer to the main looper: loaded (after marking it), or the set error.
	 */
	static void load(Ad ad, AdListener listener, Runnable markLoaded) {
		AdError error = loadError;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (error != null) {
				listener.onError(ad, error);
			} else {
				markLoaded.run();
				listener.onAdLoaded(ad);
			}
		});
	}
}
