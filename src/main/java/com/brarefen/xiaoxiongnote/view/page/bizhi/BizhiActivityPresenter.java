/*
 * Lists the files in the myljb/image asset folder and hands their full asset paths to the view as
 * soon as it attaches. It loads nothing over the network and does nothing on resume, pause or
 * activity results.
 */
package com.brarefen.xiaoxiongnote.view.page.bizhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BizhiActivityPresenter extends BizhiActivityContract.Presenter {
    private static final String TAG = BizhiActivityPresenter.class.getSimpleName();
    private BizhiActivityContract.View view;

    public BizhiActivityPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(BizhiActivityContract.View view, Bundle bundle) {
        this.view = view;
        init();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void init() {
        try {
            List<String> paths = new ArrayList<>();
            // Asset listing returns bare file names, so each one gets the folder prefix; for
            // example, "a.jpg" becomes "myljb/image/a.jpg". A null result leaves the list empty,
            // and showData still runs.
            String[] names = context.getAssets().list("myljb/image");
            if (names != null) {
                for (String name : names) {
                    paths.add("myljb/image/" + name);
                }

            }
            if (view != null)
                view.showData(paths);
        } catch (IOException e) {
            // On an IOException, showData is skipped and the grid stays empty.
            e.printStackTrace();
        }
    }
}
