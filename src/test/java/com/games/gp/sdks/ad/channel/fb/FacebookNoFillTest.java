/*
 * Checks how a no-fill on every Facebook load is handled for each type. The interstitial counts it
 * twice and tells the game nothing, only logging facebook_AD_nofill to the server. The banner
 * counts one error and sends onError to the game.
 */
package com.games.gp.sdks.ad.channel.fb;

import static org.junit.Assert.assertEquals;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.games.gp.sdks.Game;
import com.games.gp.sdks.ad.channel.BaseChannel.InitizeStatus;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookNoFillTest {

	@Test
	public void anInterstitialNoFillIsNoErrorToTheGame() throws Exception {
		Game.serve("IosAdnew", "{\"fbPlacementId\":\"placement\",\"facebookBanner\":\"banner\"}");
		FacebookManagerTest.installFacebook();
		// Set before start so the very first loads fail; the game receives the value as "No fill".
		AdSettings.loadError = AdError.NO_FILL;
		Game.start();
		FacebookManager facebook = FacebookManager.getInstance();
		Game.until(() -> facebook.GetStatus(PushType.AD).mStatus == InitizeStatus.FAIL
				&& facebook.GetStatus(PushType.Banner).mStatus == InitizeStatus.FAIL);
		// Two failures for the interstitial means its load was tried again after the first
		// no-fill.
		assertEquals(2, facebook.GetStatus(PushType.AD).loadFailTimes);
		// The banner takes any load error, no fill too, as an error.
		assertEquals(1, facebook.GetStatus(PushType.Banner).loadFailTimes);
		assertEquals(Arrays.asList("AdManager.onError {\"channel\":\"facebook\",\"type\":\"Banner\",\"position\":0,\"error\":\"No fill\"}"),
				UnityPlayer.messages);
		Game.until(() -> Game.requests.stream().anyMatch(request -> request.contains("result=facebook_AD_nofill")));
	}
}
