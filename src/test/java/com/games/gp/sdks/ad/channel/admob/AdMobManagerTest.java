/*
 * Drives the AdMob channel through the game's activity against a server giving every AdMob id and
 * bannerPos 1, collecting each message sent to the game. It covers an interstitial shown, closed
 * and reloaded; a rewarded video whose reload gets no fill; and a banner placed, hidden, resumed
 * and destroyed.
 */
package com.games.gp.sdks.ad.channel.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Game;
import com.games.gp.sdks.ad.channel.BaseChannel.InitizeStatus;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {

	private final AdMobManager admob = AdMobManager.getInstance();
	private Activity activity;

	@Before
	public void start() throws Exception {
		Game.serve("IosAdnew", "{\"admobId\":\"app\",\"admobAd\":\"ad\",\"admobVideo\":\"video\",\"admobBanner\":\"banner\",\"bannerPos\":\"1\"}");
		// UnityPlayer.messages is static, so it is cleared before start and each test sees only
		// its own messages.
		UnityPlayer.messages.clear();
		activity = Game.start();
	}

	@After
	public void fill() {
		// loadError is static, so resetting it keeps one test's forced load error out of the next
		// test.
		MobileAds.loadError = null;
	}

	@Test
	public void interstitialShowsOrWaitsForTheLoadAndReloadsAfterClose() throws Exception {
		Game.until(() -> admob.IsReady(PushType.AD));
		admob.ShowAd(1);
		// Each show gives three messages: onStart, onClose, then onCompletion carrying the
		// position.
		Game.until(() -> UnityPlayer.messages.size() == 3);
		// Closed: the reload is on its way, so this show waits for it.
		admob.ShowAd(2);
		// The held show runs once the reload arrives and gives the same three messages with
		// position 2.
		Game.until(() -> UnityPlayer.messages.size() == 6);
		// The next reload fails with code 0. The game receives this as onError with error "0" and
		// the last position, 2.
		MobileAds.loadError = 0;
		Game.until(() -> UnityPlayer.messages.size() == 7);
		assertEquals(Arrays.asList(
				"AdManager.onStart {\"channel\":\"admob\",\"type\":\"AD\"}",
				"AdManager.onClose {\"channel\":\"admob\",\"type\":\"AD\"}",
				"AdManager.onCompletion {\"channel\":\"admob\",\"type\":\"AD\",\"position\":1}",
				"AdManager.onStart {\"channel\":\"admob\",\"type\":\"AD\"}",
				"AdManager.onClose {\"channel\":\"admob\",\"type\":\"AD\"}",
				"AdManager.onCompletion {\"channel\":\"admob\",\"type\":\"AD\",\"position\":2}",
				"AdManager.onError {\"channel\":\"admob\",\"type\":\"AD\",\"position\":2,\"error\":\"0\"}"), UnityPlayer.messages);
	}

	@Test
	public void rewardedVideoCompletesOnRewardAndANoFillCountsDouble() throws Exception {
		Game.until(() -> admob.IsReady(PushType.Video));
		admob.ShowVideo(3);
		// The no-fill is set after the show, so only the reload that follows it fails.
		MobileAds.loadError = AdRequest.ERROR_CODE_NO_FILL;
		Game.until(() -> admob.GetStatus(PushType.Video).mStatus == InitizeStatus.FAIL);
		assertEquals(Arrays.asList(
				"AdManager.onStart {\"channel\":\"admob\",\"type\":\"Video\"}",
				"AdManager.onCompletion {\"channel\":\"admob\",\"type\":\"Video\",\"position\":3}",
				"AdManager.onClose {\"channel\":\"admob\",\"type\":\"Video\"}"), UnityPlayer.messages);
		// One no-fill is counted as two failures, yet it stays under the error limit: the type can
		// still play but is not ready.
		assertEquals(2, admob.GetStatus(PushType.Video).loadFailTimes);
		assertFalse(admob.IsErrorMax(PushType.Video));
		assertTrue(admob.CanPlay(PushType.Video));
		assertFalse(admob.IsReady(PushType.Video));
	}

	@Test
	public void bannerGoesAtTheTopByBannerPosAndHidesResumesAndIsDestroyed() throws Exception {
		Game.until(() -> admob.IsReady(PushType.Banner));
		// Size and offsets are all zero; the banner's place comes from bannerPos 1, which puts it
		// at the top.
		admob.ShowBanner(0, 0, 0, 0, 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner sits alone inside one container added to the activity's content view.
		Game.until(() -> content.getChildCount() == 1 && ((ViewGroup) content.getChildAt(0)).getChildCount() == 1);
		View banner = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
		assertTrue(admob.HasBannerShow());

		admob.HideBanner();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(admob.HasBannerShow());
		admob.ResumeBanner();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(admob.HasBannerShow());
		// Destroy leaves the view in the layout but sets it GONE, and HasBannerShow turns false.
		admob.DestroyBanner();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(admob.HasBannerShow());
		assertEquals(View.GONE, banner.getVisibility());
	}
}
