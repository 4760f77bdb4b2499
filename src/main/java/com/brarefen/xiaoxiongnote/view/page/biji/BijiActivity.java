/*
 * Editing screen for a note in a passive-view setup: the activity binds views, forwards lifecycle
 * events and clicks to BijiActivityPresenter, and draws what the presenter sends back. Setting a
 * reminder is a chain: a tap on the notice text asks the presenter for a date, which opens the
 * date dialog through showSelectDate; its result goes to setDate, which opens the time dialog,
 * whose result goes to setTime and ends in showNotice. Saving passes the raw field texts to the
 * presenter, which checks them and closes the screen.
 */
package com.brarefen.xiaoxiongnote.view.page.biji;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.entity.Biji;
import com.brarefen.xiaoxiongnote.util.TimeUtil;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;

/**
 * Writes a new Biji, or edits the one passed under "biji". Title and content are required; the
 * reminder is optional.
 */
public class BijiActivity extends BaseActivity implements BijiActivityContract.View {
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    /**
     * Created in onCreate and released through dropView in onDestroy.
     */
    private BijiActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biji);
        // Views are bound before takeView, which shows the note at once.
        ButterKnife.bind(this);
        presenter = new BijiActivityPresenter(this);
        presenter.takeView(this, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so a save that finishes later sees a null view and
        // touches no screen.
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
        presenter.pauseView();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showBiji(Biji biji) {
        etTitle.setText(biji.title);
        etContent.setText(biji.content);
        showNotice(biji.noticeDate);
    }

    @Override
    public void showNotice(long noticeDate) {
        // A reminder of 0 shows the prompt to set one; any other value shows it formatted as
        // year.month.day hour:minute.
        tvNotice.setText(noticeDate == 0 ? "设置提醒" : "提醒：" + TimeUtil.getFormatTime(noticeDate, "yyyy.MM.dd HH:mm"));
    }

    @Override
    public void showSelectDate(int year, int month, int day) {
        // The dialog opens at the values the presenter took from the current reminder or from now,
        // and the chosen date goes straight back to the presenter.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                presenter.setDate(year, month, dayOfMonth);
            }
        }, year, month, day);
        dialog.show();
    }

    @Override
    public void showSelectTime(int hour, int minute) {
        // The last constructor argument true selects the 24-hour clock, matching the HH pattern in
        // showNotice.
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                presenter.setTime(hourOfDay, minute);
            }
        }, hour, minute, true);
        dialog.show();
    }

    @Override
    public void close() {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_save, R.id.tv_notice})
    public void onViewClicked(View view) {
        // Each case ends with break after its block, so a tap never falls through to the next
        // action.
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
            }
            break;
            case R.id.tv_save: {
                presenter.save(etTitle.getText().toString(), etContent.getText().toString());
            }
            break;
            case R.id.tv_notice: {
                presenter.showSelectDate();
            }
            break;
        }
    }
}
