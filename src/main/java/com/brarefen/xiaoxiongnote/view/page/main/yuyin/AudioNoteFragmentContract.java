/*
 * Declares the two sides of the audio-note screen: the view takes the record list plus a count and
 * total size, and the presenter adds delete to the base lifecycle.
 */
package com.brarefen.xiaoxiongnote.view.page.main.yuyin;

import android.content.Context;

import com.brarefen.xiaoxiongnote.data.entity.Luyin;
import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

import java.util.List;

public interface AudioNoteFragmentContract {

    interface View extends BaseView {

        void showData(List<Luyin> list);

        void showInfo(int count, long size);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context) {
            super(context);
        }

        abstract void delete(Luyin luyin);
    }
}
