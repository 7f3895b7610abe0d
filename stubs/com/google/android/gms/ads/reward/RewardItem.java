// Stand-in for AdMob's RewardItem (an ad service, not served here): the reward of a watched video.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
