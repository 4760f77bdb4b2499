/*
 * A phone-binding screen: the user types a phone number, requests a verification code, then
 * submits both. Both buttons check for empty fields before passing work to the presenter. The
 * presenter calls back to pre-fill the phone, update the code button's countdown and close the
 * screen. Each lifecycle event and activity result is forwarded to the presenter, which holds the
 * view only between takeView and dropView.
 */
package com.brarefen.xiaoxiongnote.view.page.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;

public class BindActivity extends BaseActivity implements BindActivityContract.View {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    private BindActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        presenter = new BindActivityPresenter(this);
        // Runs after ButterKnife.bind because the presenter's init calls showPhone straight away,
        // which needs etPhone to be bound.
        presenter.takeView(this, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so that countdown ticks and late network replies stop
        // reaching this activity.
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
    public void succeed() {
        finish();
    }

    @Override
    public void showPhone(String phone) {
        etPhone.setText(phone);
    }

    @Override
    public void showTimer(int s) {
        // Zero means the countdown has ended, so the button becomes clickable again with its
        // original label. Any other value disables it and shows the seconds left; for example, 42
        // displays "42s".
        if (s == 0) {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        } else {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(s + "s");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_commit, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code: {
                // An empty number shows a prompt and returns before the presenter is called, so
                // the countdown never starts.
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号");
                    return;
                }
                presenter.getCode(phone);
                break;
            }
            case R.id.tv_commit: {
                // Both fields are required, and the phone is checked first. If both are empty,
                // only the phone prompt appears.
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号");
                    return;
                }
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入验证码");
                    return;
                }
                presenter.commit(phone, code);
                break;
            }
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
