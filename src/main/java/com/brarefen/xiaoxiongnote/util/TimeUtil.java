package com.brarefen.xiaoxiongnote.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting.
 */
public class TimeUtil {

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern in the default locale and time
     * zone.
     */
    public static String getFormatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Formats seconds as minutes and seconds, so 75 gives "01:15".
     */
    public static String getDurationTime(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
