/*
 * Base for ad network channels that tracks, for each ad kind (interstitial AD, Banner, Video), an
 * init state, a pending-show flag and a failure count, and turns network callbacks into SDK
 * callbacks and logs. Subclasses supply the network-specific init hooks and readiness checks. The
 * final Init methods move a kind from NOCALL to CALLING, arm a timeout on a main-looper handler
 * and call the hook. The On* callbacks then settle the state, cancel the timeout and notify the
 * stored listener. Banners from all channels share one static full-screen container, and a static
 * field records which channel currently owns it.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.inf.impl.ADCallBack;
import com.games.gp.sdks.ad.models.ShowData;
import com.games.gp.sdks.ad.models.ShowData.PushType;
import com.games.gp.sdks.share.OnResultListener;

import java.util.HashMap;

public abstract class BaseChannel {

	/**
	 * Init lifecycle per ad kind: NOCALL until an Init method runs, CALLING while waiting, then
	 * SUCCESS, FAIL or TIMEOUT once OnInitStatusChange settles it; later load, error and no-fill
	 * callbacks still move it between SUCCESS and FAIL.
	 */
	public static enum InitizeStatus {
		NOCALL, CALLING, SUCCESS, FAIL, TIMEOUT;
	}

	/**
	 * Mutable state for one ad kind of one channel, kept in mStatusMap and created on first
	 * lookup.
	 */
	public class ChannelStatus {
		public boolean isWaitForShow = false;
		public int loadFailTimes = 0;
		public int mPosition = -1;
		public InitizeStatus mStatus = InitizeStatus.NOCALL;
		public OnResultListener mInitListener;
	}

	/**
	 * Handler message codes; OnInitStatusChange cancels a pending timeout by its code, so each
	 * kind needs a code of its own.
	 */
	private static final int MSG_INTI_VIDEO_TIME_OUT = 1;
	private static final int MSG_HIDE_BANNER = 2;
	private static final int MSG_SHOW_BANNER = 3;
	private static final int MSG_DESTROY_BANNER = 4;
	private static final int MSG_INTI_AD_TIME_OUT = 8;
	private static final int MSG_INTI_BANNER_TIME_OUT = 9;

	/**
	 * Shared by all channels: true between OnAdDisplay and OnAdClose of an AD or Video.
	 */
	public static boolean hasVideoOrAdViewShowing = false;
	/**
	 * Channel whose banner currently sits in the shared container; ShowBanner destroys another
	 * owner's banner before taking over.
	 */
	public static BaseChannel mCurrentBannerChannel = null;

	/**
	 * Limit for loadFailTimes in IsErrorMax; a play error adds 1 and a no-fill adds 2, so one
	 * no-fill plus one play error (2+1=3) reaches it.
	 */
	protected static final int MAX_FAIL_TIME_ALLOW = 3;
	/**
	 * Last position passed to any Show method, whatever the kind; used by the callbacks and logs.
	 */
	protected int mPosition;
	private HashMap<PushType, ChannelStatus> mStatusMap = new HashMap<PushType, ChannelStatus>();
	/**
	 * Built lazily by GetBannerContainer and shared by every channel.
	 */
	private static RelativeLayout layout = null;
	private Handler mHandler = null;

	// 返回当前渠道是否可用,这里用返回类型判断，而不是当前channel
	public abstract boolean CanPlay(PushType _checkType);

	// 渠道类型
	public abstract ChannelType GetChannel();

	// 是否支持某一个类型
	public abstract boolean HasAdType(ShowData.PushType _checkType);

	// 某一个广告位是否准备好了
	public abstract boolean IsReady(ShowData.PushType _checkType);

	// 初始化聚合插屏 ROOT: Ad
	protected abstract void DoInitAdLogic();

	// 初始化Banner ROOT: Banner
	protected abstract void DoInitBannerLogic();

	// 初始化视频广告的入口 ROOT:: Video
	protected abstract void DoInitVideoLogic();

	/**
	 * Never returns null: a missing entry is created and stored, so the first lookup for a kind
	 * yields NOCALL, zero failures and position -1.
	 */
	public ChannelStatus GetStatus(PushType _type) {
		ChannelStatus mChannelStatus = null;
		if (mStatusMap.containsKey(_type)) {
			mChannelStatus = mStatusMap.get(_type);
		} else {
			mChannelStatus = new ChannelStatus();
			mStatusMap.put(_type, mChannelStatus);
		}
		return mChannelStatus;
	}

	protected Activity getActivity() {
		return AdSDKApi.GetContext();
	}

	protected void logI(String _log) {
		Logger.d(GetChannel() + " => " + _log);
	}

	protected void logE(String _log) {
		Logger.e(GetChannel() + " => " + _log);
	}

	// 已经调用过初始化（无论结果如何）即认为已初始化
	protected boolean IsAlreadyInitialized(PushType _type) {
		// Any state but NOCALL counts, so after FAIL or TIMEOUT ShowVideo and ShowAd do not start
		// a second initialization.
		return GetStatus(_type).mStatus != InitizeStatus.NOCALL;
	}

	/**
	 * Records the position in both the per-kind status and the shared field, and starts
	 * initialization only on the first request; the base class presents nothing itself.
	 */
	public void ShowVideo(int position) {
		GetStatus(PushType.Video).mPosition = position;
		this.mPosition = position;
		logI("Intent ShowVideo at position of " + position);
		if (!IsAlreadyInitialized(PushType.Video)) {
			logI(" 还没有被初始化，现在开始初始化");
			InitVideo(null);
		}
	}

	public void ShowAd(int position) {
		GetStatus(PushType.AD).mPosition = position;
		this.mPosition = position;
		logI("Intent ShowAd at position of " + position);
		if (!IsAlreadyInitialized(PushType.AD)) {
			logI(" 还没有被初始化，现在开始初始化");
			InitAd(null);
		}
	}

	/**
	 * A non-null listener replaces any stored one. From NOCALL it sets CALLING and arms a 15 000
	 * ms timeout before calling DoInitVideoLogic, so a result reported synchronously by the hook
	 * still finds CALLING and cancels the timer. While CALLING, a new listener waits for the
	 * pending result; once settled, a listener gets false at once.
	 */
	public final void InitVideo(OnResultListener _listener) {
		ChannelStatus mChannelStatus = GetStatus(PushType.Video);
		if (_listener != null) {
			mChannelStatus.mInitListener = _listener;
		}
		if (mChannelStatus.mStatus == InitizeStatus.NOCALL) {
			mChannelStatus.mStatus = InitizeStatus.CALLING;
			mChannelStatus.mInitListener = _listener;
			Message message = new Message();
			message.what = MSG_INTI_VIDEO_TIME_OUT;
			message.arg1 = PushType.Video.value;
			GetHandler().sendMessageDelayed(message, 1000 * 15);
			logI("InitVideo");
			DoInitVideoLogic();
			AdController.getInstance().SendLog(PushType.Video, GetChannel(), 0,
					"BeginInitInitVideo");
		} else {
			if (mChannelStatus.mStatus == InitizeStatus.CALLING) {
				// do nothing
			} else {
				if (_listener != null) {
					_listener.OnResult(false, null);
				}
			}
		}
	}

	/**
	 * Same flow as InitVideo, with a 10 000 ms AD timeout.
	 */
	public final void InitAd(OnResultListener _listener) {
		ChannelStatus mChannelStatus = GetStatus(PushType.AD);
		if (_listener != null) {
			mChannelStatus.mInitListener = _listener;
		}
		if (mChannelStatus.mStatus == InitizeStatus.NOCALL) {
			mChannelStatus.mStatus = InitizeStatus.CALLING;
			Message message = new Message();
			message.what = MSG_INTI_AD_TIME_OUT;
			message.arg1 = PushType.AD.value;
			GetHandler().sendMessageDelayed(message, 1000 * 10);
			logI("InitAd");
			DoInitAdLogic();
			AdController.getInstance().SendLog(PushType.AD, GetChannel(), 0,
					"BeginInitInitAD");
		} else {
			if (mChannelStatus.mStatus == InitizeStatus.CALLING) {
				// do nothing
			} else {
				if (_listener != null) {
					_listener.OnResult(false, null);
				}
			}
		}
	}

	/**
	 * Same flow as InitVideo, with a 30 000 ms Banner timeout.
	 */
	public final void InitBanner(OnResultListener _listener) {
		ChannelStatus mChannelStatus = GetStatus(PushType.Banner);
		if (_listener != null) {
			mChannelStatus.mInitListener = _listener;
		}
		if (mChannelStatus.mStatus == InitizeStatus.NOCALL) {
			mChannelStatus.mStatus = InitizeStatus.CALLING;
			Message message = new Message();
			message.what = MSG_INTI_BANNER_TIME_OUT;
			message.arg1 = PushType.Banner.value;
			GetHandler().sendMessageDelayed(message, 1000 * 30);
			logI("InitBanner");
			DoInitBannerLogic();
			AdController.getInstance().SendLog(PushType.Banner, GetChannel(), 0, "BeginInitInitBanner");
		} else {
			if (mChannelStatus.mStatus == InitizeStatus.CALLING) {
				// do nothing
			} else {
				if (_listener != null) {
					_listener.OnResult(false, null);
				}
			}
		}
	}

	protected void OnInitSuccess(PushType _type) {
		logE("初始化成功");
		OnInitStatusChange(_type, InitizeStatus.SUCCESS);
	}

	protected void OnInitFail(PushType _type, String errorCode) {
		logE("初始化报错:" + errorCode);
		OnInitStatusChange(_type, InitizeStatus.FAIL);
	}

	protected void OnParamError(PushType _type) {
		logE("参数配置错误");
		OnInitStatusChange(_type, InitizeStatus.FAIL);
	}

	/**
	 * Stores the new state in every case, but only when leaving CALLING does it cancel that kind's
	 * timeout and call the init listener. The listener gets true for every outcome, including FAIL
	 * and TIMEOUT, so the call marks the end of the attempt rather than success. A later report,
	 * such as a success after TIMEOUT, only overwrites the state.
	 */
	private void OnInitStatusChange(PushType _key, InitizeStatus _value) {
		ChannelStatus mChannelStatus = GetStatus(_key);
		logE("OnInitStatusChange:" + _key + "=>" + _value + " , " + mChannelStatus.mStatus);

		if (mChannelStatus.mStatus != InitizeStatus.CALLING) {
			mChannelStatus.mStatus = _value;
		} else {
			mChannelStatus.mStatus = _value;
			logI(_key + " 的初始化结果为:" + _value);
			switch (_key) {
			case AD:
				GetHandler().removeMessages(MSG_INTI_AD_TIME_OUT);
				break;
			case Banner:
				GetHandler().removeMessages(MSG_INTI_BANNER_TIME_OUT);
				break;
			case Video:
				GetHandler().removeMessages(MSG_INTI_VIDEO_TIME_OUT);
				break;
			default:
				break;
			}
			if (mChannelStatus.mInitListener != null) {
				mChannelStatus.mInitListener.OnResult(true, null);
			}
		}
	}

	/**
	 * Clears the failure count and marks SUCCESS. If a show was waiting through WaitFor, it
	 * repeats the request at the last stored position, then clears the wait flag. Banner loads set
	 * isBannerLoaded instead.
	 */
	protected void OnAdLoaded(PushType _key) {
		logI(_key + " 加载成功");

		if (_key == PushType.Banner) {
			isBannerLoaded = true;
		}

		GetStatus(_key).loadFailTimes = 0;
		OnInitStatusChange(_key, InitizeStatus.SUCCESS);
		boolean isWaitForType = IsWait(_key);
		switch (_key) {
		case AD:
			if (isWaitForType) {
				ShowAd(mPosition);
			}
			break;
		case Video:
			if (isWaitForType) {
				ShowVideo(mPosition);
			}
			break;
		default:
			break;
		}
		StopWait(_key);
	}

	/**
	 * Counts one failure toward IsErrorMax, reports the error with the current position and sets
	 * the kind to FAIL.
	 */
	protected void OnAdPlayError(PushType _key, String _errorCode) {
		logI(_key + " 播放错误 , " + _errorCode);

		GetStatus(_key).loadFailTimes++;
		ADCallBack.getInstance().onError(GetChannel(), _key, _errorCode, mPosition);
		AdController.getInstance().SendLog(_key, GetChannel(), mPosition, GetChannel().GetName() + "_" + _key.name() + "_" + _errorCode);

		StopWait(_key);
		OnInitStatusChange(_key, InitizeStatus.FAIL);
	}

	protected void OnAdCompletion(PushType _key) {
		logI(_key + " 播放成功");
		ADCallBack.getInstance().onCompletion(GetChannel(), _key, mPosition);
		AdController.getInstance().SendLog(_key, GetChannel(), mPosition, "1");
		StopWait(_key);
	}

	/**
	 * A skipped video reaches ADCallBack as an error with code skip, not as a completion.
	 */
	protected void OnAdSkip() {
		logI("跳过视频播放");
		PushType _key = PushType.Video;
		ADCallBack.getInstance().onError(GetChannel(), _key, "skip", mPosition);
		AdController.getInstance().SendLog(_key, GetChannel(), mPosition, GetChannel().GetName() + "_Video_skip");
		StopWait(_key);
	}

	protected void OnAdDisplay(PushType _key) {
		logI(_key + " 展示成功");
		if (_key == PushType.AD || _key == PushType.Video) {
			hasVideoOrAdViewShowing = true;
		}
		ADCallBack.getInstance().onStart(GetChannel(), _key);
		StopWait(_key);
	}

	/**
	 * Counts a no-fill as two failures, so two no-fills in a row (0+2+2=4) pass
	 * MAX_FAIL_TIME_ALLOW.
	 */
	protected void OnAdNoFill(PushType _key) {
		logI(_key + " 无填充");

		GetStatus(_key).loadFailTimes += 2;
		StopWait(_key);
		OnInitStatusChange(_key, InitizeStatus.FAIL);
		AdController.getInstance().SendLog(_key, GetChannel(), mPosition, GetChannel().GetName() + "_" + _key.name() + "_nofill");
	}

	protected void OnAdClose(PushType _key) {
		logI(_key + " 关闭");

		if (_key == PushType.AD || _key == PushType.Video) {
			hasVideoOrAdViewShowing = false;
		}
		ADCallBack.getInstance().onClose(GetChannel(), _key);
	}

	protected boolean isBannerViewAdded = false;

	public boolean isBannerAlreadyAdd() {
		return isBannerViewAdded;
	}

	// ----------------------------------------------//
	// Banner用的显示,Hide和Destroy
	// ----------------------------------------------//
	protected int mBannerWidth = 0;
	protected int mBannerHeight = 0;
	protected int mBannerXOffset = 0;
	protected int mBannerYOffset = 0;

	/**
	 * Creates a MATCH_PARENT RelativeLayout over the activity content on first use; every call
	 * also makes it visible. It adds and changes views, so it belongs on the UI thread.
	 */
	protected static RelativeLayout GetBannerContainer() {
		if (layout == null) {
			Activity act = AdSDKApi.GetContext();
			layout = new RelativeLayout(act);
			ViewGroup.LayoutParams rootParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			act.addContentView(layout, rootParam);
		}
		layout.setVisibility(View.VISIBLE);
		return layout;
	}

	public void ShowBanner(int position, int _width, int _height, int _xOffset, int _yOffset) {
		if (!IsAlreadyInitialized(PushType.Banner)) {
			InitBanner(null);
		}

		ChannelStatus mChannelStatus = GetStatus(PushType.Banner);
		mChannelStatus.mPosition = position;
		this.mPosition = position;
		boolean isSizeChanged = false;

		// A size change counts only when a size was set before: from 0x0 nothing counts, while
		// 320x50 to 320x100 does.
		if (mBannerWidth != 0 && mBannerHeight != 0) {
			if (mBannerWidth != _width || mBannerHeight != _height) {
				isSizeChanged = true;
			}
		}

		this.mBannerWidth = _width;
		this.mBannerHeight = _height;
		this.mBannerXOffset = _xOffset;
		this.mBannerYOffset = _yOffset;

		if (mCurrentBannerChannel != null) {
			logI(">>>>mCurrentBannerChannel=" + mCurrentBannerChannel.GetChannel());
		} else {
			logI(">>>>mCurrentBannerChannel=null");
		}
		logI(">>>>this=" + GetChannel());
		logI(">>>>isSizeChanged=" + isSizeChanged);

		if (mCurrentBannerChannel != null) {
			try {
				if (mCurrentBannerChannel == this) {
					// 大小没有改变的话直接调整位置即可
					if (!isSizeChanged) {
						// Reuses the existing banner view, the container's first child, by moving
						// it: the left margin is the x offset and the bottom margin the y offset.
						RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) GetBannerContainer().getChildAt(0).getLayoutParams();
						param.setMargins(mBannerXOffset, 0, 0, mBannerYOffset);
						GetBannerContainer().getChildAt(0).setLayoutParams(param);
						GetBannerContainer().forceLayout();
					} else {
						// A new size needs a fresh view, so the current banner is destroyed;
						// DestroyBanner clears mCurrentBannerChannel, which is set back to this
						// channel at the end.
						mCurrentBannerChannel.DestroyBanner();
					}
				} else {
					mCurrentBannerChannel.DestroyBanner();
				}
			} catch (Exception e) {
				// Exceptions, such as a NullPointerException from a container with no child, are
				// only printed, so the banner is still resumed below.
				e.printStackTrace();
			}
		}
		ResumeBanner();
		mCurrentBannerChannel = this;
	}

	public void HideBanner() {
		Logger.d(">>>>HideBanner");
		// Hide, show and destroy are posted to the main-looper handler, so they can be called from
		// any thread and run on the UI thread in order.
		GetHandler().sendEmptyMessage(MSG_HIDE_BANNER);
	}

	public void DestroyBanner() {
		Logger.d(">>>>DestroyBanner");
		// Ownership is cleared at once, while hiding the container and OnDestroyBanner run later
		// on the main thread.
		GetHandler().sendEmptyMessage(MSG_DESTROY_BANNER);
		mCurrentBannerChannel = null;
	}

	public void OnDestroyBanner() {
		Logger.d(">>>>OnDestroyBanner");
		isBannerLoaded = false;
	}

	public void ResumeBanner() {
		Logger.d(">>>>ResumeBanner");
		GetHandler().sendEmptyMessage(MSG_SHOW_BANNER);
	}

	private boolean isBannerLoaded = false;

	public boolean HasBannerShow() {
		// True only when a banner load was reported and the shared container exists and is
		// visible.
		return isBannerLoaded && layout != null && layout.getVisibility() == View.VISIBLE;
	}

	// ----------------------------------------------//
	// 等待时机
	// ----------------------------------------------//
	protected void WaitFor(PushType _key) {
		Logger.d("WaitFor:" + GetChannel() + " , " + _key);

		// Set when a show is asked for before the ad is ready; OnAdLoaded repeats the show when it
		// is set, and display, completion, skip, play error and no-fill clear it.
		GetStatus(_key).isWaitForShow = true;
	}

	protected boolean IsWait(PushType _key) {
		return GetStatus(_key).isWaitForShow;
	}

	private void StopWait(PushType _key) {
		GetStatus(_key).isWaitForShow = false;
	}

	// ----------------------------------------------//
	// 超限次数判断
	// ----------------------------------------------//
	public boolean IsErrorMax(PushType _key) {
		return GetStatus(_key).loadFailTimes >= MAX_FAIL_TIME_ALLOW;
	}

	/**
	 * Built lazily on the main looper, one per channel; its messages act on this channel's state
	 * and on the shared banner container.
	 */
	private Handler GetHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_INTI_VIDEO_TIME_OUT:
						logE("视频初始化超时");
						// 初始化超时
						OnInitStatusChange(PushType.Video, InitizeStatus.TIMEOUT);
						AdController.getInstance().SendLog(PushType.Video, GetChannel(), mPosition, "Video Init Timeout(15s)");
						break;
					case MSG_INTI_AD_TIME_OUT:
						logE("插屏初始化超时");
						// 初始化超时
						OnInitStatusChange(PushType.AD, InitizeStatus.TIMEOUT);
						AdController.getInstance().SendLog(PushType.AD, GetChannel(), mPosition, "AD Init Timeout(10s)");
						break;
					case MSG_HIDE_BANNER:
						if (layout != null) {
							layout.setVisibility(View.GONE);
						}
						break;
					case MSG_SHOW_BANNER:
						if (layout != null) {
							layout.setVisibility(View.VISIBLE);
						}
						break;
					case MSG_INTI_BANNER_TIME_OUT:
						logE("Banner初始化超时");
						// 初始化超时
						OnInitStatusChange(PushType.Banner, InitizeStatus.TIMEOUT);
						AdController.getInstance().SendLog(PushType.Banner, GetChannel(), mPosition, "Banner Init Timeout(10s)");
						break;
					case MSG_DESTROY_BANNER:
						if (layout != null) {
							layout.setVisibility(View.GONE);
						}
						OnDestroyBanner();
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
		return mHandler;
	}

}
