/*
 * Builds four Retrofit clients from base URLs held in string resources, each with Gson conversion
 * and an RxJava 2 call adapter, so service interfaces returning Observable<JsonObject> can be
 * created from them. getInstance builds them once per process, and the getters hand out those same
 * clients.
 */
package com.brarefen.xiaoxiongnote.data.source.net;

import android.content.Context;

import com.brarefen.xiaoxiongnote.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per server the app talks to, built once. The base URLs are settings in
 * res/values.
 */
public class RetrofitManager {
    private static RetrofitManager instance;

    private final Retrofit mainRetrofit;
    private final Retrofit keyRetrofit;
    private final Retrofit videoRetrofit;
    private final Retrofit wxRetrofit;

    private RetrofitManager(Context context) {
        mainRetrofit = build(context.getString(R.string.main_url));
        keyRetrofit = build(context.getString(R.string.key_url));
        videoRetrofit = build(context.getString(R.string.video_url));
        wxRetrofit = build(context.getString(R.string.wx_url));
    }

    /**
     * Unlike the other managers, this instance is never rebuilt for a different context. Only the
     * first call's application context is used to read the URLs.
     */
    public static synchronized RetrofitManager getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitManager(context.getApplicationContext());
        }
        return instance;
    }

    private static Retrofit build(String baseUrl) {
        // Retrofit requires a base URL ending in '/', so each resource value must end with one or
        // build throws IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getMainRetrofit() {
        return mainRetrofit;
    }

    public Retrofit getKeyRetrofit() {
        return keyRetrofit;
    }

    public Retrofit getVideoRetrofit() {
        return videoRetrofit;
    }

    public Retrofit getWxRetrofit() {
        return wxRetrofit;
    }
}
