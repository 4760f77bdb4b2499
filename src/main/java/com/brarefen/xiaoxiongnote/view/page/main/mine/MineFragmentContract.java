/*
 * Pairs the mine tab's view, which takes VIP, cache-size, avatar and name updates, with a
 * presenter that adds a clear action to BasePresenter. The fragment's clear row triggers that
 * action.
 */
package com.brarefen.xiaoxiongnote.view.page.main.mine;

import android.content.Context;

import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

public interface MineFragmentContract {

    interface View extends BaseView {

        void showVipDays(int days);

        void enableVipUi(boolean enable);

        void showCacheSize(long length);

        void showHeader(String url);

        void showName(String nickName);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context) {
            super(context);
        }

        abstract void clear();
    }

}
