/*
 * Pairs the sign-in screen with its presenter. The abstract Presenter adds commit to the shared
 * BasePresenter lifecycle, and View lists the callbacks the presenter drives plus receiver
 * registration.
 */
package com.brarefen.xiaoxiongnote.view.page.signin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

public interface SignInActivityContract {

    //==============================================================================================
    // P层的接口
    //==============================================================================================
    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context) {
            super(context);
        }


        abstract void commit(String phone, String pwd);
    }

    //==============================================================================================
    // V层的接口
    //==============================================================================================
    interface View extends BaseView {

        void succeed();

        void showPhone(String phone);

        void toBind();

        /**
         * These match the signatures of Context's registerReceiver and unregisterReceiver, so an
         * Activity implementing View gets both through inheritance.
         */
        Intent registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter);

        void unregisterReceiver(BroadcastReceiver receiver);
    }
}
