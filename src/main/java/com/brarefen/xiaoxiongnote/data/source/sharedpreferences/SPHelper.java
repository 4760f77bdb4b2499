/*
 * Wraps one private SharedPreferences file with typed getters and setters, each tied to a fixed
 * key. Getters return a default when the key is unset, and setters save with apply, which writes
 * in the background. Lock flags are kept per id under "lock_" plus the id. Some values, such as
 * the name and user id, have only setters here, and the ex* values have only getters.
 */
package com.brarefen.xiaoxiongnote.data.source.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: the signed-in account, VIP state, review and lock flags, and the
 * server config (the ex* values), which are read with their defaults until the server sets them.
 */
public class SPHelper {
    private static final String NAME = "sp_helper";

    private static SPHelper instance;

    private final Context context;
    private final SharedPreferences sp;

    private SPHelper(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance for the application.
     */
    public static synchronized SPHelper getInstance(Context context) {
        // Rebuilds the helper when the application context differs from the stored one; the
        // preferences are opened again by the same name.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SPHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String getToken() {
        // Returns "" rather than null when no token was saved; the phone getter works the same
        // way.
        return sp.getString("token", "");
    }

    public void setToken(String token) {
        sp.edit().putString("token", token).apply();
    }

    public String getPhone() {
        return sp.getString("phone", "");
    }

    public void setPhone(String phone) {
        sp.edit().putString("phone", phone).apply();
    }

    public void setName(String name) {
        sp.edit().putString("name", name).apply();
    }

    public void setUserId(int userId) {
        sp.edit().putInt("user_id", userId).apply();
    }

    public void setShareId(String shareId) {
        sp.edit().putString("share_id", shareId).apply();
    }

    public void setAlreadyCoupon(boolean alreadyCoupon) {
        sp.edit().putBoolean("already_coupon", alreadyCoupon).apply();
    }

    public int getVipType() {
        return sp.getInt("vip_type", 0);
    }

    public void setVipType(int vipType) {
        sp.edit().putInt("vip_type", vipType).apply();
    }

    public int getVipDays() {
        // Defaults to -1, not 0, so an unset day count can be told apart from a stored 0.
        return sp.getInt("vip_days", -1);
    }

    public void setVipDays(int vipDays) {
        sp.edit().putInt("vip_days", vipDays).apply();
    }

    public boolean getAlreadyPing() {
        return sp.getBoolean("already_ping", false);
    }

    public void setAlreadyPing(boolean alreadyPing) {
        sp.edit().putBoolean("already_ping", alreadyPing).apply();
    }

    public boolean getLock(String id) {
        // Each id gets its own key, so id "3" is kept as "lock_3"; an id never set reads as false.
        return sp.getBoolean("lock_" + id, false);
    }

    public void setLock(String id, boolean lock) {
        sp.edit().putBoolean("lock_" + id, lock).apply();
    }

    public boolean exIsPingOpen() {
        return sp.getBoolean("ex_ping_open", false);
    }

    public boolean exIsPayOpen() {
        return sp.getBoolean("ex_pay_open", false);
    }

    /**
     * Ads and ad style 1 default to on, while ping, pay and style 2 default to off. Before any
     * value is stored, these getters therefore report ads on in style 1 with the review and pay
     * switches off. The free time defaults to 3.
     */
    public boolean exIsAdOpen() {
        return sp.getBoolean("ex_ad_open", true);
    }

    public boolean exIsAdStyle1() {
        return sp.getBoolean("ex_ad_style1", true);
    }

    public boolean exIsAdStyle2() {
        return sp.getBoolean("ex_ad_style2", false);
    }

    public int exGetFreeTime() {
        return sp.getInt("ex_free_time", 3);
    }

    public Ping exGetPingContent() {
        // Builds a new Ping on each call; each text falls back to a built-in Chinese default when
        // unset.
        Ping ping = new Ping();
        ping.title = sp.getString("ex_ping_title", "好评鼓励");
        ping.msg = sp.getString("ex_ping_msg", "喜欢这个应用吗？去应用市场给个好评吧");
        ping.left = sp.getString("ex_ping_left", "以后再说");
        ping.right = sp.getString("ex_ping_right", "去好评");
        return ping;
    }

    /**
     * The review prompt's texts: title, message and the two buttons.
     */
    public static class Ping {
        public String title;
        public String msg;
        public String left;
        public String right;
    }
}
