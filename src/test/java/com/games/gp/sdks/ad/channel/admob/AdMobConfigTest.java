/*
 * Checks that AdMob with an app id but no interstitial or video id marks both types FAIL instead
 * of waiting, and that CanPlay then refuses both.
 */
package com.games.gp.sdks.ad.channel.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.games.gp.sdks.Game;
import com.games.gp.sdks.ad.channel.BaseChannel.InitizeStatus;
import com.games.gp.sdks.ad.models.ShowData.PushType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobConfigTest {

	@Test
	public void aMissingIdIsAParameterError() throws Exception {
		// An app id without the interstitial's id, and no video id.
		Game.serve("IosAdnew", "{\"admobId\":\"app\"}");
		Game.start();
		AdMobManager admob = AdMobManager.getInstance();
		// Once video has failed, the interstitial must already be FAIL as well.
		Game.until(() -> admob.GetStatus(PushType.Video).mStatus == InitizeStatus.FAIL);
		assertEquals(InitizeStatus.FAIL, admob.GetStatus(PushType.AD).mStatus);
		assertFalse(admob.CanPlay(PushType.AD));
		assertFalse(admob.CanPlay(PushType.Video));
	}
}
