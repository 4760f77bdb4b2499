package com.brarefen.xiaoxiongnote.data.source.net;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The account server. Every body is JSON, and every answer carries a code, 200 for success, with
 * msg otherwise.
 */
public interface MainNetService {

    @POST("user/login")
    Observable<JsonObject> signIn(@Body RequestBody body);

    @POST("user/register")
    Observable<JsonObject> signUp(@Body RequestBody body);

    @POST("sms/send")
    Observable<JsonObject> sendCode(@Body RequestBody body);

    @POST("user/active_phone")
    Observable<JsonObject> activePhone(@Header("token") String token, @Body RequestBody body);

    @POST("user/reset_password")
    Observable<JsonObject> resetPassword(@Body RequestBody body);
}
