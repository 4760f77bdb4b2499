package com.brarefen.xiaoxiongnote.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels for the screen's density.
 */
public class SizeUtil {

    /**
     * Rounds to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Converts through TypedValue, which truncates.
     */
    public static int dp2pxEx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
