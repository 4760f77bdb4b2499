/*
 * Defines the view callbacks and presenter operations for the bind screen. The presenter gets its
 * view through BasePresenter's lifecycle methods. getCode and commit are package-private, so only
 * classes in this package can call them.
 */
package com.brarefen.xiaoxiongnote.view.page.bind;

import android.content.Context;

import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

public interface BindActivityContract {
    interface View extends BaseView {
        void showPhone(String phone);

        void showTimer(int s);

        void succeed();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context) {
            super(context);
        }

        abstract void getCode(String phone);

        abstract void commit(String phone, String code);
    }
}
