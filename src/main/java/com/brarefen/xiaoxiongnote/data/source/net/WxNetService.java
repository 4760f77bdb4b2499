package com.brarefen.xiaoxiongnote.data.source.net;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The third-party sign-in server: exchanges an authorization code for access_token and openid.
 */
public interface WxNetService {

    @GET("sns/oauth2/access_token")
    Observable<JsonObject> getToken(@Query("appid") String appId,
                                    @Query("secret") String secret,
                                    @Query("code") String code,
                                    @Query("grant_type") String grantType);
}
