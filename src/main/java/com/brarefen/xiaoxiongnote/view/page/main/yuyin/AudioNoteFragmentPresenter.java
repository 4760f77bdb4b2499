/*
 * Loads Luyin records from luyinDao on an IO thread and delivers them to the attached view on the
 * main thread, on every resume and after each delete. takeView sets the view reference and
 * dropView clears it. Every delivery checks for null, so results that arrive after the fragment's
 * view is gone are dropped. Each load also sums the sizes of all records and passes the total to
 * showInfo with the count.
 */
package com.brarefen.xiaoxiongnote.view.page.main.yuyin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarefen.xiaoxiongnote.data.entity.Luyin;
import com.brarefen.xiaoxiongnote.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class AudioNoteFragmentPresenter extends AudioNoteFragmentContract.Presenter {
    private static final String TAG = "AudioNoteFragmentPresenter";
    /**
     * The only state. It is written by lifecycle calls and read in onNext, which observeOn keeps
     * on the main thread.
     */
    private AudioNoteFragmentContract.View view;

    public AudioNoteFragmentPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(AudioNoteFragmentContract.View view, Bundle arguments) {
        // The arguments bundle is ignored; only the view is kept.
        this.view = view;
    }

    @Override
    public void dropView() {
        this.view = null;
    }

    @Override
    public void resumeView() {
        // just(1) only starts the chain; the value 1 is ignored and the query runs inside map on
        // Schedulers.io().
        Observable.just(1)
                .map(new Function<Integer, List<Luyin>>() {
                    @Override
                    public List<Luyin> apply(Integer integer) throws Exception {
                        return luyinDao.query();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Luyin>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Luyin> list) {
                        // Null after dropView, so a load that outlives the fragment's view is
                        // discarded.
                        if (view != null) {
                            view.showData(list);
                            // A long total avoids int overflow; sizes 100 and 250 give showInfo(2,
                            // 350).
                            long size = 0;
                            for (int i = 0; i < list.size(); ++i) {
                                size += list.get(i).size;
                            }
                            view.showInfo(list.size(), size);
                        }
                    }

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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void delete(Luyin luyin) {
        Observable.just(1)
                .map(new Function<Integer, List<Luyin>>() {
                    @Override
                    public List<Luyin> apply(Integer integer) throws Exception {
                        // The file goes first, then the database row, and the fresh query returned
                        // afterwards no longer holds this record.
                        FileUtil.deleteFile(new File(luyin.path));
                        luyinDao.delete(luyin.id);
                        return luyinDao.query();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Luyin>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Luyin> list) {
                        if (view != null) {
                            view.showData(list);
                            long size = 0;
                            for (int i = 0; i < list.size(); ++i) {
                                size += list.get(i).size;
                            }
                            view.showInfo(list.size(), size);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
