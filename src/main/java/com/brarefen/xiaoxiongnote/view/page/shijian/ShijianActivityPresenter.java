/*
 * Edits one Jishi in memory. takeView loads the passed entry or builds a default one, each setter
 * changes one field and redraws the view, and the showSelect methods turn the stored time and
 * values into what the pickers start on. save and delete run the database work on an io thread and
 * close the screen on the main thread through one shared observer. Every setter reads view without
 * a check, so setters must come between takeView and dropView.
 */
package com.brarefen.xiaoxiongnote.view.page.shijian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brarefen.xiaoxiongnote.data.entity.Jishi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Holds the Jishi being edited: the one passed under "jishi", or a new one starting now.
 */
public class ShijianActivityPresenter extends ShijianActivityContract.Presenter {
    private static final String TAG = ShijianActivityPresenter.class.getSimpleName();
    private ShijianActivityContract.View view;
    private Jishi jishi;

    public ShijianActivityPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(ShijianActivityContract.View view, Bundle bundle) {
        this.view = view;
        // Only an existing entry can be deleted.
        if (bundle != null && bundle.getSerializable("jishi") != null) {
            jishi = (Jishi) bundle.getSerializable("jishi");
            view.showEnableDelete(true);
        } else {
            jishi = new Jishi();
            jishi.date = Calendar.getInstance().getTimeInMillis();
            jishi.minute = 10;
            jishi.unit = Jishi.UNIT_ALL;
            view.showEnableDelete(false);
        }
        view.showJishi(jishi);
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

    /**
     * Each setter redraws the whole entry right after changing one field.
     */
    @Override
    void setName(String name) {
        jishi.title = name;
        view.showJishi(jishi);
    }

    /**
     * Changes the day and keeps the time of day.
     */
    @Override
    void setDate(int year, int month, int dayOfMonth) {
        // month is 0-based, as Calendar expects, so 0 is January; hour, minute, second and
        // millisecond are kept from the old value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(jishi.date);
        calendar.set(year, month, dayOfMonth);
        jishi.date = calendar.getTimeInMillis();
        view.showJishi(jishi);
    }

    /**
     * Changes the time of day on the same day, at the start of the chosen minute.
     */
    @Override
    void setTime(int hourOfDay, int minute) {
        // Example: an entry at 09:41:27.500 given setTime(14, 5) becomes 14:05:00.000 on the same
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(jishi.date);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        jishi.date = calendar.getTimeInMillis();
        view.showJishi(jishi);
    }

    @Override
    void setDuration(int minutes) {
        jishi.minute = minutes;
        view.showJishi(jishi);
    }

    @Override
    void setUnit(int unit) {
        jishi.unit = unit;
        view.showJishi(jishi);
    }

    @Override
    void setDesc(String desc) {
        jishi.desc = desc;
        view.showJishi(jishi);
    }

    @Override
    void showSelectDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(jishi.date);
        // MONTH is passed 0-based, which matches what setDate takes back.
        view.showSelectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    void showSelectTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(jishi.date);
        view.showSelectTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * The labels follow the index-to-minutes table in the view; other minute values select 0.
     */
    @Override
    void showSelectDuration() {
        // Example: minute 60 is index 2, so the picker starts on the third label; minute 45 is not
        // in the list, indexOf gives -1 and max turns it into 0.
        int index = Arrays.asList(10, 30, 60, 180, 360, 1440).indexOf(jishi.minute);
        view.showSelectDuration(Arrays.asList("10分钟", "30分钟", "1小时", "3小时", "6小时", "1天"), Math.max(index, 0));
    }

    @Override
    void showSelectUnit() {
        // The stored unit is passed as the selected index, so unit values must match positions in
        // this label list.
        view.showSelectUnit(Arrays.asList("天时分秒", "秒", "分", "时", "天"), jishi.unit);
    }

    @Override
    void delete() {
        // Deletes by jishi.id on the io thread, then closes the screen through closeObserver.
        Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                jishiDao.delete(jishi.id);
                return integer;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(closeObserver());
    }

    /**
     * An entry without a title is not saved. The database write and the calendar event run on the
     * io thread; the screen closes when both are done.
     */
    @Override
    void save() {
        if (TextUtils.isEmpty(jishi.title)) {
            view.showMessage("请输入标题");
            return;
        }
        Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                jishiDao.insert(jishi);
                // The event ends the given number of minutes after the start: 30 minutes gives
                // date + 1,800,000 ms, and the long literal makes the final product a long.
                addCalendarEvent(jishi.title, jishi.desc, jishi.date, jishi.date + jishi.minute * 60 * 1000L);
                return integer;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(closeObserver());
    }

    /**
     * Shared by save and delete: onNext closes the screen only if a view is still attached, since
     * the io work may finish after dropView.
     */
    private Observer<Integer> closeObserver() {
        return new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                if (view != null) {
                    view.close();
                }
            }

            // A failed write keeps the screen open.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }
}
