package com.brarefen.xiaoxiongnote.data.source.other;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * One countdown shared by every screen that sends verification codes, so leaving and reopening a
 * screen does not reset it. After startTimer, the callback hears 60 at once and then each second
 * down to 0, on the main thread.
 */
public class CodeTimer {
    private static final int SECONDS = 60;

    private static CodeTimer instance;

    private Callback callback;
    private Disposable disposable;

    public static synchronized CodeTimer getInstance() {
        if (instance == null) {
            instance = new CodeTimer();
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startTimer() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.intervalRange(0, SECONDS + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (callback != null) {
                        callback.onTime((int) (SECONDS - tick));
                    }
                });
    }

    public interface Callback {
        void onTime(int s);
    }
}
