/*
 * Wraps the ad SDK behind one lazily created singleton. init stores a Config and starts the SDK,
 * and each load method then reads a placement ID from that Config, so a successful init must come
 * first. Banner and interstitial ads are kept in maps under a caller key, so destroyBanner and
 * destoryChapinAd can release them later, and the interstitial receive callbacks look the ad up by
 * that key before showing it. The reward video is held in one field that is reused until a
 * completion, close or error callback clears it.
 */
package com.lorvovio.lib_gdtad.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.lorvovio.lib_gdtad.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 广告工具类
 */
public class AdShowUtils {
    private String TAG = AdShowUtils.class.getSimpleName();
    /**
     * Null until init succeeds. Every load method dereferences it, so each one needs a successful
     * init first.
     */
    private Config mConfig = null;
    /**
     * One counter shared by all base keys, so generated keys stay unique for the life of the
     * instance even across different bases; it only grows.
     */
    private int chapin_key_index = 0; //声明插屏广告的key租次数
    /**
     * Maps each base key to every key getChapinAdKey has generated for it. The shown code only
     * adds entries and never removes them.
     */
    private HashMap<String, List<String>> chapin_ad_keys = new HashMap<>(); //维护一个表,用来区分插屏广告

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static AdShowUtils mInstance;

    public AdInitStatus getInitStatus() {
        return initStatus;
    }

    /**
     * init moves this from UNINIT to INIT_ERROR on an empty app ID. Otherwise it goes to INIT_ING
     * and is replaced by INIT_ED within the same call.
     */
    private AdInitStatus initStatus = AdInitStatus.UNINIT;

    /**
     * The outer null check avoids taking the lock after creation. The inner check makes sure two
     * threads racing on first use still create only one instance.
     */
    public static AdShowUtils getInstance() {
        if (mInstance == null) {
            synchronized (AdShowUtils.class) {
                if (mInstance == null) {
                    mInstance = new AdShowUtils();
                }
            }
        }
        return mInstance;
    }

    private AdShowUtils() {
    }

    /**
     * 初始化广告配置
     * @param context 上线文Context.getApplicationContext()
     * @param config 配置
     */
    public void init(Context context, Config config, int channel) {
        // A Config built without setAPPID holds an empty string, which isEmpty catches, and the
        // null check covers setAPPID(null). On this path mConfig keeps its previous value.
        if (config.getAppID() == null || config.getAppID().isEmpty()) {
            initStatus = AdInitStatus.INIT_ERROR;
            Log.e(TAG, "please set ad config");
            return;
        }
        initStatus = AdInitStatus.INIT_ING;
        GDTAdSdk.init(context, config.getAppID());
        GlobalSetting.setChannel(channel);
        GlobalSetting.setEnableMediationTool(true);

        // mConfig is stored only after the SDK calls return. If one of them throws, mConfig is
        // unchanged and the status stays at INIT_ING.
        initStatus = AdInitStatus.INIT_ED;
        mConfig = config;
        Log.d(TAG, "ad config is init");
    }

    private UnifiedInterstitialAD globalInterstitialAd = null;
    /**
     * Non-null while a reward video is in use. loadRewardVideoAd reuses it, and its completion,
     * close and error callbacks set it back to null so the next call builds a new one.
     */
    private RewardVideoAD globalRewardVideoAD = null;

    /**
     * At most one banner per key, because loadBannerAd destroys any banner already stored under
     * that key before storing the new one.
     */
    private final Map<String, UnifiedBannerView> bannerMap = new HashMap<>();
    /**
     * Holds both half and full interstitials under the caller's key. Each receive callback shows
     * whatever ad is in the map under its key at that moment, which is not necessarily the
     * instance that callback was created with.
     */
    private final Map<String, UnifiedInterstitialAD> interactionAdMap = new HashMap<>();

