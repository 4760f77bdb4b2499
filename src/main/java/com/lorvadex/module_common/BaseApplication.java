/*
 * Base Application that publishes itself and its application context through static getters once
 * onCreate runs, calls the subclass's initThirdSdk only when the stored privacy consent is true,
 * and always calls initNormalSdkInfo afterwards.
 */
package com.lorvadex.module_common;

import android.app.Application;
import android.content.Context;

import com.lorvadex.module_common.utils.SharedPreferencesUtil;

public abstract class BaseApplication extends Application {
    /**
     * Null until onCreate runs; the same holds for application.
     */
    private static Context mContext;

    private boolean isShowHomeChapin = false;
    public static Context getContext() {
        return mContext;
    }
    public void setShowHomeChapin(boolean showHomeChapin) {
        isShowHomeChapin = showHomeChapin;
    }

    public boolean isShowHomeChapin() {
        return isShowHomeChapin;
    }

    private static BaseApplication application;

    public static BaseApplication getApplication() {
        return application;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        mContext = getApplicationContext();

        if (SharedPreferencesUtil.getArgeePrivacy(this)){
            initThirdSdk();
        }

        initNormalSdkInfo();
    }


    public abstract void initThirdSdk();
    public void initNormalSdkInfo(){

    }


}
