// Stand-in for AdMob's InterstitialAd (an ad service, not served here): a load reports loaded, or
// MobileAds.loadError; show() reports opened, then closed, and uses the loaded ad up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		MobileAds.load(() -> {
			loaded = true;
			listener.onAdLoaded();
		}, listener::onAdFailedToLoad);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		MobileAds.post(() -> {
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}
}
