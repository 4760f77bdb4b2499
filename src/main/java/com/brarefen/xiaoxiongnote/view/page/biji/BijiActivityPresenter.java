/*
 * Keeps the note under edit and a Calendar that builds the reminder across the date and time
 * pickers: showSelectDate seeds it, setDate writes the day, and setTime writes the time of day,
 * stores the result on the note and marks it changed. save checks the texts, fills the note and,
 * on an io thread, writes it with bijiDao.insert and adds a calendar event when a reminder was
 * picked here, then closes the view on the main thread. takeView must run before the other calls,
 * since they use both view and biji.
 */
package com.brarefen.xiaoxiongnote.view.page.biji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brarefen.xiaoxiongnote.data.entity.Biji;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

/**
 * Holds the Biji being edited: a new one, or the one passed under "biji", which is saved under
 * its own id.
 */
public class BijiActivityPresenter extends BijiActivityContract.Presenter {

    private BijiActivityContract.View view;
    private Biji biji;
    /**
     * Shared by the picker steps, so setDate and setTime build on the fields the previous step
     * left in place.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * True once a reminder is picked on this screen, so saving an edit does not add its event
     * again.
     */
    private boolean noticeChanged;

    public BijiActivityPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(BijiActivityContract.View view, Bundle bundle) {
        this.view = view;
        // A missing bundle or a null "biji" extra gives a fresh note.
        if (bundle != null && bundle.getSerializable("biji") != null) {
            biji = (Biji) bundle.getSerializable("biji");
        } else {
            biji = new Biji();
        }
        view.showBiji(biji);
    }

    @Override
    public void dropView() {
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
    void showSelectDate() {
        // The pickers start at the current reminder, or at now when there is none.
        calendar.setTimeInMillis(biji.noticeDate > 0 ? biji.noticeDate : System.currentTimeMillis());
        view.showSelectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    void setDate(int year, int month, int dayOfMonth) {
        // Only year, month and day change; hour and minute stay from the seed, so the time dialog
        // opens at the old reminder time or at now.
        calendar.set(year, month, dayOfMonth);
        view.showSelectTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    @Override
    void setTime(int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the stored reminder falls exactly on the chosen
        // minute; picking 9:30 gives 9:30:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        biji.noticeDate = calendar.getTimeInMillis();
        noticeChanged = true;
        view.showNotice(biji.noticeDate);
    }

    @Override
    void save(String title, String content) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            view.showMessage("标题和内容不能为空");
            return;
        }
        biji.title = title;
        biji.content = content;
        // Id 0 is a new note. An edited one keeps its creation date.
        if (biji.id == 0) {
            biji.createDate = System.currentTimeMillis();
        }
        // The single item only carries the work onto the io scheduler; the database write and the
        // event happen inside map, and onNext then closes the screen on the main thread.
        Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                bijiDao.insert(biji);
                if (noticeChanged) {
                    // Start and end are both the reminder time, and no description is passed.
                    addCalendarEvent(biji.title, null, biji.noticeDate, biji.noticeDate);
                }
                return integer;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                if (view != null) {
                    view.close();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any exception from the write or the event lands here and is shown as a message;
                // the screen stays open.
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
