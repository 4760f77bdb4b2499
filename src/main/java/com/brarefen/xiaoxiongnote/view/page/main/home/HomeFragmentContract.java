/*
 * Pairs the home screen's view and presenter: the view receives the full entry list and the header
 * entry's title, remaining text and date, while the presenter is a BasePresenter for this View
 * built from a Context.
 */
package com.brarefen.xiaoxiongnote.view.page.main.home;

import android.content.Context;

import com.brarefen.xiaoxiongnote.data.entity.Jishi;
import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

import java.util.List;

public interface HomeFragmentContract {
    interface View extends BaseView {
        void showData(List<Jishi> datas);

        void showTop(String title, String last, long time);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context) {
            super(context);
        }
    }
}
