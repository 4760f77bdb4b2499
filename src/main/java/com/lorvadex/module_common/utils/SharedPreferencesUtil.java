/*
 * Reads and writes two booleans in the private preferences file named by NAME; writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.lorvadex.module_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags the common module keeps across launches: privacy consent and whether the permission
 * prompt has been shown.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "module_common";
    private static final String KEY_AGREE_PRIVACY = "agree_privacy";
    private static final String KEY_SHOW_PERMISSION = "show_permission";

    /**
     * Each call looks up the same named file, so all methods share one store.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * False until setArgeePrivacy stores true.
     */
    public static boolean getArgeePrivacy(Context context) {
        return get(context).getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public static void setArgeePrivacy(Context context, boolean agree) {
        get(context).edit().putBoolean(KEY_AGREE_PRIVACY, agree).apply();
    }

    public static void setShowPermission(Context context, boolean show) {
        get(context).edit().putBoolean(KEY_SHOW_PERMISSION, show).apply();
    }
}