    public void destroyBanner(String tag) {
        try {
            // Null or empty tags and unknown tags do nothing. If destroy throws, the exception is
            // only printed and the entry is not removed, because remove is skipped.
            if (TextUtils.isEmpty(tag)) {
                return;
            }

            if (bannerMap.containsKey(tag)) {
                UnifiedBannerView bannerView = bannerMap.get(tag);
                if (bannerView != null) {
                    bannerView.destroy();
                }
                bannerMap.remove(tag);
                Log.d(TAG, "--------------------移除TAG为" + tag + "的banner广告了--------------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取插屏广告的Key
     */
    public String getChapinAdKey(String key) {

        // Keys come from the shared counter, not from the list size. On a fresh instance, "a"
        // gives "a_0", then "b" gives "b_1", then "a" gives "a_2", and the list under "a" becomes
        // [a_0, a_2].
        List<String> keys = chapin_ad_keys.get(key);
        if (keys == null) {
            keys = new ArrayList<String>();
            chapin_ad_keys.put(key, keys);
        }
        String chapinKey = key + "_" + chapin_key_index;
        keys.add(chapinKey);
        chapin_key_index++;
        return chapinKey;
    }

    public void destoryChapinAd(String tag) {
        try {
            // Uses the same guard as destroyBanner: null, empty or unknown tags do nothing, and a
            // throw from destroy is printed and skips the removal.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            if (interactionAdMap.containsKey(tag)) {
                UnifiedInterstitialAD interactionAd = interactionAdMap.get(tag);
                if (interactionAd != null) {
                    interactionAd.destroy();
                }
                // A load still in flight for this tag then finds no entry in onADReceive and is not
                // shown.
                interactionAdMap.remove(tag);
                Log.d(TAG, "--------------------移除TAG为" + tag + "的插屏广告了--------------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadSplashAd(Activity activity,
                             ViewGroup adContainer,
                             SplashAdStatusListener listener) {
        System.currentTimeMillis();
        // With no splash ID the listener is told to continue at once, so the caller does not wait
        // for an ad that cannot be requested.
        if (mConfig.getSplashID() == null || mConfig.getSplashID().isEmpty()) {
            if (listener != null) {
                listener.jumpToMainScene();
            }
            return;
        }
        // Dismissal and no-ad both end in jumpToMainScene, so the caller moves on whether the ad
        // showed or failed; the other callbacks only log. Passing null for fetchDelay becomes 0 in
        // getSplashAd.
        SplashAD splashAd = getSplashAd(activity, mConfig.getSplashID(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i(TAG, "SplashADDismissed");
                if (listener != null) {
                    listener.jumpToMainScene();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    Log.d(TAG, "fetchSplashAD onNoAd error:" + adError.getErrorMsg());
                    listener.jumpToMainScene();
                }
            }

            @Override
            public void onADPresent() {
                Log.i(TAG, "SplashADPresent");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "SplashADClicked " + "clickUrl");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.i(TAG, "onADTick ");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "SplashADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.d(TAG, "onADLoaded");
            }
        }, null);
        // Fetches the ad and shows it full screen inside adContainer in one call.
        splashAd.fetchFullScreenAndShowIn(adContainer);
    }

    /**
     * Converts a null fetchDelay to 0 before constructing SplashAD.
     */
    protected SplashAD getSplashAd(Activity activity, String posId, SplashADListener adListener, Integer fetchDelay) {
        Log.d(TAG, "getSplashAd: " + "BiddingToken ");
        return new SplashAD(activity, posId, adListener, fetchDelay == null ? 0 : fetchDelay);
    }

    /**
     * Called when the splash flow ends: after dismissal, after a no-ad result, or when no splash
     * ID is configured.
     */
    public interface SplashAdStatusListener {
        void jumpToMainScene();
    }

    /**
     * Width is the full display width and height is width / 6.4, rounded. A display 1080 pixels
     * wide gives a banner of 1080 x 169, since 168.75 rounds up.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    /**
     * Builds a fresh dev extra map with a single custom_key entry naming the ad type, on a new
     * LoadAdParams for each call.
     */
    private LoadAdParams getLoadAdParams(String entryKey) {
        Map<String, String> devInfo = new HashMap<>();
        devInfo.put("custom_key", entryKey);
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(devInfo);
        return loadAdParams;
    }

    public void loadBannerAd(Activity activity, String key, ViewGroup adContainer) {
        // The banner listener only logs, so the caller gets no signal of success or failure. The
        // view is added to adContainer before loadAD is called.
        UnifiedBannerView bannerView = new UnifiedBannerView(activity,
                mConfig.getBannerID(),
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg());
                        Log.d(TAG, "loadBannerAd " + msg);
                    }

                    @Override
                    public void onADReceive() {
                        Log.i(TAG, "loadBannerAd onADReceive");
                    }

                    @Override
                    public void onADExposure() {
                        Log.i(TAG, "loadBannerAd onADExposure");
                    }

                    @Override
                    public void onADClosed() {
                        Log.i(TAG, "loadBannerAd onADClosed");
                    }

                    @Override
                    public void onADClicked() {
                        Log.i(TAG, "loadBannerAd onADClicked");
                    }

                    @Override
                    public void onADLeftApplication() {
                        Log.i(TAG, "loadBannerAd onADLeftApplication");
                    }
                });
        bannerView.setLoadAdParams(getLoadAdParams("banner"));
        adContainer.addView(bannerView, getUnifiedBannerLayoutParams(activity));
        // Registered under key so destroyBanner(key) can reach it; a second load with the same key
        // destroys the earlier view first.
        destroyBanner(key);
        bannerMap.put(key, bannerView);
        bannerView.loadAD();
    }

    public void loadChapinAD(Activity activity, String key) {
        // Uses the half ID and shows the received ad as a popup. There is no listener parameter,
        // so the caller hears nothing about failures or closes.
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(activity, mConfig.getChapinHalfID(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d(TAG, "loadChapinAdAsShow onADReceive");
                UnifiedInterstitialAD interactionAd = interactionAdMap.get(key);
                if (interactionAd != null) {
                    interactionAd.showAsPopupWindow();
                }
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "loadInteractionHalfAdAsShow onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                Log.i(TAG, "loadInteractionHalfAdAsShow onNoAD error:" + msg);
            }

            @Override
            public void onADOpened() {
                Log.i(TAG, "loadInteractionHalfAdAsShow onADOpened");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "loadInteractionHalfAdAsShow onADExposure");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "loadInteractionHalfAdAsShow onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "loadInteractionHalfAdAsShow onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "loadInteractionHalfAdAsShow onADClosed");
            }

            @Override
            public void onRenderSuccess() {
                Log.i(TAG, "loadInteractionHalfAdAsShow onRenderSuccess，建议在此回调后再调用展示方法");
            }

            @Override
            public void onRenderFail() {
                Log.i(TAG, "loadInteractionHalfAdAsShow onRenderFail");
            }
        });
        // Stored before loadAD so onADReceive, which looks the ad up by key rather than using iad,
        // can find it.
        interactionAdMap.put(key, iad);
        iad.setLoadAdParams(getLoadAdParams("interstitial"));
        // Every media callback is empty, so video progress and video errors are ignored.
        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long durationMillis) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });
        iad.loadAD();
    }
    /*
     * 插屏广告
     *  */

    public void loadChapinFull(Activity activity, String key, InteractionFullListener listener) {
        // Works like loadChapinAD but uses the full ID and showFullScreenAD on the same activity,
        // and it reports to the listener. onNoAD calls onAdLoadError, while onADClosed and
        // onRenderFail both call onAdClose, so the caller sees a render failure as a close.
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(activity, mConfig.getChapinFullID(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d(TAG, "loadChapinAdAsShow onADReceive");
                UnifiedInterstitialAD interactionAd = interactionAdMap.get(key);
                if (interactionAd != null) {
                    interactionAd.showFullScreenAD(activity);
                }
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "loadInteractionFullAdAsShow onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                if (listener != null) {
                    listener.onAdLoadError();
                }
                Log.i(TAG, "loadInteractionFullAdAsShow onNoAD error:" + msg);
            }

            @Override
            public void onADOpened() {
                Log.i(TAG, "loadInteractionFullAdAsShow onADOpened");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "loadInteractionFullAdAsShow onADExposure");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "loadInteractionFullAdAsShow onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "loadInteractionFullAdAsShow onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "loadInteractionFullAdAsShow onADClosed");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onRenderSuccess() {
                Log.i(TAG, "loadInteractionFullAdAsShow onRenderSuccess，建议在此回调后再调用展示方法");
            }

            @Override
            public void onRenderFail() {
                Log.i(TAG, "loadInteractionFullAdAsShow onRenderFail 渲染失败");
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long durationMillis) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });
        // Stored after the media listener is set but still before loadFullScreenAD, so onADReceive
        // can find it by key.
        interactionAdMap.put(key, iad);
        iad.setLoadAdParams(getLoadAdParams("full_screen_interstitial"));
        iad.loadFullScreenAD();
    }

    /**
     * 播放激励视频
     */
    public void loadRewardVideoAd(Activity activity, final RewardAdCompleteListener listener) {
        Log.d(TAG, "loadRewardVideoAd ad=" + mConfig.getRewardVideoID());
        // A new RewardVideoAD is built only when the field is null. While an earlier one is still
        // held, this call calls loadAD on it again with its original activity and listener, and
        // the listener passed now is not attached.
        if (globalRewardVideoAD == null) {
            globalRewardVideoAD = new RewardVideoAD(activity,
                    mConfig.getRewardVideoID(),
                    new RewardVideoADListener() {
                        @Override
                        public void onADLoad() {
                            // Shows as soon as loading finishes, through the field, so it needs
                            // the field to be still set when this callback runs.
                            globalRewardVideoAD.showAD();
                            Log.d(TAG, "loadRewardVideoAd onADLoad");
                        }

                        @Override
                        public void onVideoCached() {
                            Log.d(TAG, "loadRewardVideoAd onVideoCached");
                        }

                        @Override
                        public void onADShow() {
                            Log.d(TAG, "loadRewardVideoAd onADShow");
                        }

                        @Override
                        public void onADExpose() {
                            Log.d(TAG, "loadRewardVideoAd onADExpose");
                        }

                        @Override
                        public void onReward(Map<String, Object> map) {
                            Log.d(TAG, "loadRewardVideoAd onReward");
                        }

                        @Override
                        public void onADClick() {
                            Log.d(TAG, "loadRewardVideoAd onADClick");
                        }

                        @Override
                        public void onVideoComplete() {
                            // Completion and close each clear the field and notify the listener on
                            // their own. If the SDK reports both for one video, the caller gets
                            // onVideoComplete and then onAdClose.
                            globalRewardVideoAD = null;
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onADClose() {
                            globalRewardVideoAD = null;
                            if (listener != null) {
                                listener.onAdClose();
                            }
                            Log.d(TAG, "loadRewardVideoAd onADClose");
                        }

                        @Override
                        public void onError(AdError adError) {
                            // Clearing the field on error makes the next loadRewardVideoAd build a
                            // fresh ad instead of calling loadAD on the failed one again.
                            globalRewardVideoAD = null;
                            if (listener != null) {
                                listener.onAdLoadError();
                            }
                            String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                                    adError.getErrorCode(), adError.getErrorMsg());
                            Log.d(TAG, "loadRewardVideoAd onError error:" + msg);
                        }
                    });
            globalRewardVideoAD.setLoadAdParams(getLoadAdParams("reward_video"));
        }
        globalRewardVideoAD.loadAD();
    }

    /**
     * loadRewardVideoAd maps the SDK's onVideoComplete, onADClose and onError to the matching
     * methods here; the SDK's onReward callback only logs.
     */
    public interface RewardAdCompleteListener {
        void onSkippedVideo(); //视频中跳过

        void onVideoComplete(); //视频播放完成

        void onAdClose();

        void onAdLoadError();
    }

    /**
     * Set only by init and read through getInitStatus.
     */
    public enum AdInitStatus {
        /**
         * 未初始化
         */
        UNINIT,
        /**
         * 初始化中
         */
        INIT_ING,
        /**
         * 初始化完成
         */
        INIT_ED,
        /**
         * 初始化错误
         */
        INIT_ERROR,
    }

    /**
     * loadChapinFull calls onAdLoadError when there is no ad, and onAdClose on a close or a render
     * failure.
     */
    public interface InteractionFullListener {
        void onSkippedVideo(); //视频中跳过

        void onVideoComplete(); //视频播放完成

        void onAdClose();

        void onAdLoadError();
    }
}
