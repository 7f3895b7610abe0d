package com.games.gp.sdks.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.inf.impl.ADCallBack;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.ad.net.ADNet;
import com.games.gp.sdks.ad.util.DataCenter;

public class AdSDKApi {

	public static boolean isDebugMode = false;
	public static boolean isSendLog = true;

	/**
	 * Recorded by the game's purchase code only.
	 */
	public static boolean isVip = false;

	private static Activity mActivity;

	/**
	 * The game's entry: loads the ad config off the main thread, then registers the channels of
	 * each ad type and starts their init chain on the main looper.
	 */
	public static void Init(final Activity activity, String gameObject) {
		mActivity = activity;
		ADCallBack.getInstance().gameObject = gameObject;
		GPSDK.staIshorizontal = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataCenter.SetConfig(new ADNet(activity).LoadServerAdConfig());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						for (PushType type : PushType.values()) {
							for (ChannelType channel : ChannelType.values()) {
								if (channel != ChannelType.Null && channel.Manager().HasAdType(type)) {
									ChannelManager.AddChannel(type, channel);
								}
							}
						}
						ChannelManager.StartInit();
					}
				});
			}
		}).start();
	}

	public static Activity GetContext() {
		return mActivity;
	}

	public static boolean IsVip() {
		return isVip;
	}
}
