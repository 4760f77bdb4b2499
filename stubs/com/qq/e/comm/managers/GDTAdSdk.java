// Stand-in for the ad SDK, which cannot be had here: it never has an ad.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    /**
     * Nothing to set up: there is no ad service.
     */
    public static void init(Context context, String appId) {
    }
}
