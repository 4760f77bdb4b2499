/*
 * Loads and deletes notes for the note list tab. It runs bijiDao work on the RxJava io scheduler
 * and hands the resulting list, on the main thread, to the view if one is still attached.
 * resumeView reloads the full list on every resume. delete first removes calendar events with the
 * note's title, then deletes the row and reloads in one background step. takeView sets the view
 * reference and dropView clears it.
 */
package com.brarefen.xiaoxiongnote.view.page.main.note;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.brarefen.xiaoxiongnote.data.entity.Biji;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NoteFragmentPresenter extends NoteFragmentContract.Presenter {

    private static final String TAG = "NoteFragmentPresenter";
    private NoteFragmentContract.View view;

    public NoteFragmentPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(NoteFragmentContract.View view, Bundle bundle) {
        this.view = view;
    }

    @Override
    public void dropView() {
        this.view = null;
    }


    @Override
    public void resumeView() {
        // just(1) only triggers the chain; the emitted value is ignored, and map runs the query on
        // the io thread.
        Observable.just(1).map(new Function<Integer, List<Biji>>() {
            @Override
            public List<Biji> apply(Integer integer) throws Exception {
                return bijiDao.query();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Biji>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Biji> bijiList) {
                // The fragment may call dropView while the query runs, and a null view means the
                // loaded list is discarded.
                if (view != null) {
                    view.showData(bijiList);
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
    public void delete(Biji biji) {
        // This runs on the calling thread, which is the main thread when the confirm dialog calls
        // it, before any database work is scheduled.
        deleteCalendarEvent(biji.title);
        Observable.just(1).map(new Function<Integer, List<Biji>>() {
            @Override
            public List<Biji> apply(Integer integer) throws Exception {
                // Deleting and requerying inside the same map keeps the reload after the delete,
                // so the returned list does not contain the removed note.
                bijiDao.delete(biji.id);
                return bijiDao.query();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Biji>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Biji> bijiList) {
                if (view != null) {
                    view.showData(bijiList);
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

    /**
     * Scans every event the calendar provider returns and deletes each one whose title equals the
     * given title; an empty or null title matches nothing. For example, with events titled A, B
     * and A and the title A, two deletes are issued. A delete result of -1 ends the scan early,
     * and the cursor is closed in finally on every path.
     */
    private void deleteCalendarEvent(String title) {
        Cursor eventCursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
        if (eventCursor == null) {//查询返回空值
            return;
        }
        try {
            int count = eventCursor.getCount();
            if (count > 0) {
                //遍历所有事件，找到title跟需要查询的title一样的项
                eventCursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));//取得id

                        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            //事件删除失败
                            return;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
