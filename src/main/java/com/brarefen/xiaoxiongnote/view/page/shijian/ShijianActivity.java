/*
 * Edits one Jishi record: it shows the title, date, time, duration, display unit and description,
 * and lets the user change each one through a dialog. Picker clicks ask the presenter, which calls
 * back into showSelectDate, showSelectTime, showSelectDuration or showSelectUnit with starting
 * values. The chosen value returns through a presenter setter, and showJishi redraws all fields.
 * The presenter is created in onCreate, gets the intent extras through takeView, and gets
 * resumeView on each onResume. Save goes straight to the presenter, delete only after
 * confirmation, and close finishes the activity.
 */
package com.brarefen.xiaoxiongnote.view.page.shijian;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.entity.Jishi;
import com.brarefen.xiaoxiongnote.util.TimeUtil;
import com.brarefen.xiaoxiongnote.view.custom.SelectDialog;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;

import java.util.List;

public class ShijianActivity extends BaseActivity implements ShijianActivityContract.View {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_delete)
    Button tvDelete;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    private ShijianActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shijian);

        ButterKnife.bind(this);

        presenter = new ShijianActivityPresenter(this);

        // getExtras returns null when the intent carries no extras, so takeView can receive null.
        presenter.takeView(this, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        // The view is dropped before the activity is torn down, so the presenter stops calling
        // into it.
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
    public void showJishi(Jishi jishi) {
        tvName.setText(jishi.title);
        // The same jishi.date is formatted twice, as year.month.day here and as 24-hour
        // hours:minutes below.
        tvDate.setText(TimeUtil.getFormatTime(jishi.date, "yyyy.MM.dd"));
        tvTime.setText(TimeUtil.getFormatTime(jishi.date, "HH:mm"));

        // Only 30, 60, 180, 360 and 1440 have their own labels; any other value, 10 or 45 alike,
        // shows the ten-minute label. The case order does not affect matching.
        switch (jishi.minute) {
            default: {
                tvDuration.setText("10分钟");
            }
            break;
            case 30: {
                tvDuration.setText("30分钟");
            }
            break;
            case 60: {
                tvDuration.setText("1小时");
            }
            break;
            case 180: {
                tvDuration.setText("3小时");
            }
            break;
            case 360: {
                tvDuration.setText("6小时");
            }
            break;
            case 1440: {
                tvDuration.setText("1天");
            }
            break;
        }

        // There is no default, so an unknown unit leaves the previous text in place.
        switch (jishi.unit) {
            case Jishi.UNIT_ALL: {
                tvUnit.setText("天时分秒");
            }
            break;
            case Jishi.UNIT_MIAO: {
                tvUnit.setText("秒");
            }
            break;
            case Jishi.UNIT_FEN: {
                tvUnit.setText("分");
            }
            break;
            case Jishi.UNIT_SHI: {
                tvUnit.setText("时");
            }
            break;
            case Jishi.UNIT_TIAN: {
                tvUnit.setText("天");
            }
            break;
        }

        tvDesc.setText(jishi.desc);
    }

    @Override
    public void showSelectDate(int year, int month, int day) {
        // DatePickerDialog uses a zero-based month both ways, and onDateSet passes it to setDate
        // unchanged.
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
        // The final true selects the 24-hour picker.
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                presenter.setTime(hourOfDay, minute);
            }
        }, hour, minute, true);
        dialog.show();
    }

    @Override
    public void showSelectDuration(List<String> list, int index) {
        SelectDialog dialog = new SelectDialog(this, new SelectDialog.Callback() {
            @Override
            public void onSelect(int index, String string) {
                // The index maps to minutes in the same order as showJishi's labels: 0 to 10, 1 to
                // 30, 2 to 60, 3 to 180, 4 to 360, 5 to 1440. Any other index also gives 10, so
                // the list passed in must keep this order.
                switch (index) {
                    default: {
                        presenter.setDuration(10);
                    }
                    break;
                    case 1: {
                        presenter.setDuration(30);
                    }
                    break;
                    case 2: {
                        presenter.setDuration(60);
                    }
                    break;
                    case 3: {
                        presenter.setDuration(180);
                    }
                    break;
                    case 4: {
                        presenter.setDuration(360);
                    }
                    break;
                    case 5: {
                        presenter.setDuration(1440);
                    }
                    break;
                }
            }
        });
        dialog.show("持续时间", list, index);
    }

    @Override
    public void showSelectUnit(List<String> list, int index) {
        SelectDialog dialog = new SelectDialog(this, new SelectDialog.Callback() {
            @Override
            public void onSelect(int index, String string) {
                // The index is passed unchanged as the unit, so the list order has to line up with
                // the unit values the presenter takes.
                presenter.setUnit(index);
            }
        });
        dialog.show("显示单位", list, index);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showEnableDelete(boolean enable) {
        // INVISIBLE keeps the button's space, so the layout does not shift when delete is
        // unavailable.
        tvDelete.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.tv_save, R.id.tv_duration, R.id.tv_unit, R.id.tv_delete, R.id.tv_name, R.id.tv_time, R.id.tv_date, R.id.tv_desc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                // The back icon behaves like the system back key.
                onBackPressed();
            }
            break;
            case R.id.tv_save: {
                presenter.save();
            }
            break;
            case R.id.tv_name: {
                inputName();
            }
            break;
            case R.id.tv_date: {
                presenter.showSelectDate();
            }
            break;
            case R.id.tv_time: {
                presenter.showSelectTime();
            }
            break;
            case R.id.tv_duration: {
                presenter.showSelectDuration();
            }
            break;
            case R.id.tv_unit: {
                presenter.showSelectUnit();
            }
            break;
            case R.id.tv_delete: {
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("警告")
                        .setMessage("是否删除这条记录")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                presenter.delete();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
            break;
            case R.id.tv_desc: {
                inputDesc();
            }
            break;
        }
    }

    private void inputName() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        EditText et = view.findViewById(R.id.et);
        et.setHint("请输入标题");
        // The dialog is prefilled from the label currently shown, not from the presenter.
        et.setText(tvName.getText().toString());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请输入标题")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = et.getText().toString();
                        // An empty title shows a message and setName is not called.
                        if (TextUtils.isEmpty(content)) {
                            showMessage("标题不能为空");
                        } else {
                            presenter.setName(content);
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    private void inputDesc() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        EditText et = view.findViewById(R.id.et);
        // Four minimum lines, multi-line input and setSingleLine(false) together let the
        // description wrap over several rows.
        et.setMinLines(4);
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et.setSingleLine(false);
        et.setHint("请输入描述");
        et.setText(tvDesc.getText().toString());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请输入描述")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the title, an empty description is accepted and passed on as is.
                        presenter.setDesc(et.getText().toString());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
    }
}
