package com.games.gp.sdks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: the ad server stand-in on a local port, the game's activity, and the main looper.
 */
public class Game {

	/** Each request that the ad server printed. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static Path dir;

	/**
	 * Answers POST /apporder/NAME with the body; the first call starts stubs/AdServer.java on a
	 * free port and points ADNet at it.
	 */
	public static void serve(String name, String body) throws Exception {
		if (dir == null) {
			dir = Files.createTempDirectory("adserver");
			Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "0", dir.toString())
					.redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			String ready = out.readLine();
			System.setProperty("adserver.url", ready.substring(ready.indexOf("http"), ready.indexOf(',')));
			new Thread(() -> out.lines().forEach(requests::add)).start();
		}
		Files.writeString(dir.resolve(name + ".json"), body);
	}

	/** The game's activity, created as the game creates it: AdSDKApi.Init and FacebookShareManager.Init. */
	public static Example.GameActivity start() {
		return Robolectric.buildActivity(Example.GameActivity.class).setup().get();
	}

	public static void until(BooleanSupplier condition) throws InterruptedException {
		until(null, condition);
	}

	/**
	 * Runs the main looper's tasks one at a time, the clock moving on 10 ms when none is due, until
	 * the condition holds (20 s at most). With an activity, each Facebook screen that it started for
	 * result is answered OK for user 42.
	 */
	public static void until(Activity answering, BooleanSupplier condition) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			ShadowActivity.IntentForResult started = answering == null ? null : shadowOf(answering).getNextStartedActivityForResult();
			if (started != null) {
				shadowOf(answering).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "42"));
			} else if (!looper.isIdle()) {
				looper.runOneTask();
			} else {
				Thread.sleep(10);
				looper.idleFor(Duration.ofMillis(10));
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
