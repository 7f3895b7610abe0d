// Stand-in for Facebook Audience Network's banner AdView (an ad service, not served here): a plain
// View whose load reports loaded, or AdSettings.loadError.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

	private final String placementId;
	public final AdSize adSize;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		AdSettings.load(this, listener, () -> {
		});
	}
}
