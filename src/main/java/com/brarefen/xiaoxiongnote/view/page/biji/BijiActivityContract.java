package com.brarefen.xiaoxiongnote.view.page.biji;

import android.content.Context;

import com.brarefen.xiaoxiongnote.data.entity.Biji;
import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

/**
 * Contract between the Biji edit screen and its presenter.
 */
public interface BijiActivityContract {

    interface View extends BaseView {

        void showBiji(Biji biji);

        /**
         * 0 means no reminder is set.
         */
        void showNotice(long noticeDate);

        void showSelectDate(int year, int month, int day);

        void showSelectTime(int hour, int minute);

        void close();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context) {
            super(context);
        }

        /**
         * Starts picking the reminder: a date first, then a time.
         */
        abstract void showSelectDate();

        /**
         * Month is 0-based, as delivered by DatePickerDialog.
         */
        abstract void setDate(int year, int month, int dayOfMonth);

        abstract void setTime(int hourOfDay, int minute);

        abstract void save(String title, String content);
    }
}
