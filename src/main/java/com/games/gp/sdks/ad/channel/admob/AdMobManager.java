/*
 * Connects AdMob rewarded video, interstitial and banner ads to the channel callbacks. Each init
 * method reads its unit id from DataCenter config and reports OnParamError if the id is empty.
 * Otherwise it registers a listener that turns SDK events into OnAdLoaded, OnAdDisplay, OnAdClose,
 * OnAdCompletion and error calls, then posts a load message. All loads pass through one
 * main-looper Handler, and video and interstitial reload themselves after closing. ShowVideo and
 * ShowAd call the ad objects directly, so they need the matching init to have run with a
 * configured id; the banner is attached and made visible only when ShowBanner's delayed message
 * arrives.
 */
package com.games.gp.sdks.ad.channel.admob;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.ShowData;
import com.games.gp.sdks.ad.util.DataCenter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobManager extends BaseChannel {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static AdMobManager _instance = new AdMobManager();
    /**
     * Set only by DoInitVideoLogic, and only after videoId passes its empty check.
     */
    private RewardedVideoAd mVideo;

    /**
     * An empty string means the unit is unconfigured, and CanPlay returns false for that type
     * while it stays empty.
     */
    private String videoId = "";
    private String interstitialId = "";
    private String bannerId = "";
    /**
     * Application id passed to MobileAds.initialize; DoInitAdLogic skips all interstitial setup
     * when it is empty.
     */
    private String admobId = "";

    /**
     * Set true by the banner listener's onAdLoaded and false by onAdFailedToLoad; IsReady reads it
     * for Banner.
     */
    private boolean isBannerReady = false;  //banner是否加载完成且可播放
    private AdView bannerView = null;       //banner广告

    /**
     * Codes for the Handler built in GetHandler; each one maps to a single request method.
     */
    private static final int MSG_LOAD_AD        = 1;
    private static final int MSG_LOAD_VIDEO     = 2;
    private static final int MSG_LOAD_BANNER    = 3;

    /**
     * Static so the static RequestNewInterstitial can reach it; it stays null until DoInitAdLogic
     * passes both id checks.
     */
    private static InterstitialAd mInterstitialAd;

    private Handler mHandler = null;

    private AdMobManager() {
    }

    public static AdMobManager getInstance() {
        return _instance;
    }

    /**
     * 初始化视频广告
     */
    @Override
    protected void DoInitVideoLogic() {
        // An empty or absent "admobVideo" entry reports a parameter error and leaves mVideo null.
        videoId = DataCenter.GetStringFromConfig("admobVideo","");
        if("".equals(videoId)){
            OnParamError(ShowData.PushType.Video);
            return;
        }
        // The listener is set before the first load message is posted, so the result of that load
        // reaches these callbacks.
        mVideo = MobileAds.getRewardedVideoAdInstance(getActivity());
        mVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                OnAdLoaded(ShowData.PushType.Video);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                OnAdDisplay(ShowData.PushType.Video);
            }

            @Override
            public void onRewardedVideoStarted() {
                logI("onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                OnAdClose(ShowData.PushType.Video);
                // Queues the next load as soon as the video closes, so a later ShowVideo can find
                // a loaded ad.
                GetHandler().sendEmptyMessage(MSG_LOAD_VIDEO);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Completion is reported only from the reward callback, so a video closed without
                // a reward gives OnAdClose but no OnAdCompletion.
                OnAdCompletion(ShowData.PushType.Video);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                logI("onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                logI("onRewardedVideoAdFailedToLoad : " + errorCode);
                // No fill is kept apart from other failures: ERROR_CODE_NO_FILL goes to
                // OnAdNoFill, and any other code is passed as text to OnAdPlayError, e.g. 3
                // becomes "3".
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    OnAdNoFill(ShowData.PushType.Video);
                }else{
                    OnAdPlayError(ShowData.PushType.Video, "" + errorCode);
                }
            }
        });
        GetHandler().sendEmptyMessage(MSG_LOAD_VIDEO);
    }

    /**
     * 初始化插屏广告
     */
    @Override
    protected void DoInitAdLogic() {
        // Both the app id and the unit id must be non-empty; either one empty reports a parameter
        // error and returns before MobileAds.initialize.
        admobId = DataCenter.GetStringFromConfig("admobId", "");
        logI("admobId:"+admobId);
        if("".equals(admobId)){
            OnParamError(ShowData.PushType.AD);
            return;
        }
        interstitialId = DataCenter.GetStringFromConfig("admobAd", "");
        if("".equals(interstitialId)){
            OnParamError(ShowData.PushType.AD);
            return;
        }
        logI("插屏开始初始化 interstitialId:"+interstitialId);
        // Uses the context from AdSDKApi, while the video path uses getActivity().
        MobileAds.initialize(AdSDKApi.GetContext(), admobId);
        mInterstitialAd = new InterstitialAd(AdSDKApi.GetContext());
        mInterstitialAd.setAdUnitId(interstitialId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing an interstitial counts as completion, unlike video, where completion
                // waits for a reward; a reload is queued right after.
                OnAdClose(ShowData.PushType.AD);
                OnAdCompletion(ShowData.PushType.AD);
                GetHandler().sendEmptyMessage(MSG_LOAD_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Every load failure, no fill included, goes to OnAdPlayError here, with no
                // separate no-fill branch as the video listener has.
                OnAdPlayError(ShowData.PushType.AD, "" + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                logE("onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                OnAdLoaded(ShowData.PushType.AD);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                OnAdDisplay(ShowData.PushType.AD);
            }
        });
        GetHandler().sendEmptyMessage(MSG_LOAD_AD);
    }

    @Override
    protected void DoInitBannerLogic() {
        bannerId = DataCenter.GetStringFromConfig("admobBanner", "");
        logI(">>>>DoInitBannerLogic:"+bannerId);
        if("".equals(bannerId)){
            OnParamError(ShowData.PushType.Banner);
            return;
        }
        // createBanner also starts the first load, but the view is attached to the screen only
        // later by RequestNewBanner.
        createBanner();
    }

    private void createBanner(){
        logI(">>>>createBanner:"+isBannerViewAdded);
        // Reset so the new view is attached on the next RequestNewBanner.
        isBannerViewAdded = false;
        bannerView = new AdView(AdSDKApi.GetContext());
        bannerView.setAdUnitId(bannerId);
        bannerView.setAdListener(new AdListener() {

            public void onAdClosed() {
                logI(">>>>Banner onAdClosed");
            }

            // A failed load reports both an error and a completion and clears isBannerReady;
            // nothing here schedules another load.
            public void onAdFailedToLoad(int errorCode) {
                OnAdPlayError(ShowData.PushType.Banner, "" + errorCode);
                OnAdCompletion(ShowData.PushType.Banner);
                bannerView.forceLayout();
                isBannerReady = false;
                logI(">>>> FailedToLoad:"+errorCode);
            }

            public void onAdLeftApplication() {
                logI(">>>>Banner onAdLeftApplication");
            }

            public void onAdOpened() {
                logI(">>>>Banner onAdOpened");
            }

            public void onAdLoaded() {
                OnAdLoaded(ShowData.PushType.Banner);
                isBannerReady = true;
                logI(">>>>onAdLoaded");
            }

            public void onAdClicked() {
                logI(">>>>Banner onAdClicked");
            }

            public void onAdImpression() {
                logI(">>>>Banner onAdImpression");
            }

        });
        // Full width with automatic height.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT);
        bannerView.setAdSize(adSize);
        loadBanner();
    }

    private void AddBannerToContainer(){
        isBannerViewAdded = true;
        // Rewrites the stored width in place through convertToBannerSize before the positive-size
        // check below.
        mBannerWidth = convertToBannerSize(mBannerWidth);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // "bannerPos" must parse as an integer, or Integer.parseInt throws NumberFormatException;
        // 1 puts the banner at the top, any other value at the bottom, and it is used only when
        // width and height are not both positive.
        int pos = Integer.parseInt(DataCenter.GetStringFromConfig("bannerPos", "0"));
        // With both sizes positive the banner is pinned bottom-left and the offsets become left
        // and bottom margins, e.g. xOffset 20 and yOffset 50 give margins (20, 0, 0, 50).
        if(mBannerHeight > 0 && mBannerWidth > 0){
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            param.setMargins(mBannerXOffset, 0, 0, mBannerYOffset);
        }else {
            if (pos == 1) {
                param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
        Logger.d(">>>>addToContainer:" + pos + "," + mBannerWidth + ", " + mBannerHeight);
        // Reached only while isBannerViewAdded is false, so each created AdView is added once.
        GetBannerContainer().addView(bannerView, param);
        bannerView.forceLayout();
        GetBannerContainer().forceLayout();
    }

    /**
     * 请求新插屏广告
     */
    private static void RequestNewInterstitial() {
        // The interstitial must already exist from DoInitAdLogic, since this calls loadAd on it
        // directly.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0B27845CF656EEB826B61A0B56B07FBA")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /*
     * 请求新的视频广告
     */
    private void RequestNewVideo() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0B27845CF656EEB826B61A0B56B07FBA")
                .build();
        // The unit id is given with each request here, while the interstitial and banner carry
        // theirs on the ad object.
        mVideo.loadAd(videoId, adRequest);
    }

    @Override
    public void ShowVideo(int position){
        // The base call runs first; when nothing is loaded the channel only waits, and no load is
        // started here.
        super.ShowVideo(position);
        if (mVideo.isLoaded()) {
            mVideo.show();
        } else {
            WaitFor(ShowData.PushType.Video);
            Logger.d("admob视频还没有加载成功");
        }
    }

    @Override
    public void ShowAd(int position){
        super.ShowAd(position);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            WaitFor(ShowData.PushType.AD);
            Logger.d("admob插屏还没有加载成功");
        }
    }

    @Override
    public void ShowBanner(int position, int width, int height, int xOffset, int yOffset){
        Logger.d(">>>>ShowBanner : " + position);
        super.ShowBanner(position, width, height, xOffset, yOffset);
        // Size and offsets go to the base class first, then attachment is put off 10 ms onto the
        // main looper, where RequestNewBanner adds and shows the view.
        GetHandler().sendEmptyMessageDelayed(MSG_LOAD_BANNER, 10);
    }

    @Override
    public void OnDestroyBanner() {
        logI(">>>>DestrryBanner");
        // Hides the view instead of removing it, so isBannerViewAdded stays true and a later
        // ShowBanner only makes it visible again.
        super.OnDestroyBanner();
        if(bannerView != null){
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * 将banner添加到容器并显示
     */
    private void RequestNewBanner(){
        // Recreates the view if it is missing, attaches it on first use, then makes it visible;
        // isBannerReady is not checked on this path.
        logI(">>>>RequestNewBanner");
        if("".equals(bannerId)){
            OnParamError(ShowData.PushType.Banner);
            return;
        }
        if(bannerView == null){
            createBanner();
        }
        if(!isBannerViewAdded){
            AddBannerToContainer();
        }
        if(bannerView.getVisibility() != View.VISIBLE){
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadBanner(){
        logI(">>>>loadBanner");
        // Carries two test device ids, where the other requests carry one.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("9E33907E15CE6B369DBDD2E566D2C9C0")
                .addTestDevice("0B27845CF656EEB826B61A0B56B07FBA")
                .build();
        bannerView.loadAd(adRequest);
    }

    @Override
    public ChannelType GetChannel() {
        return ChannelType.admob;
    }

    @Override
    public boolean HasAdType(ShowData.PushType type) {
        // Exactly these three types are supported; every other type returns false.
        switch (type) {
            case AD:
            case Video:
            case Banner:
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean CanPlay(ShowData.PushType _type) {
        // A type can play when its id is configured and IsErrorMax says its error limit is not
        // reached; load state is left to IsReady.
        switch (_type) {
            case AD:
                if (!"".equals(interstitialId) && !IsErrorMax(_type))
                    return true;
                break;
            case Video:
                if (!"".equals(videoId) && !IsErrorMax(_type))
                    return true;
                break;
            case Banner:
                if (!"".equals(bannerId) && !IsErrorMax(_type))
                    return true;
                break;
        }
        return false;
    }

    @Override
    public boolean IsReady(ShowData.PushType _type) {
        // Ready needs CanPlay plus a loaded ad; for Banner that means an existing view whose last
        // load succeeded.
        if (CanPlay(_type)) {
            switch (_type) {
                case AD:
                    return mInterstitialAd.isLoaded();
                case Video:
                    return mVideo.isLoaded();
                case Banner:{
                    if(bannerView != null && isBannerReady){
                        logI(">>>> banner ready");
                        return true;
                    }
                    logI(">>>> banner not ready");
                    break;
                }
            }
        }
        return false;
    }

    private Handler GetHandler(){
        if(mHandler == null){
            // Bound to the main looper, so every request runs on the UI thread whichever thread
            // posted it.
            mHandler = new Handler(Looper.getMainLooper()){
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what){
                        case MSG_LOAD_AD:
                            RequestNewInterstitial();
                            break;
                        case MSG_LOAD_VIDEO:
                            RequestNewVideo();
                            break;
                        case MSG_LOAD_BANNER:
                            RequestNewBanner();
                            break;
                    }
                    // The base dispatch still runs after routing, so a message callback or
                    // handleMessage would also be invoked.
                    super.dispatchMessage(msg);
                }
            };
        }
        return mHandler;
    }

    private static int convertToBannerSize(int py){
        DisplayMetrics dm = AdSDKApi.GetContext().getResources().getDisplayMetrics();
        // Scales a pixel value against the screen width onto 0–360: py 540 on a 1080-pixel-wide
        // screen gives 180, and the int cast truncates, so 100 on 1080 gives 33.
        return (int)(py * 1.0f / dm.widthPixels * 360.0f);
    }

}
