/*
 * Keeps, per ad kind, an ordered queue of channel types and initializes them one at a time.
 * StartInit starts three independent chains, and each channel's init listener starts the next
 * channel of the same kind once its attempt settles, timeouts included. The queue is consumed as
 * it goes, so a second StartInit reaches only channels added since.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.share.OnResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelManager {

	private static HashMap<PushType, List<ChannelType>> maps = new HashMap<PushType, List<ChannelType>>();

	/**
	 * Skips AD and Banner for VIP users, ignores Null, and keeps first-added order without
	 * duplicates.
	 */
	public static void AddChannel(PushType _pushType, ChannelType _channel) {
		// VIP用户不需要插屏和banner
		if(AdSDKApi.IsVip() && (_pushType == PushType.AD || _pushType == PushType.Banner)){
			return;
		}
		
		if (_channel == ChannelType.Null) {
			return;
		}
		// 初始化维度（展示维度Banner,插屏，视频）
		if (!maps.containsKey(_pushType)) {
			maps.put(_pushType, new ArrayList<>());
		}
		if (!maps.get(_pushType).contains(_channel)) {
			maps.get(_pushType).add(_channel);
		}
	}

	// 移除某一个渠道
	private static void RemoveChannel(PushType _pushType, ChannelType _type) {
		maps.get(_pushType).remove(_type);
	}

	// 获取下一个渠道
	private static ChannelType GetNextChannel(PushType _type) {
		// Null means the queue is missing or empty, which ends that kind's chain.
		if (!maps.containsKey(_type)) {
			return ChannelType.Null;
		}
		if (maps.get(_type).size() == 0) {
			return ChannelType.Null;
		}
		return maps.get(_type).get(0);
	}

	// 开始初始化
	public static void StartInit() {
		InitNext(PushType.AD);
		InitNext(PushType.Video);
		InitNext(PushType.Banner);
	}

	// 初始化下一个渠道
	private static void InitNext(PushType _type) {
		ChannelType next = GetNextChannel(_type);
		if (next == ChannelType.Null) {
			// 结果为空,初始化结束
			Logger.e("[InitChannel]" + _type + " 初始化结果");
		} else {
			Logger.e("[InitChannel]开始初始化 : " + next + "(" + _type + ")");
			// Removed before init so the recursive call from the listener picks the following
			// channel; RemoveChannel needs the key to exist, which GetNextChannel has just
			// checked.
			RemoveChannel(_type, next);
			switch (_type) {
			case AD:
				GetChannel(next).InitAd(new OnResultListener() {
					
					@Override
					public void OnResult(boolean value, Object extra) {
						Logger.i("[InitChannel]" + _type + " 插屏初始化结果: " + value);

	                    InitNext(_type);
						
					}
				});
				break;
			case Banner:
				GetChannel(next).InitBanner(new OnResultListener(){

					@Override
					public void OnResult(boolean value, Object extra) {

						Logger.i("[InitChannel]" + _type + " Banner初始化结果: " + value);

	                    InitNext(_type);
						
					}
				});
				break;
			case Video:
				GetChannel(next).InitVideo(new OnResultListener() {
					@Override
					public void OnResult(boolean value, Object extra) {
						Logger.i("[InitChannel]" + _type + " 视频初始化结果: " + value);
						InitNext(_type);
					}
				});
				break;
			}
		}
	}

	public static BaseChannel GetChannel(ChannelType _channel) {
		return _channel.Manager();
	}
}
