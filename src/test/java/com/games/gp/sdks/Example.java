package com.games.gp.sdks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.admob.AdMobManager;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.share.FacebookShareManager;
import com.games.gp.sdks.share.OnResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part: starts the library as the game's activity does, then shows an AdMob
 * interstitial, a rewarded video and a banner. Run it with the ad server as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	public static class GameActivity extends Activity {
		private OnResultListener facebookListener;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			AdSDKApi.Init(this, "AdManager");
			facebookListener = FacebookShareManager.Init(this);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (facebookListener != null) {
				facebookListener.OnResult(true, new ActivityResultData(requestCode, resultCode, data));
			}
		}
	}

	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(GameActivity.class).setup();
		AdMobManager admob = AdMobManager.getInstance();
		// The config comes from the ad server off the main thread; the channels start on the main looper.
		long end = System.currentTimeMillis() + 20000;
		while (!(admob.IsReady(PushType.AD) && admob.IsReady(PushType.Video)) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("interstitial and video ready: " + admob.IsReady(PushType.AD) + ", " + admob.IsReady(PushType.Video));

		admob.ShowAd(1);
		shadowOf(Looper.getMainLooper()).idle();
		admob.ShowVideo(2);
		shadowOf(Looper.getMainLooper()).idle();
		admob.ShowBanner(3, 0, 0, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		System.out.println("banner shown: " + admob.HasBannerShow());

		// The ad logs go to the ad server from threads of their own.
		Thread.sleep(1000);
	}
}
