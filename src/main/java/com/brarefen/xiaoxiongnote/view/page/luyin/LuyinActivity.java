/*
 * Shell for a recording screen: it binds the name, duration, wave, record and play views and
 * passes every lifecycle event and tap to LuyinActivityPresenter. showLuyin fills in an existing
 * recording, hides the record button and shows play; showRecording and showPlaying flip the button
 * texts and the wave animation. close simply finishes the activity.
 */
package com.brarefen.xiaoxiongnote.view.page.luyin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.entity.Luyin;
import com.brarefen.xiaoxiongnote.util.TimeUtil;
import com.brarefen.xiaoxiongnote.view.custom.WaveView;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;

/**
 * Records a new voice note, or plays the Luyin passed under "luyin". The presenter owns the
 * recorder and the player; this screen only shows their state.
 */
public class LuyinActivity extends BaseActivity implements LuyinActivityContract.View {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.wave_view)
    WaveView waveView;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    /**
     * Created after ButterKnife.bind, so any view call made from takeView finds bound views.
     */
    private LuyinActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luyin);
        ButterKnife.bind(this);
        presenter = new LuyinActivityPresenter(this);
        presenter.takeView(this, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        // Also releases the recorder and the player.
        presenter.dropView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeView();
    }

    @Override
    protected void onPause() {
        // The presenter hears of the pause before the activity's own pause handling runs.
        presenter.pauseView();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLuyin(Luyin luyin) {
        tvName.setText(luyin.name);
        tvDuration.setText(TimeUtil.getDurationTime(luyin.duration));
        // Gone rather than invisible, so the record button gives up its space to play.
        tvRecord.setVisibility(View.GONE);
        tvPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecording(boolean isRecording) {
        // The wave animates only while recording.
        waveView.setWaveEnable(isRecording);
        // The same button both starts and stops; its text tells which tap comes next.
        tvRecord.setText(isRecording ? "停止录音" : "开始录音");
    }

    @Override
    public void showPlaying(boolean isPlaying) {
        tvPlay.setText(isPlaying ? "暂停" : "播放");
    }

    @Override
    public void close() {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_record, R.id.tv_play})
    public void onViewClicked(View view) {
        // Each case only forwards to the presenter, which decides whether a tap starts or stops.
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
            }
            break;
            case R.id.tv_record: {
                presenter.record();
            }
            break;
            case R.id.tv_play: {
                presenter.play();
            }
            break;
        }
    }
}
