/*
 * Display contract for pages: toast-style messages and a loading indicator.
 */
package com.brarefen.xiaoxiongnote.view.page;

public interface BaseView {

    void showMessage(CharSequence msg);

    void showLoading();

    void showLoading(CharSequence msg);

    void cancelLoading();

}
