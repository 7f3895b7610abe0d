/*
 * Adapts Facebook Audience Network interstitial and banner ads to the BaseChannel callbacks,
 * reporting load, display, close, no-fill and error events under the AD and Banner push types. One
 * shared instance checks at construction whether the Facebook app package is installed. Without
 * it, or without a configured id, initialization reports a parameter error instead of creating an
 * ad. Interstitial loading and banner attachment are posted to a main-looper handler that routes
 * each message to RequestInterstitial or RequestBanner. Banner state is shared by createBanner,
 * AddBannerToContainer and RequestBanner through bannerView, isBannerViewAdded and isBannerReady.
 */
package com.games.gp.sdks.ad.channel.fb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.account.Tools;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.ShowData;
import com.games.gp.sdks.ad.util.DataCenter;

import java.util.ArrayList;

public class FacebookManager extends BaseChannel{

	private static final int MSG_LOAD_AD = 1;
	private static final int MSG_LOAD_BANNER = 2;
	/**
	 * Created eagerly, so the install check in the constructor runs when the class is first
	 * loaded, using whatever context AdSDKApi.GetContext returns at that moment.
	 */
	private static FacebookManager _instance = new FacebookManager();
	
	private InterstitialAd interstitialAd;
	/**
	 * Set once in the constructor and never changed; it gates both init paths and what HasAdType
	 * reports for AD.
	 */
	private boolean hasFB = false;
	/**
	 * Empty until DoInitAdLogic reads the config; while it is empty, CanPlay and IsReady report
	 * false for AD.
	 */
	String placementId = "";
	
	private AdView bannerView;
	
	private String bannerId = "";
	/**
	 * Set true by the banner's onAdLoaded and false by its onError; IsReady for Banner also needs
	 * bannerView to be non-null.
	 */
	private boolean isBannerReady = false;
	
	private Handler mHandler = null;
	
	public static FacebookManager getInstance(){
		return _instance;
	}
	
	private FacebookManager(){
		hasFB = Tools.isInstall(AdSDKApi.GetContext(), "com.facebook.katana");
	}
	
	@Override
	protected void DoInitAdLogic() {
		if(!hasFB){
			logE("没有安装Facebook客户端");
			OnParamError(ShowData.PushType.AD);
		}else{
			placementId = DataCenter.GetStringFromConfig("fbPlacementId", "");
			// An empty string is the config default, so a missing key takes this branch and no
			// interstitial object is created.
			if("".equals(placementId)){
				OnParamError(ShowData.PushType.AD);
			}else{
				logE("插屏开始初始化 placementId:" + placementId);
				ArrayList<String> testDevices = new ArrayList<String>();
				AdSettings.addTestDevices(testDevices);
				
				interstitialAd = new InterstitialAd(AdSDKApi.GetContext(), placementId);
		        interstitialAd.setAdListener(new InterstitialAdListener() {
					
					@Override
					public void onInterstitialDisplayed(Ad ad) {
						OnAdDisplay(ShowData.PushType.AD);
					}
					
					@Override
					public void onInterstitialDismissed(Ad ad) {
						OnAdClose(ShowData.PushType.AD);
						// A dismissal reports both close and completion, in that order.
						OnAdCompletion(ShowData.PushType.AD);
					}
					
					@Override
					public void onError(Ad ad, AdError adError) {
						logE("onError:" + ad.getPlacementId() + " , " + adError.getErrorCode() + " , " + adError.getErrorMessage());
						// Only the NO_FILL code counts as no-fill; any other code is passed on as
						// a decimal string through OnAdPlayError.
						if(AdError.NO_FILL.getErrorCode() == adError.getErrorCode()){
							OnAdNoFill(ShowData.PushType.AD);
						}else{
							OnAdPlayError(ShowData.PushType.AD, adError.getErrorCode() + "");
						}
					}
					
					@Override
					public void onAdLoaded(Ad ad) {
						OnAdLoaded(ShowData.PushType.AD);
					}
					
					@Override
					public void onAdClicked(Ad ad) {
						logI("onAdClicked");
					}

					@Override
					public void onLoggingImpression(Ad ad) {
						logI("onLoggingImpression");
					}
				});
		        // Loading is posted to the main-looper handler instead of being called directly,
		        // so RequestInterstitial always runs on the main thread.
		        GetHandler().sendEmptyMessage(MSG_LOAD_AD);
			}
		}
	}
	
	@Override
	protected void DoInitBannerLogic() {
		if(!hasFB){
			logE("没有安装Facebook客户端");
			OnParamError(ShowData.PushType.Banner);
		}else{
			bannerId = DataCenter.GetStringFromConfig("facebookBanner", "");
			if("".equals(bannerId)){
				OnParamError(ShowData.PushType.Banner);
			}else{
				logE("banner开始初始化 bannerId:" + bannerId);
				createBanner();
			}
		}
	}
	
