// Stand-in for AdMob's RewardedVideoAd (an ad service, not served here): a load reports loaded,
// or MobileAds.loadError; show() reports opened, started, rewarded, then closed, and uses the
// loaded video up.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {

	private RewardedVideoAdListener listener;
	private boolean loaded = false;
	public String adUnitId;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		this.adUnitId = adUnitId;
		final Integer error = MobileAds.loadError;
		MobileAds.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					listener.onRewardedVideoAdFailedToLoad(error);
				} else {
					loaded = true;
					listener.onRewardedVideoAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		MobileAds.post(new Runnable() {
			@Override
			public void run() {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewarded(new RewardItem() {
				});
				listener.onRewardedVideoAdClosed();
			}
		});
	}
}
