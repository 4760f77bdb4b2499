/*
 * Pairs the note list view, which only needs showData to render a list of Biji, with a presenter
 * that adds a delete operation to BasePresenter.
 */
package com.brarefen.xiaoxiongnote.view.page.main.note;

import android.content.Context;

import com.brarefen.xiaoxiongnote.data.entity.Biji;
import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

import java.util.List;

public interface NoteFragmentContract {

    interface View extends BaseView {
        void showData(List<Biji> bijiList);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context) {
            super(context);
        }

        abstract void delete(Biji biji);
    }
}
