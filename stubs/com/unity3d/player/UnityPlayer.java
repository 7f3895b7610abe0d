// Stand-in for the Unity engine's UnityPlayer, which no registry serves: it prints each message
// sent to the game and keeps it, so a run can read what the game received.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	/**
	 * Each message as "object.method message", in the order sent.
	 */
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String object, String method, String message) {
		String line = object + "." + method + " " + message;
		System.out.println("UnitySendMessage " + line);
		messages.add(line);
	}
}
