/*
 * Drives FacebookShareManager's Facebook flows under Robolectric against the stub SDK. Flows that
 * open a screen (the share dialog, Messenger) are checked by the intent the game's activity
 * starts, and are answered with receiveResult. Graph flows (silent upload, login, friends, user
 * info, scores) are answered from GraphRequest.responses on the main looper, so those tests wait
 * with Game.until before asserting. Outcomes land in the results list or in UnityPlayer.messages.
 */
package com.games.gp.sdks.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.messenger.MessengerUtils;
import com.games.gp.sdks.Game;
import com.games.gp.sdks.OnShareResult;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Each Facebook screen that a flow starts for result is answered through the game's activity,
 * which hands it to the listener from FacebookShareManager.Init.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareManagerTest {

	private Activity activity;
	/**
	 * Each record callback adds to this list in call order; JUnit builds a fresh instance per
	 * test, so the list starts empty in every test.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		Game.serve("IosAdnew", "{}");
		activity = Game.start();
		// Every test gets this body for graph path 42; loginAnswersThePlayer expects its name,
		// Player.
		GraphRequest.responses.put("42", "{\"id\":\"42\",\"name\":\"Player\"}");
	}

	/**
	 * Tags each outcome with the given name so the list shows which call ended how:
	 * record("photo") adds "photo ok" on success and "photo failed" on failure.
	 */
	private OnShareResult record(final String name) {
		return new OnShareResult() {
			@Override
			public void OnSuccess() {
				results.add(name + " ok");
			}

			@Override
			public void OnFailed() {
				results.add(name + " failed");
			}
		};
	}

	private GraphRequest lastRequest() {
		// GraphRequest.requests is a static list that executeAsync appends to, so the last entry
		// is the newest request; with no requests this throws IndexOutOfBoundsException.
		return GraphRequest.requests.get(GraphRequest.requests.size() - 1);
	}

	@Test
	public void shareDialogSharesThePhotoOrElseTheStoreLink() {
		FacebookShareManager.share("/sdcard/shot.png", record("photo"));
		IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("file:///sdcard/shot.png", shown.intent.getDataString());
		// RESULT_OK reaches the share callback through the activity as a success, which adds
		// "photo ok".
		shadowOf(activity).receiveResult(shown.intent, Activity.RESULT_OK, null);

		// With an empty path the dialog shares this app's Play Store link instead; Robolectric's
		// default package name fills the id.
		FacebookShareManager.share("", record("link"));
		shown = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("https://play.google.com/store/apps/details?id=org.robolectric.default&referrer=utm_source%3DFB", shown.intent.getDataString());
		// A cancel counts as a failure, which adds "link failed".
		shadowOf(activity).receiveResult(shown.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("photo ok", "link failed"), results);
	}

	@Test
	public void silentShareUploadsThePhotoAndAnEmptyPathFailsAtOnce() throws Exception {
		File image = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A real 4x4 PNG in the cache dir gives the upload non-empty bytes to send as source.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		GraphRequest.responses.put("me/photos", "{\"id\":\"1\"}");
		FacebookShareManager.ShareSlient(record("photo"), image.getPath());
		Game.until(activity, () -> !results.isEmpty());
		assertEquals("me/photos", lastRequest().graphPath);
		assertEquals(HttpMethod.POST, lastRequest().httpMethod);
		assertTrue(lastRequest().parameters.getByteArray("source").length > 0);

		FacebookShareManager.ShareSlient(record("empty"), "");
		// No Game.until before this assert, so the empty path must fail synchronously, before any
		// looper run.
		assertEquals(Arrays.asList("photo ok", "empty failed"), results);
	}

	@Test
	public void messengerGetsTheImageItsTypeAndTheMetadata() {
		FacebookShareManager.SendMessage("/sdcard/shot.png");
		IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(8911, sent.requestCode);
		assertEquals(Uri.parse("file:///sdcard/shot.png"), sent.intent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("image/*", sent.intent.getType());
		assertEquals("{ \"image\" : \"tree\" }", sent.intent.getStringExtra(MessengerUtils.EXTRA_METADATA));
	}

	@Test
	public void loginAnswersThePlayer() throws Exception {
		List<Object> users = new ArrayList<Object>();
		FacebookShareManager.Login(users::add);
		Game.until(activity, () -> !users.isEmpty());
		assertEquals("Player", ((FacebookShareManager.FBUser) users.get(0)).name);
	}

	@Test
	public void friendsReachTheGame() throws Exception {
		GraphRequest.responses.put("me/friends", "{\"data\":[{\"id\":\"7\",\"name\":\"Ann\"}]}");
		FacebookShareManager.GetFirends("Friends");
		// The friends data array reaches the game as a message for the receiver name passed in,
		// Friends.
		Game.until(activity, () -> UnityPlayer.messages.contains("Friends.OnResult [{\"id\":\"7\",\"name\":\"Ann\"}]"));
	}

	@Test
	public void userInfoIsTheBodyOrNullWithoutAnId() throws Exception {
		GraphRequest.responses.put("7", "{\"id\":\"7\",\"name\":\"Ann\"}");
		GraphRequest.responses.put("8", "{\"name\":\"Nobody\"}");
		List<Object> answers = new ArrayList<Object>();
		FacebookShareManager.getUserInfo("7", answers::add);
		// Waiting for each answer before the next call keeps the answers in call order; the body
		// for 8 has no id, so its answer is null.
		Game.until(activity, () -> answers.size() == 1);
		FacebookShareManager.getUserInfo("8", answers::add);
		Game.until(activity, () -> answers.size() == 2);
		assertEquals("Ann", ((JSONObject) answers.get(0)).getString("name"));
		assertNull(answers.get(1));
	}

	@Test
	public void scoreIsUploadedAndNoneAboveZeroFailsAtOnce() throws Exception {
		GraphRequest.responses.put("me/scores", "{\"success\":true}");
		FacebookShareManager.uploadScore(record("0"), 0);
		// This is checked before any looper run, so a score of 0 must fail synchronously.
		assertEquals(Arrays.asList("0 failed"), results);
		FacebookShareManager.uploadScore(record("5"), 5);
		Game.until(activity, () -> results.size() == 2);
		assertEquals(Arrays.asList("0 failed", "5 ok"), results);
		assertEquals("me/scores", lastRequest().graphPath);
		// The score is sent as an int parameter, not as a string.
		assertEquals(5, lastRequest().parameters.getInt("score"));
	}

	@Test
	public void friendsScoresReachTheGameFlattened() throws Exception {
		// No Facebook app id in this manifest: the path has none.
		GraphRequest.responses.put("/scores", "{\"data\":[{\"score\":5,\"user\":{\"id\":\"7\",\"name\":\"Ann\"}}]}");
		FacebookShareManager.getFacebookFriendsScore("Board");
		// Each entry's user id and name are lifted beside its score, and icon is the Graph picture
		// URL built from the id, 7; Android's org.json escapes every slash as \/.
		Game.until(activity, () -> UnityPlayer.messages.contains(
				"Board.OnResult [{\"score\":5,\"name\":\"Ann\",\"id\":\"7\",\"icon\":\"https:\\/\\/graph.facebook.com\\/7\\/picture?type=large\"}]"));
	}
}
