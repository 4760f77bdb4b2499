/*
 * Talks to the account service for a password reset and runs the resend countdown. getCode starts
 * the shared codeTimer and posts the phone to sendCode; commit posts phone, code and new password
 * to resetPassword. Both build a JSON body, run the request on the io scheduler and handle the
 * reply on the main thread. Replies carry a numeric code and a msg, and only code 200 is treated
 * as success. takeView attaches the timer callback and dropView removes it, so only ticks between
 * those two calls reach the screen.
 */
package com.brarefen.xiaoxiongnote.view.page.forgot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.brarefen.xiaoxiongnote.data.source.net.MainNetService;
import com.brarefen.xiaoxiongnote.data.source.other.CodeTimer;
import com.brarefen.xiaoxiongnote.util.AesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the reset code and the new password. Every callback checks view for null, because timer
 * ticks and network replies can arrive after dropView.
 */
public class ForgotActivityPresenter extends ForgotActivityContract.Presenter {
    /**
     * Log tag for the raw server replies.
     */
    private static final String TAG = ForgotActivityPresenter.class.getSimpleName();

    private ForgotActivityContract.View view;

    /**
     * Forwards each tick from codeTimer to the view; held in a field so the same instance can be
     * set in takeView and cleared in dropView.
     */
    private CodeTimer.Callback callback = new CodeTimer.Callback() {
        @Override
        public void onTime(int s) {
            if (view != null)
                view.showTimer(s);
        }
    };

    public ForgotActivityPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(ForgotActivityContract.View view, Bundle bundle) {
        this.view = view;
        // Ticks reach the view only from this point on.
        codeTimer.setCallback(callback);
    }

    @Override
    public void dropView() {
        codeTimer.setCallback(null);
        view = null;
    }

    @Override
    public void resumeView() {

    }

    @Override
    public void pauseView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void commit(String phone, String code, String pwd) {
        // Phone and password are encrypted like on sign-up; the code is sent as typed.
        String json = "";
        // If building the object fails, json stays an empty string and that body is still sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", AesUtils.encrypt(phone, "YOUR_APP_ID"));
            jsonObject.put("code", code);
            jsonObject.put("password", AesUtils.encrypt(pwd, "YOUR_APP_ID"));
            // is_encrypt is set to 1 to go with the encrypted phone and password above.
            jsonObject.put("is_encrypt", 1);
            jsonObject.put("app_id", "YOUR_APP_ID");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is marked as JSON; getCode builds its body the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // A new service proxy is created from mainRetrofit on each call.
        mainRetrofit.create(MainNetService.class).resetPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading shows as soon as the subscription starts and is cancelled in
                        // both onNext and onError.
                        if (view != null)
                            view.showLoading();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Log.d(TAG, jsonObject.toString());
                        if (view != null)
                            view.cancelLoading();
                        // Only code 200 counts as success. Any other value shows the server's msg.
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 200) {
                            if (view != null) {
                                view.showMessage("密码已重置");
                                // The message is shown before succeed finishes the activity; the
                                // toast stays up after the screen closes.
                                view.succeed();
                            }
                        } else {
                            // msg is read only on failure and shown unchanged.
                            String msg = jsonObject.get("msg").getAsString();
                            if (view != null)
                                view.showMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.cancelLoading();
                            view.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getCode(String phone) {
        // The countdown starts before the request is sent, as on the bind screen.
        codeTimer.startTimer();
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", AesUtils.encrypt(phone, "YOUR_APP_ID"));
            jsonObject.put("tid", 2);
            jsonObject.put("is_encrypt", 1);
            jsonObject.put("app_id", "YOUR_APP_ID");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // No loading dialog here; the running countdown is the only feedback until the reply.
        mainRetrofit.create(MainNetService.class).sendCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Log.d(TAG, jsonObject.toString());
                        // Same rule as commit: 200 shows a sent notice, anything else the server's
                        // msg, and the countdown keeps running either way.
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 200) {
                            if (view != null)
                                view.showMessage("已发送");
                        } else {
                            String msg = jsonObject.get("msg").getAsString();
                            if (view != null)
                                view.showMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request also leaves the countdown running, so another code can
                        // be requested only once it reaches 0.
                        if (view != null) {
                            view.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
