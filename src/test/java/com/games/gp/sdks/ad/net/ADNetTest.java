/*
 * Checks each ADNet request against a server that answers every endpoint with a body naming that
 * endpoint. It covers the path, the fields after the basic ones, the body returned, the log being
 * dropped in debug mode or with logging off, and the empty string returned when the server cannot
 * be reached.
 */
package com.games.gp.sdks.ad.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.Game;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.ShowData.PushType;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADNetTest {

	private static final String BASIC = "[package_name=org.robolectric.default, version_name=, adversion=6";
	private ADNet net;

	@Before
	public void serve() throws Exception {
		for (String name : new String[] {"IosAdnew", "getGmginfo", "gmgadissue", "gmgADIssue3", "addIosLog"}) {
			Game.serve(name, "{\"from\":\"" + name + "\"}");
		}
		// Cleared after serving so that only this test's requests are counted.
		Game.requests.clear();
		net = new ADNet(RuntimeEnvironment.getApplication());
	}

	@After
	public void restore() {
		// These flags are static, so each test puts them back for the next one.
		AdSDKApi.isDebugMode = false;
		AdSDKApi.isSendLog = true;
	}

	@Test
	public void eachCallPostsTheBasicParametersAndItsOwnFieldsAndReturnsTheBody() throws Exception {
		assertEquals("{\"from\":\"IosAdnew\"}", net.LoadServerAdConfig());
		// true and false arrive as screen=1 and screen=2; GetExitData also sends screen=2.
		assertEquals("{\"from\":\"getGmginfo\"}", net.GetGMGInfo(true));
		assertEquals("{\"from\":\"gmgadissue\"}", net.LoadGMGAd(false));
		assertEquals("{\"from\":\"gmgADIssue3\"}", net.GetExitData());
		// Banner arrives as ad_type=3; the token is empty because nothing has set it.
		assertEquals("{\"from\":\"addIosLog\"}", net.SendAdResult("admob", PushType.Banner, 7, "1"));
		Game.until(() -> Game.requests.size() == 5);
		assertEquals(Arrays.asList(
				"POST /apporder/IosAdnew " + BASIC + "]",
				"POST /apporder/getGmginfo " + BASIC + ", screen=1]",
				"POST /apporder/gmgadissue " + BASIC + ", screen=2]",
				"POST /apporder/gmgADIssue3 " + BASIC + ", screen=2]",
				"POST /apporder/addIosLog " + BASIC + ", type=admob, result=1, site=7, ad_type=3, token=]"), Game.requests);
	}

	@Test
	public void nothingIsSentInDebugModeOrWithLoggingOff() throws Exception {
		AdSDKApi.isDebugMode = true;
		assertEquals("", net.SendAdResult("admob", PushType.AD, 1, "1"));
		AdSDKApi.isDebugMode = false;
		AdSDKApi.isSendLog = false;
		assertEquals("", net.SendAdResult("admob", PushType.AD, 1, "1"));
		// The server answers in order: this call's request comes after any sent above.
		net.GetExitData();
		Game.until(() -> !Game.requests.isEmpty());
		assertTrue(Game.requests.get(0).startsWith("POST /apporder/gmgADIssue3"));
	}

	@Test
	public void aFailedCallReturnsAnEmptyString() {
		String server = System.getProperty("adserver.url");
		// Port 1 on the local host is expected to refuse the connection, so the call fails and
		// returns "" instead of throwing.
		System.setProperty("adserver.url", "http://127.0.0.1:1");
		try {
			assertEquals("", net.LoadServerAdConfig());
		} finally {
			System.setProperty("adserver.url", server);
		}
	}
}
