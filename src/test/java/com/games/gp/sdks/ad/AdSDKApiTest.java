/*
 * Starts the game against an ad server whose IosAdnew answer gives all four AdMob ids. It checks
 * that Init fetched the config and readied every AdMob type, and that a SendLog request reaches
 * the server with its fields.
 */
package com.games.gp.sdks.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.Game;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.BaseChannel.InitizeStatus;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.admob.AdMobManager;
import com.games.gp.sdks.ad.channel.fb.FacebookManager;
import com.games.gp.sdks.ad.models.ShowData.PushType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSDKApiTest {

	@Before
	public void start() throws Exception {
		Game.serve("IosAdnew", "{\"admobId\":\"app\",\"admobAd\":\"ad\",\"admobVideo\":\"video\",\"admobBanner\":\"banner\"}");
		Game.start();
	}

	@Test
	public void initLoadsTheConfigAndInitialisesTheChannelsOfEachType() throws Exception {
		AdMobManager admob = AdMobManager.getInstance();
		Game.until(() -> admob.IsReady(PushType.AD) && admob.IsReady(PushType.Video) && admob.IsReady(PushType.Banner));
		// The config request carries only the getBasicParams fields followed by adversion=6;
		// version_name is empty in this environment.
		assertTrue(Game.requests.contains("POST /apporder/IosAdnew [package_name=org.robolectric.default, version_name=, adversion=6]"));
		// Without the Facebook app there is no Facebook interstitial, and its banner fails at once.
		assertEquals(InitizeStatus.NOCALL, FacebookManager.getInstance().GetStatus(PushType.AD).mStatus);
		// A Facebook banner that fails straight away does not hold up AdMob's banner becoming
		// ready.
		assertEquals(InitizeStatus.FAIL, FacebookManager.getInstance().GetStatus(PushType.Banner).mStatus);
	}

	@Test
	public void adLogsReachTheServer() throws Exception {
		AdController.getInstance().SendLog(PushType.Video, ChannelType.admob, 4, "shown");
		// Site 4 arrives as site=4 and Video arrives as its value, ad_type=2. The token is GPSDK's
		// empty default, since nothing has set it.
		Game.until(() -> Game.requests.contains("POST /apporder/addIosLog [package_name=org.robolectric.default, version_name=, adversion=6,"
				+ " type=admob, result=shown, site=4, ad_type=2, token=]"));
	}
}
