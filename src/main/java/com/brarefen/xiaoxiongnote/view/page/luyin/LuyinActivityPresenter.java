/*
 * Toggles between recording and playback, with the nullness of two Android media objects as the
 * state. record() starts a MediaRecorder when none exists and otherwise stops it, while play()
 * builds a MediaPlayer once and then pauses or resumes it. startRecord fills file and startTime,
 * which stopRecord later reads to build the Luyin, so the two calls must alternate. The finished
 * recording is inserted through luyinDao on an io thread, and the screen closes on the main
 * thread.
 */
package com.brarefen.xiaoxiongnote.view.page.luyin;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;

import com.brarefen.xiaoxiongnote.data.entity.Luyin;
import com.brarefen.xiaoxiongnote.util.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * Records into the app's external music folder and saves the result as a Luyin, or plays the
 * Luyin passed under "luyin".
 */
public class LuyinActivityPresenter extends LuyinActivityContract.Presenter {
    /**
     * Null whenever no view is attached.
     */
    private LuyinActivityContract.View view;
    /**
     * The saved recording to play; null when a new one is recorded.
     */
    private Luyin luyin;
    /**
     * Non-null only while recording.
     */
    private MediaRecorder recorder;
    /**
     * Created on the first play() and kept, so its state decides between pause and resume;
     * dropView releases it and sets it to null.
     */
    private MediaPlayer player;
    /**
     * Output file of the current or last recording; stopRecord reads its path and, on the io
     * thread, its length.
     */
    private File file;
    /**
     * Read from the elapsed-realtime clock, which keeps counting through sleep and ignores changes
     * to the wall clock.
     */
    private long startTime;

    public LuyinActivityPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(LuyinActivityContract.View view, Bundle bundle) {
        this.view = view;
        if (bundle != null) {
            // Without a bundle, or without a recording under the key, luyin keeps its value (null
            // on a fresh presenter) and the screen stays ready to record.
            luyin = (Luyin) bundle.getSerializable("luyin");
        }
        if (luyin != null) {
            view.showLuyin(luyin);
        }
    }

    @Override
    public void dropView() {
        this.view = null;
        // A recording left unfinished is dropped without being saved.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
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

    @Override
    public void record() {
        // A null recorder means nothing is being recorded, so this tap starts a recording;
        // otherwise it stops and saves.
        if (recorder == null) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    private void startRecord() {
        // Named by the start time, so every recording gets its own file.
        file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then the format, then the encoder and output file, all
        // before prepare, in this order.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the recorder is released and set to null, so the next tap tries a fresh
            // start instead of stopping a recorder that never ran.
            recorder.release();
            recorder = null;
            view.showMessage("录音失败");
            return;
        }
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        view.showRecording(true);
    }

    private void stopRecord() {
        // stop finishes writing the file before release frees the recorder; setting it to null
        // lets the next tap start a new recording.
        recorder.stop();
        recorder.release();
        recorder = null;
        view.showRecording(false);

        Luyin recording = new Luyin();
        recording.date = System.currentTimeMillis();
        // The name is the fixed prefix plus the save time as 14 digits in yyyyMMddHHmmss order.
        recording.name = "录音" + TimeUtil.getFormatTime(recording.date, "yyyyMMddHHmmss");
        // The duration below truncates: started at 5,000 ms and stopped at 12,900 ms, 7,900 / 1000
        // gives 7 seconds.
        recording.path = file.getAbsolutePath();
        // Whole seconds between start and stop.
        recording.duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        // just(1) serves only to run the size read and the insert on the io thread; the result
        // comes back on the main thread.
        Observable.just(1)
                .map(new Function<Integer, Luyin>() {
                    @Override
                    public Luyin apply(Integer integer) throws Exception {
                        // The size is read once the recorder has closed the file.
                        recording.size = file.length();
                        luyinDao.insert(recording);
                        return recording;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Luyin>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Luyin luyin) {
                        // The view may have been dropped while the insert ran, so it is closed
                        // only if still attached.
                        if (view != null) {
                            view.close();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void play() {
        // The player is made on the first tap and kept, so later taps pause and resume it.
        if (player == null) {
            player = new MediaPlayer();
            // On an IOException from setDataSource or prepare, the player is released and set to
            // null, so the next tap builds it again.
            try {
                player.setDataSource(luyin.path);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                player = null;
                view.showMessage("播放失败");
                return;
            }
            // After playback ends, isPlaying is false, so the next tap calls start, which plays
            // again from the beginning.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (view != null) {
                        view.showPlaying(false);
                    }
                }
            });
        }
        if (player.isPlaying()) {
            player.pause();
            view.showPlaying(false);
        } else {
            player.start();
            view.showPlaying(true);
        }
    }
}
