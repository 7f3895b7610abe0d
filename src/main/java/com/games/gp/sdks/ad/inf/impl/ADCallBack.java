package com.games.gp.sdks.ad.inf.impl;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each ad event to the game object named in AdSDKApi.Init: the event's name is the method,
 * the message a JSON object with the channel, the type and, where given, position and error code.
 */
public class ADCallBack {

	private static ADCallBack _instance = new ADCallBack();

	public String gameObject = "";

	public static ADCallBack getInstance() {
		return _instance;
	}

	public void onStart(ChannelType _channel, PushType _type) {
		send("onStart", _channel, _type, null, null);
	}

	public void onClose(ChannelType _channel, PushType _type) {
		send("onClose", _channel, _type, null, null);
	}

	public void onCompletion(ChannelType _channel, PushType _type, int position) {
		send("onCompletion", _channel, _type, position, null);
	}

	public void onError(ChannelType _channel, PushType _type, String errorCode, int position) {
		send("onError", _channel, _type, position, errorCode);
	}

	private void send(String method, ChannelType _channel, PushType _type, Integer position, String errorCode) {
		JSONObject message = new JSONObject();
		try {
			message.put("channel", _channel.GetName());
			message.put("type", _type.name());
			// A null value leaves the key out.
			message.put("position", position);
			message.put("error", errorCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(gameObject, method, message.toString());
	}
}
