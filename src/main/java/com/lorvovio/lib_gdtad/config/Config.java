/*
 * Holds the ad app ID and the placement IDs that AdShowUtils reads. Each setter returns this same
 * instance so calls can be chained, and every field starts as an empty string rather than null.
 */
package com.lorvovio.lib_gdtad.config;

public class Config {

    /**
     * A null or empty app ID makes AdShowUtils.init stop with INIT_ERROR before the SDK is
     * started.
     */
    private String mAppid = "";

    /**
     * A null or empty splash ID makes loadSplashAd skip the ad and call jumpToMainScene at once.
     */
    private String mSplashID = "";
    private String mBannerID = "";
    private String mChapinHalfID = "";
    private String mChapinFullID = "";
    private String RewardVideoID = "";

    public Config setAPPID(String appid) {
        this.mAppid = appid;
        return this;
    }

    public String getAppID() {
        return mAppid;
    }

    public Config setSplashID(String splashID) {
        this.mSplashID = splashID;
        return this;
    }

    public String getSplashID() {
        return mSplashID;
    }

    public Config setBannerID(String bannerID) {
        this.mBannerID = bannerID;
        return this;
    }

    public String getBannerID() {
        return mBannerID;
    }

    public Config setChapinHalfID(String chapinHalfID) {
        this.mChapinHalfID = chapinHalfID;
        return this;
    }

    public String getChapinHalfID() {
        return mChapinHalfID;
    }

    public Config setChapinFullID(String chapinFullID) {
        this.mChapinFullID = chapinFullID;
        return this;
    }

    public String getChapinFullID() {
        return mChapinFullID;
    }

    public String getRewardVideoID() {
        return RewardVideoID;
    }

    public Config setRewardVideoID(String rewardVideoID) {
        RewardVideoID = rewardVideoID;
        return this;
    }
}
