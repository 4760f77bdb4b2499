/*
 * Defines the contract between the Jishi editing screen and its presenter. The view only renders:
 * it shows a record, opens date, time and option pickers at given starting values, toggles the
 * delete button and closes itself. The presenter takes each edited field through a setter, picks
 * each dialog's starting values in the showSelect methods, and handles delete and save.
 */
package com.brarefen.xiaoxiongnote.view.page.shijian;

import android.content.Context;

import com.brarefen.xiaoxiongnote.data.entity.Jishi;
import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

import java.util.List;

public interface ShijianActivityContract {

    interface View extends BaseView {

        void showJishi(Jishi jishi);

        void showSelectDate(int year, int month, int day);

        void showSelectTime(int hour, int minute);

        void showSelectDuration(List<String> listItem,int index);

        void showSelectUnit(List<String> listItem,int index);

        void close();

        void showEnableDelete(boolean isEnable);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context) {
            super(context);
        }

        abstract void setName(String name);

        /**
         * month is the zero-based value that DatePickerDialog reports.
         */
        abstract void setDate(int year, int month, int dayOfMonth);

        abstract void setTime(int hourOfDay, int minute);

        /**
         * ShijianActivity passes only 10, 30, 60, 180, 360 or 1440.
         */
        abstract void setDuration(int minutes);

        abstract void setUnit(int unit);

        abstract void setDesc(String desc);

        abstract void showSelectDate();

        abstract void showSelectTime();

        abstract void showSelectDuration();

        abstract void showSelectUnit();

        abstract void delete();

        abstract void save();
    }
}
