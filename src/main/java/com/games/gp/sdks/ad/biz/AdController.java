package com.games.gp.sdks.ad.biz;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.ad.net.ADNet;

public class AdController {

	private static AdController _instance = new AdController();

	public static AdController getInstance() {
		return _instance;
	}

	/**
	 * Sends the ad log to the ad server off the main thread. ADNet drops it in debug mode or with
	 * logging off.
	 */
	public void SendLog(final PushType _type, final ChannelType _channel, final int site, final String msg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new ADNet(AdSDKApi.GetContext()).SendAdResult(_channel.GetName(), _type, site, msg);
			}
		}).start();
	}
}
