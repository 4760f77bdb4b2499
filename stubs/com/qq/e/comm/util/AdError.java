// Stand-in for the ad SDK, which cannot be had here: it never has an ad.
package com.qq.e.comm.util;

/**
 * Why no ad came; the stand-in only ever reports NO_AD.
 */
public class AdError {
    public static final AdError NO_AD = new AdError(5004, "no ad (ad SDK stand-in)");

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
