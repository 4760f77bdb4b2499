/*
 * Presenter for the bind screen. getCode starts a countdown and posts an encrypted phone number to
 * request a code. commit posts the encrypted phone, the code and a stored token to activate the
 * phone. Both calls build a JSON body, run on an IO thread and handle the reply on the main
 * thread; a code of 200 means success, and any other reply shows the server's msg. The view and
 * the timer callback are attached together in takeView and cleared together in dropView.
 */
package com.brarefen.xiaoxiongnote.view.page.bind;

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

public class BindActivityPresenter extends BindActivityContract.Presenter {
    private static final String TAG = BindActivityPresenter.class.getSimpleName();
    /**
     * This is null after dropView, so every callback checks it: timer ticks and network replies
     * can arrive after the activity has gone.
     */
    private BindActivityContract.View view;

    /**
     * Registered on the inherited codeTimer in takeView and removed in dropView. It forwards each
     * tick's remaining seconds to showTimer.
     */
    private CodeTimer.Callback callback = new CodeTimer.Callback() {
        @Override
        public void onTime(int s) {
            if (view != null)
                view.showTimer(s);
        }
    };

    public BindActivityPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(BindActivityContract.View view, Bundle bundle) {
        this.view = view;
        codeTimer.setCallback(callback);
        init();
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

    /**
     * Pre-fills the phone field with the number held by the inherited spHelper.
     */
    private void init() {
        if (view != null) {
            view.showPhone(spHelper.getPhone());
        }
    }

    @Override
    public void commit(String phone, String code) {
        // The phone is encrypted with AesUtils, using the same string that is sent as app_id.
        // is_encrypt 1 goes with the encrypted value, while the code is sent as plain text.
        String phoneAES = AesUtils.encrypt(phone, "YOUR_APP_ID");
        MainNetService mainNetService = mainRetrofit.create(MainNetService.class);
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phoneAES);
            jsonObject.put("code", code);
            jsonObject.put("is_encrypt", 1);
            jsonObject.put("app_id", "YOUR_APP_ID");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The token comes from spHelper. subscribeOn(io) keeps the request off the UI thread, and
        // observeOn(mainThread) lets the callbacks touch views.
        mainNetService.activePhone(spHelper.getToken(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator shown here is cancelled in both onNext and
                        // onError, so it closes on either outcome.
                        if (view != null)
                            view.showLoading();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Log.d(TAG, jsonObject.toString());
                        if (view != null)
                            view.cancelLoading();
                        // Reads the numeric code field. On 200 a success message is shown and
                        // succeed finishes the activity; any other value shows the reply's msg,
                        // and the screen stays open.
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 200) {
                            if (view != null) {
                                view.showMessage("激活成功");
                                view.succeed();
                            }
                        } else {
                            String msg = jsonObject.get("msg").getAsString();
                            if (view != null)
                                view.showMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.cancelLoading();
                            // The throwable's message is shown as-is, for example a network
                            // failure text.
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
        String phoneAES = AesUtils.encrypt(phone, "YOUR_APP_ID");
        // The countdown starts before the request is built, so it runs whether or not the send
        // succeeds.
        codeTimer.startTimer();
        MainNetService mainNetService = mainRetrofit.create(MainNetService.class);
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phoneAES);
            jsonObject.put("tid", 2);
            jsonObject.put("is_encrypt", 1);
            jsonObject.put("app_id", "YOUR_APP_ID");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        mainNetService.sendCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    // Unlike commit, no loading indicator is shown here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Log.d(TAG, jsonObject.toString());
                        // 200 shows a sent confirmation; any other code shows the server's msg.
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
