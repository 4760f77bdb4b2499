/*
 * Presenter for the mine tab that holds the view reference from takeView until dropView. Only
 * clear does visible work, showing a "cleared" message through the attached view. The resume,
 * pause and activity-result hooks do nothing.
 */
package com.brarefen.xiaoxiongnote.view.page.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MineFragmentPresenter extends MineFragmentContract.Presenter {

    private static final String TAG = "MineFragmentPresenter";
    private MineFragmentContract.View view;

    public MineFragmentPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(MineFragmentContract.View view, Bundle bundle) {
        this.view = view;
    }

    @Override
    public void dropView() {
        view = null;
    }

    @Override
    public void resumeView() {

    }

    @Override
    public void pauseView() {

    }

    @Override
    public void clear() {
        // The view is null after dropView, so a tap handled late does nothing.
        if (view != null) {
            view.showMessage("已清理");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
