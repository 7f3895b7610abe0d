/*
 * Checks that with isVip set before start only the video chain runs. AdMob readies video while its
 * interstitial and banner stay NOCALL, even though the server gives ids for all three.
 */
package com.games.gp.sdks.ad.channel;

import static org.junit.Assert.assertEquals;

import com.games.gp.sdks.Game;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel.InitizeStatus;
import com.games.gp.sdks.ad.channel.admob.AdMobManager;
import com.games.gp.sdks.ad.models.ShowData.PushType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

	@Test
	public void vipUsersGetNoInterstitialOrBannerChannels() throws Exception {
		Game.serve("IosAdnew", "{\"admobId\":\"app\",\"admobAd\":\"ad\",\"admobVideo\":\"video\",\"admobBanner\":\"banner\"}");
		// As the game's purchase code records a VIP user.
		AdSDKApi.isVip = true;
		Game.start();
		BaseChannel admob = AdMobManager.getInstance();
		Game.until(() -> admob.IsReady(PushType.Video));
		assertEquals(InitizeStatus.NOCALL, admob.GetStatus(PushType.AD).mStatus);
		assertEquals(InitizeStatus.NOCALL, admob.GetStatus(PushType.Banner).mStatus);
	}
}
