/*
 * Holds PushType, the kinds of ad, each with the number the ad log sends as ad_type; for example,
 * Banner is 3.
 */
package com.games.gp.sdks.ad.models;

public class ShowData {

	// 展示类型: 插屏, 视频, Banner
	public static enum PushType {
		AD(1), Video(2), Banner(3);

		public final int value;

		PushType(int value) {
			this.value = value;
		}
	}
}
