package com.brarefen.xiaoxiongnote.data.source.net;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The config server, asked for this package's keys at start.
 */
public interface KeyNetService {

    @GET("app/keys")
    Observable<JsonObject> getKeys(@Query("package") String packageName);
}
