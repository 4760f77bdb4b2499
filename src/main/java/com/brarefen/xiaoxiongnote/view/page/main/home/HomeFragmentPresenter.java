/*
 * Reads the saved Jishi entries off the main thread whenever the view resumes, then runs a
 * one-second ticker on the main thread. Each tick rewrites every entry's last text with its
 * remaining time and hands the list, plus the first unexpired entry, to the attached view. A
 * single Disposable field holds whichever is live, the pending query or the ticker, so pausing,
 * reloading or restarting cancels it. The view reference is set by takeView and cleared by
 * dropView; a tick while detached still updates the entries but shows nothing. The expected order
 * is takeView, then pairs of resumeView and pauseView, then dropView.
 */
package com.brarefen.xiaoxiongnote.view.page.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarefen.xiaoxiongnote.data.entity.Jishi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeFragmentPresenter extends HomeFragmentContract.Presenter{
    private static final String TAG = HomeFragmentPresenter.class.getSimpleName();

    private HomeFragmentContract.View view;

    /**
     * Owned here, cleared and refilled on each resume; the same list instance is passed to
     * showData on every tick.
     */
    private List<Jishi> jishis;

    private Disposable jishiDisposable;

    /**
     * First entry, in list order, not yet past its date on the last tick; null when there is none.
     */
    private Jishi currentJishi;

    public HomeFragmentPresenter(Context context) {
        super(context);
        jishis = new ArrayList<>();
    }

    @Override
    public void takeView(HomeFragmentContract.View view, Bundle arguments) {
        this.view = view;
    }

    @Override
    public void dropView() {
        view = null;
    }

    @Override
    public void resumeView() {
        // The single item only triggers the map, which runs the query on an io thread; the result
        // comes back on the main thread.
        Observable.just(1)
                .map(new Function<Integer, List<Jishi>>() {
                    @Override
                    public List<Jishi> apply(Integer integer) throws Exception {
                        return jishiDao.query();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Jishi>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stops any running ticker and empties the list before the query runs, so
                        // a reload replaces the entries instead of appending to them. The query is
                        // held in the ticker's place, so a pause before its result cancels it.
                        stopJishiTimer();
                        jishis.clear();
                        jishiDisposable = d;
                    }

                    @Override
                    public void onNext(List<Jishi> datas) {
                        jishis.addAll(datas);

                        // Replaces the query's Disposable with the ticker's, so the next pause
                        // stops the ticker.
                        startJishiTimer();
                    }

                    // A failed query leaves the list cleared, starts no ticker and does not update
                    // the view.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public void pauseView() {
        // Stopping the ticker freezes the last texts; resumeView rebuilds them from a fresh query.
        stopJishiTimer();
    }

    private void startJishiTimer() {
        // Clears any earlier ticker or query first, so only one subscription lives in
        // jishiDisposable.
        stopJishiTimer();
        // The initial delay of 0 makes the first tick fire at once, so texts appear without a
        // one-second wait. Each tick runs on the main thread, where the list is also reloaded.
        jishiDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Reset each tick so the header follows the entries as they expire.
                        currentJishi = null;
                        long timeCur = Calendar.getInstance().getTimeInMillis();
                        for (int i = 0; i < jishis.size(); i++) {
                            Jishi data = jishis.get(i);

                            // Both sides are milliseconds; an entry whose date equals the current
                            // time is not expired yet, and an expired one gets the fixed text 已过期.
                            if (data.date < timeCur) {
                                data.last = "已过期";
                            } else {
                                if (currentJishi == null) {
                                    currentJishi = data;
                                }

                                // unit 0 shows the full breakdown, the others only the remaining time in one unit
                                switch (data.unit) {
                                    case Jishi.UNIT_ALL: {
                                        // Splits the remaining time into whole days, then the
                                        // hours, minutes and seconds of what is left. Example:
                                        // 90061000 ms gives tian 1, then 3661000 ms left so shi 1,
                                        // then 61000 ms so fen 1, then 1000 ms so miao 1, giving
                                        // 1天1时1分1秒.
                                        long last = data.date - timeCur;
                                        long miao = last / 1000;
                                        long fen = miao / 60;
                                        long shi = fen / 60;
                                        long tian = shi / 24;
                                        last = data.date - timeCur - tian * 1000 * 60 * 60 * 24;
                                        shi = last / 1000 / 60 / 60;
                                        last = data.date - timeCur - tian * 1000 * 60 * 60 * 24 - shi * 60 * 60 * 1000;
                                        fen = last / 1000 / 60;
                                        last = data.date - timeCur - tian * 1000 * 60 * 60 * 24 - shi * 60 * 60 * 1000 - fen * 60 * 1000;
                                        miao = last / 1000;
                                        // Zero parts are left out, so exactly 3600000 ms shows 1时,
                                        // and under one second left gives an empty string.
                                        data.last = "";
                                        if (tian > 0) {
                                            data.last += tian + "天";
                                        }
                                        if (shi > 0) {
                                            data.last += shi + "时";
                                        }
                                        if (fen > 0) {
                                            data.last += fen + "分";
                                        }
                                        if (miao > 0) {
                                            data.last += miao + "秒";
                                        }
                                        break;
                                    }
                                    case Jishi.UNIT_MIAO: {
                                        // Integer division truncates, so 59999 ms shows 59秒; the
                                        // other single-unit cases truncate the same way, e.g.
                                        // 119999 ms gives 1分 and under a day gives 0天.
                                        long last = data.date - timeCur;
                                        long miao = last / 1000;
                                        data.last = miao + "秒";
                                        break;
                                    }
                                    case Jishi.UNIT_FEN: {
                                        long last = data.date - timeCur;
                                        long miao = last / 1000;
                                        long fen = miao / 60;
                                        data.last = fen + "分";
                                        break;
                                    }
                                    case Jishi.UNIT_SHI: {
                                        long last = data.date - timeCur;
                                        long miao = last / 1000;
                                        long fen = miao / 60;
                                        long shi = fen / 60;
                                        data.last = shi + "时";
                                        break;
                                    }
                                    case Jishi.UNIT_TIAN: {
                                        long last = data.date - timeCur;
                                        long miao = last / 1000;
                                        long fen = miao / 60;
                                        long shi = fen / 60;
                                        long tian = shi / 24;
                                        data.last = tian + "天";
                                        break;
                                    }
                                }
                            }
                        }
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks that arrive after dropView only update the entries.
                        if (view != null) {
                            view.showData(jishis);
                            if (currentJishi != null) {
                                view.showTop(currentJishi.title, currentJishi.last, currentJishi.date);
                            } else {
                                // Empty values when the list is empty or every entry has expired.
                                view.showTop("", "", 0);
                            }
                        }
                    }
                });
    }

    private void stopJishiTimer() {
        // Safe to call when no timer exists. Nulling the field afterwards lets startJishiTimer and
        // onSubscribe call this freely.
        if (jishiDisposable != null && !jishiDisposable.isDisposed()) {
            jishiDisposable.dispose();
        }
        jishiDisposable = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
