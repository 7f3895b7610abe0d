/*
 * Checks that a type's channels are initialised one after another. With Facebook first in the
 * video chain and never answering, AdMob stays uncalled until Facebook's init times out at 15 s,
 * and only then becomes ready.
 */
package com.games.gp.sdks.ad.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.games.gp.sdks.Game;
import com.games.gp.sdks.ad.channel.BaseChannel.InitizeStatus;
import com.games.gp.sdks.ad.channel.admob.AdMobManager;
import com.games.gp.sdks.ad.channel.fb.FacebookManager;
import com.games.gp.sdks.ad.models.ShowData.PushType;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

	@Test
	public void oneChannelAtATimeAndAnInitThatNeverAnswersTimesOut() throws Exception {
		Game.serve("IosAdnew", "{\"admobVideo\":\"video\"}");
		// Facebook has no video: its init never answers. It comes first in the video chain.
		ChannelManager.AddChannel(PushType.Video, ChannelType.facebook);
		// AddChannel runs before Game.start, so Facebook is already ahead of AdMob when Init
		// registers the channels.
		Game.start();
		BaseChannel facebook = FacebookManager.getInstance();
		BaseChannel admob = AdMobManager.getInstance();
		Game.until(() -> facebook.GetStatus(PushType.Video).mStatus == InitizeStatus.CALLING);

		// After 14.9 s, still inside the timeout, AdMob has not been started; 100 ms more reaches
		// 15 s and Facebook is marked TIMEOUT.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14900));
		assertEquals(InitizeStatus.NOCALL, admob.GetStatus(PushType.Video).mStatus);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(InitizeStatus.TIMEOUT, facebook.GetStatus(PushType.Video).mStatus);
		Game.until(() -> admob.IsReady(PushType.Video));
	}
}
