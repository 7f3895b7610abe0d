// Stand-in for AdMob's RewardedVideoAd (an ad service, not served here): a load reports loaded,
// or MobileAds.loadError; show() reports opened, started, rewarded, then closed, and uses the
// loaded video up.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {

	private RewardedVideoAdListener listener;
	private boolean loaded = false;
	private String adUnitId;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		this.adUnitId = adUnitId;
		MobileAds.load(() -> {
			loaded = true;
			listener.onRewardedVideoAdLoaded();
		}, listener::onRewardedVideoAdFailedToLoad);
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
			listener.onRewardedVideoAdOpened();
			listener.onRewardedVideoStarted();
			listener.onRewarded(new RewardItem() {
			});
			listener.onRewardedVideoAdClosed();
		});
	}
}
