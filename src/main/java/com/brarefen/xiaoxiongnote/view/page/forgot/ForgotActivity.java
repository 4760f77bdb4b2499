/*
 * Collects the phone, code and new password and hands them to ForgotActivityPresenter, which makes
 * the network calls and drives the countdown through showTimer and the end through succeed. The
 * activity only checks that fields are non-empty before calling the presenter; getCode needs just
 * the phone, while commit needs all three. Lifecycle events are forwarded so the presenter can
 * attach and detach its timer callback.
 */
package com.brarefen.xiaoxiongnote.view.page.forgot;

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

/**
 * Screen that resets the password. It requests a code with a countdown, then submits phone, code
 * and the new password, and closes itself on success.
 */
public class ForgotActivity extends BaseActivity implements ForgotActivityContract.View {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * Built in onCreate after binding, because takeView registers the timer callback that writes
     * to tvGetCode.
     */
    private ForgotActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        ButterKnife.bind(this);
        presenter = new ForgotActivityPresenter(this);
        presenter.takeView(this, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        // Detaches the timer callback and the view before the activity goes, so later ticks or
        // replies do nothing.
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
        // Only closes the screen; the presenter shows the success message just before calling
        // this.
        finish();
    }

    @Override
    public void showTimer(int s) {
        // Zero means the countdown has ended and the button is usable again.
        if (s == 0) {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        } else {
            tvGetCode.setEnabled(false);
            // Disabled while counting, so the code cannot be requested again; 45 seconds left
            // shows 45s.
            tvGetCode.setText(s + "s");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_commit, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code: {
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号");
                    // return, not break, when the phone is empty, so neither the request nor the
                    // countdown starts.
                    return;
                }
                presenter.getCode(phone);
                break;
            }
            // Fields are checked in order, so only the first empty one is reported.
            case R.id.tv_commit: {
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
                String pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入新密码");
                    return;
                }
                // Values are passed as typed, with no trimming or format check here.
                presenter.commit(phone, code, pwd);
                break;
            }
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