	private void createBanner(){
		// Reset so that the next RequestBanner attaches this new view to the container.
		isBannerViewAdded = false;
		AdSize adSize;
		// Both dimensions must be positive to get a custom size: 320 by 50 gives AdSize(320, 50),
		// while a width or height of 0 falls back to BANNER_HEIGHT_50.
		if(mBannerWidth > 0 && mBannerHeight > 0){
			adSize = new AdSize(mBannerWidth, mBannerHeight);
		}else{
			adSize = AdSize.BANNER_HEIGHT_50;
		}
		bannerView = new AdView(AdSDKApi.GetContext(), bannerId, adSize);
		bannerView.setAdListener(new AdListener() {
			
			@Override
			public void onLoggingImpression(Ad fbAd) {
				logE("Banner onLoggingImpression : " + fbAd.getPlacementId());
			}
			
			@Override
			public void onError(Ad fbAd, AdError error) {
				logE("Banner onLoggingImpression : " + fbAd.getPlacementId() + " , " + error.getErrorCode() + " , " +  error.getErrorMessage());
				OnAdPlayError(ShowData.PushType.Banner, error.getErrorMessage());
				isBannerReady = false;
			}
			
			@Override
			public void onAdLoaded(Ad fbAd) {
				logE("Banner onLoggingImpression : " + fbAd.getPlacementId());
				OnAdLoaded(ShowData.PushType.Banner);
				OnAdCompletion(ShowData.PushType.Banner);
				bannerView.forceLayout();
				isBannerReady = true;
			}
			
			@Override
			public void onAdClicked(Ad fbAd) {
				logE("Banner onLoggingImpression : " + fbAd.getPlacementId());
			}
		});
		bannerView.loadAd();
	}
	
	private void AddBannerToContainer(){
		isBannerViewAdded = true;
		Logger.d("AddBannerToContainer " + mBannerWidth + " , " + mBannerHeight + " , " + mBannerXOffset + " , " + mBannerYOffset);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Used only when no explicit size is set: "1" aligns to the top and any other number to
        // the bottom. A non-numeric value makes parseInt throw NumberFormatException.
        int pos = Integer.parseInt(DataCenter.GetStringFromConfig("bannerPos", "0"));
        if(mBannerHeight > 0 && mBannerWidth > 0){
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            DisplayMetrics displayMetrics = AdSDKApi.GetContext().getResources().getDisplayMetrics();
            // The right margin pins the banner's width. With 1080 px width, banner width 320 and X
            // offset 100, the margins are 100 left, 660 right and the Y offset at the bottom.
            int mBannerEndOffset = displayMetrics.widthPixels - mBannerWidth - mBannerXOffset;
            param.setMargins(mBannerXOffset, 0, mBannerEndOffset, mBannerYOffset);
        }else{
			if(pos == 1){
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}else{
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
        }
		GetBannerContainer().addView(bannerView, param);
	}
	
	@Override
	public void ShowAd(int position) {
		super.ShowAd(position);
		// If nothing is loaded yet, the request is handed to WaitFor instead of being shown.
		if(interstitialAd.isAdLoaded()){
			interstitialAd.show();
		}else{
			WaitFor(ShowData.PushType.AD);
		}
	}
	
	@Override
	protected void DoInitVideoLogic() {
	}
    
    @Override
    public void ShowBanner(int _position, int _width, int _height, int _XOffest, int _YOffest) {
        super.ShowBanner(_position, _width, _height, _XOffest, _YOffest);
        logI("ShowBanner : " + _position);
        // The 10 ms delayed message runs RequestBanner on the main looper.
        GetHandler().sendEmptyMessageDelayed(MSG_LOAD_BANNER, 10);
    }
    
    @Override
    public void OnDestroyBanner() {
    	super.OnDestroyBanner();
    	if(bannerView != null){
    		// The view is only hidden, so it stays in the container and isBannerViewAdded stays
    		// true. A later RequestBanner just makes it visible again.
    		bannerView.setVisibility(View.GONE);
    	}
    }
    
    private void RequestInterstitial(){
    	interstitialAd.loadAd();
    }
    
    private void RequestBanner(){
    	if("".equals(bannerId)){
			OnParamError(ShowData.PushType.Banner);
		}else{
    		// Order matters: the view is created if absent, added to the container once, and then
    		// made visible.
    		if(bannerView == null){
    			createBanner();
    		}
    		if(!isBannerViewAdded){
    			AddBannerToContainer();
    		}
    		if(bannerView.getVisibility() != View.VISIBLE){
    			bannerView.setVisibility(View.VISIBLE);
    		}
			Logger.d("RequestBanner");
		}
    }
    
    private Handler GetHandler(){
		if(mHandler == null){
			// Messages are handled before calling super, so the standard Handler dispatch still
			// runs afterwards. Codes other than the two constants are ignored here.
			mHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void dispatchMessage (Message msg){
					switch(msg.what){
					case MSG_LOAD_AD:
						RequestInterstitial();
						break;
					case MSG_LOAD_BANNER:
						RequestBanner();
						break;
					}
					super.dispatchMessage (msg);
				}
			};
		}
		return mHandler;
	}
    
	@Override
	public ChannelType GetChannel() {
		return ChannelType.facebook;
	}

	@Override
	public boolean HasAdType(ShowData.PushType _type) {
		switch(_type){
		case AD:
			// Interstitials depend on the Facebook app being installed, while Banner is reported
			// as available unconditionally.
			return hasFB;
		case Banner:
			return true;
		}
		return false;
	}

	@Override
	public boolean CanPlay(ShowData.PushType _type) {
		switch(_type){
		case AD:
			// Playable only with a non-empty id and while IsErrorMax is false for that type. Video
			// is never playable.
			return !"".equals(placementId) && !IsErrorMax(_type);
		case Banner:
			return !"".equals(bannerId) && !IsErrorMax(_type);
		case Video:
			return false;
		}
		return false;
	}

	@Override
	public boolean IsReady(ShowData.PushType _type) {
		boolean result = false;
		// When CanPlay fails, the result stays false and the ad objects are never touched.
		if(CanPlay(_type)){
			switch(_type){
			case AD:
				result = interstitialAd.isAdLoaded();
				break;
			case Banner:
				if(bannerView != null && isBannerReady){
					logI(">>>> banner ready");
					result = true;
				}else{
					logI(">>>> banner not ready");
					result = false;
				}
				break;
			case Video:
				break;
			}
		}
		return result;
	}

}
