/*
 * Contract for the wallpaper screen. The view accepts a list of image paths, and the presenter
 * adds nothing beyond the BasePresenter lifecycle and context.
 */
package com.brarefen.xiaoxiongnote.view.page.bizhi;

import android.content.Context;

import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

import java.util.List;

public interface BizhiActivityContract {
    interface View extends BaseView {
        void showData(List<String> paths);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context) {
            super(context);
        }
    }
}
