/*
 * Pairs the launch screen with its presenter: the presenter must start the launch flow through
 * initWithPermissions and provide an onAdFinish hook, and the view must provide toMain for the
 * presenter to call.
 */
package com.brarefen.xiaoxiongnote.view.page.splash;

import android.content.Context;

import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

public interface SplashActivityContract {

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context) {
            super(context);
        }

        abstract void initWithPermissions();
        abstract void onAdFinish();
    }

    interface View extends BaseView {

        void toMain();
    }
}
