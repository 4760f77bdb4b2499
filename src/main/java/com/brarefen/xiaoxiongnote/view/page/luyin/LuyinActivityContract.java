package com.brarefen.xiaoxiongnote.view.page.luyin;

import android.content.Context;

import com.brarefen.xiaoxiongnote.data.entity.Luyin;
import com.brarefen.xiaoxiongnote.view.page.BasePresenter;
import com.brarefen.xiaoxiongnote.view.page.BaseView;

/**
 * Contract between the recording screen and its presenter. The screen records a new Luyin, or
 * plays the one passed under "luyin".
 */
public interface LuyinActivityContract {

    interface View extends BaseView {

        /**
         * Switches the screen to playing this saved recording.
         */
        void showLuyin(Luyin luyin);

        void showRecording(boolean isRecording);

        void showPlaying(boolean isPlaying);

        void close();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(Context context) {
            super(context);
        }

        /**
         * Starts recording, or stops it and saves the recording.
         */
        abstract void record();

        /**
         * Plays the saved recording, or pauses it while it plays.
         */
        abstract void play();
    }
}
