/*
 * Asks the key service for keys tied to the app's package name and, whether the call succeeds or
 * fails, waits one second and then asks the view to go to the main screen. The only state is the
 * view reference, which takeView sets and dropView clears. The delayed step checks that reference,
 * so a destroyed screen is not called.
 */
package com.brarefen.xiaoxiongnote.view.page.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.brarefen.xiaoxiongnote.data.source.net.KeyNetService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivityPresenter extends SplashActivityContract.Presenter {
    private final static String TAG = SplashActivityPresenter.class.getSimpleName();


    private SplashActivityContract.View view;

    public SplashActivityPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(SplashActivityContract.View view, Bundle arguments) {
        this.view = view;
    }

    @Override
    public void dropView() {
        view = null;
    }

    @Override
    void initWithPermissions() {
        // The service is built from the inherited keyRetrofit on each call; the request runs on io
        // and its result is observed on the main thread.
        KeyNetService keyNetService = keyRetrofit.create(KeyNetService.class);

        keyNetService.getKeys("com.brarefen.xiaoxiongnote")
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject response) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The response content is not used; success and error both lead to toNext,
                        // so a failed key fetch never blocks start-up.
                        toNext();
                    }

                    @Override
                    public void onError(Throwable e) {
                        toNext();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void toNext(){
        // No observeOn is applied, so the timer emits on RxJava's default computation scheduler
        // one second later, and toMain is called from there.
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    // The null check skips the jump if dropView ran during that second.
                    if (view != null) {
                        view.toMain();
                    }
                });
    }

    @Override
    void onAdFinish(){

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void resumeView() {

    }

    @Override
    public void pauseView() {

    }
}
