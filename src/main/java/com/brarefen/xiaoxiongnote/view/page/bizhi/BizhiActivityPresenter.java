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

    /**
     * Runs synchronously inside takeView. If listing fails, the IOException is only printed and
     * showData is never called.
     */
    private void init() {
        try {
            List<String> datas = new ArrayList<>();
            // list returns bare file names, so the folder is prefixed to build paths relative to
            // the assets root.
            String[] strings = context.getAssets().list("myljb/image");
            if (strings != null) {
                for (String string : strings) {
                    datas.add("myljb/image/" + string);
                }

            }
            if (view != null)
                view.showData(datas);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
