/*
 * Drives the Facebook channel with the Facebook app installed and a server giving a placement id
 * and a banner id. The interstitial becomes ready and sends the game onStart, onClose and
 * onCompletion; a sized banner is laid out from its offsets.
 */
package com.games.gp.sdks.ad.channel.fb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Game;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		Game.serve("IosAdnew", "{\"fbPlacementId\":\"placement\",\"facebookBanner\":\"banner\"}");
		installFacebook();
		activity = Game.start();
	}

	/**
	 * Registers a package named com.facebook.katana with the PackageManager. AdSDKApiTest, which
	 * installs nothing, finds the Facebook interstitial NOCALL.
	 */
	static void installFacebook() {
		PackageInfo facebookApp = new PackageInfo();
		facebookApp.packageName = "com.facebook.katana";
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebookApp);
	}

	@Test
	public void interstitialWithTheFacebookAppIsShown() throws Exception {
		FacebookManager facebook = FacebookManager.getInstance();
		Game.until(() -> facebook.IsReady(PushType.AD));
		// Cleared only after the channel is ready, so messages from the init are not counted.
		UnityPlayer.messages.clear();
		facebook.ShowAd(1);
		Game.until(() -> UnityPlayer.messages.size() == 3);
		assertEquals(Arrays.asList(
				"AdManager.onStart {\"channel\":\"facebook\",\"type\":\"AD\"}",
				"AdManager.onClose {\"channel\":\"facebook\",\"type\":\"AD\"}",
				"AdManager.onCompletion {\"channel\":\"facebook\",\"type\":\"AD\",\"position\":1}"), UnityPlayer.messages);
	}

	@Test
	public void bannerOfAGivenSizeSitsAtTheOffsetsAndDestroyHidesIt() throws Exception {
		FacebookManager facebook = FacebookManager.getInstance();
		Game.until(() -> facebook.IsReady(PushType.Banner));
		// Position 0, width 320, height 50, then 100 from the left and 20 from the bottom.
		facebook.ShowBanner(0, 320, 50, 100, 20);
		ViewGroup content = activity.findViewById(android.R.id.content);
		Game.until(() -> content.getChildCount() == 1 && ((ViewGroup) content.getChildAt(0)).getChildCount() == 1);
		View banner = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// Worked through: left is 100; right is the screen width minus 100 minus 320, so the view
		// is 320 wide; bottom is 20 from the lower edge; top is 0.
		assertArrayEquals(new int[] {100, 0, width - 420, 20}, new int[] {param.leftMargin, param.topMargin, param.rightMargin, param.bottomMargin});
		assertEquals(RelativeLayout.TRUE, param.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(RelativeLayout.TRUE, param.getRule(RelativeLayout.ALIGN_PARENT_LEFT));

		facebook.DestroyBanner();
		shadowOf(Looper.getMainLooper()).idle();
		// Destroy hides the view rather than removing it.
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(facebook.HasBannerShow());
	}
}
