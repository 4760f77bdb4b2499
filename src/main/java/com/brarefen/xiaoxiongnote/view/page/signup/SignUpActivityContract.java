/*
 * Pairs the sign-up screen with its presenter: the view must provide succeed, and the presenter, a
 * BasePresenter built from a Context, must provide commit taking the plain phone and password.
 */
package com.brarefen.xiaoxiongnote.view.page.signup;

import android.content.Context;

import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

public interface SignUpActivityContract {

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context) {
            super(context);
        }

        abstract void commit(String phone, String pwd);
    }

    interface View extends BaseView {

        void succeed();
    }
}
