/*
 * Lists the ad channels and maps each one to its singleton manager. Null has no manager and is
 * skipped by AdSDKApi.Init. GetName gives the constant as written, e.g. admob, which is what the
 * ad log and the game's messages carry.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.ad.channel.admob.AdMobManager;
import com.games.gp.sdks.ad.channel.fb.FacebookManager;

public enum ChannelType {
	Null, facebook, admob;

	// 渠道的单例, Null 没有
	public BaseChannel Manager() {
		switch (this) {
		case facebook:
			return FacebookManager.getInstance();
		case admob:
			return AdMobManager.getInstance();
		default:
			return null;
		}
	}

	public String GetName() {
		return name();
	}
}
