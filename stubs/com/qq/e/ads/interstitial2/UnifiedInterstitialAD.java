// Stand-in for the ad SDK, which cannot be had here: it never has an ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    /**
     * Answers onNoAD on the main thread.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.NO_AD);
            }
        });
    }

    /**
     * Answers onNoAD on the main thread, like loadAD.
     */
    public void loadFullScreenAD() {
        loadAD();
    }

    /**
     * Never reached: no ad is ever received.
     */
    public void showAsPopupWindow() {
    }

    /**
     * Never reached: no ad is ever received.
     */
    public void showFullScreenAD(Activity activity) {
    }

    /**
     * Nothing to release: the stand-in holds no ad.
     */
    public void destroy() {
    }
}
