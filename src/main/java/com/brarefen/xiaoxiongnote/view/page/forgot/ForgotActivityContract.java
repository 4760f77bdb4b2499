/*
 * Contract between a screen and its presenter: the presenter is asked for a code for a phone, then
 * to commit that phone, code and new password, and the view shows a number through showTimer and
 * hears succeed.
 */
package com.brarefen.xiaoxiongnote.view.page.forgot;

import android.content.Context;

import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

public interface ForgotActivityContract {
    interface View extends BaseView {
        void showTimer(int s);

        void succeed();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context) {
            super(context);
        }

        abstract void getCode(String phone);

        abstract void commit(String phone, String code, String pwd);
    }
}
