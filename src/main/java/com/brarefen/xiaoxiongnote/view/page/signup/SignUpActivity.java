/*
 * Sign-up screen that checks the two phone entries and the two password entries, then hands the
 * phone and password to its presenter and closes itself once the presenter reports success. It
 * also builds a consent line whose two bracketed titles open the privacy-policy and user-agreement
 * pages. The presenter is created in onCreate, and the activity attaches itself as the view at the
 * end of onCreate. Destroy, resume, pause and activity results are forwarded to that same
 * presenter, so the presenter's view reference is cleared before the activity goes away.
 */
package com.brarefen.xiaoxiongnote.view.page.signup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;
import com.lorvadex.module_common.activity.UserPrivacyOrAgreementActivity;
import com.brarefen.xiaoxiongnote.view.page.signin.SignInActivity;

public class SignUpActivity extends BaseActivity implements SignUpActivityContract.View {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_phone_again)
    EditText etPhoneAgain;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;

    @BindView(R.id.tv_contract)
    TextView tvContract;

    /**
     * Created in onCreate; every lifecycle forward below relies on onCreate having run first.
     */
    private SignUpActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Binding has to come before tvContract is used below, or the bound fields are still null.
        ButterKnife.bind(this);
        // The presenter only gets the activity as a Context here; it learns about the view later,
        // through takeView.
        presenter = new SignUpActivityPresenter(this);

        //拼接内容
        SpannableString privacySpan = new SpannableString("《隐私政策》");
        // The span covers the whole bracketed title, from 0 to its length, so a tap anywhere on it
        // opens the privacy page. SPAN_EXCLUSIVE_EXCLUSIVE stops text appended next to it from
        // joining the span.
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserPrivacyOrAgreementActivity.start(SignUpActivity.this, UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super replaces the default link styling, so only this
                // color is applied and the default underline is not drawn.
                ds.setColor(Color.parseColor("#3C73FB"));
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString agreementSpan = new SpannableString("《用户协议》");
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserPrivacyOrAgreementActivity.start(SignUpActivity.this, UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3C73FB"));
            }
        }, 0, agreementSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The line is built as setText followed by appends: intro text, privacy title, joining
        // word, agreement title. This keeps both clickable spans inside one text.
        tvContract.setText("注册即表示您已经同意");
        tvContract.append(privacySpan);
        tvContract.append("和");
        tvContract.append(agreementSpan);
        // Without LinkMovementMethod the spans are drawn but taps never reach their onClick.
        tvContract.setMovementMethod(LinkMovementMethod.getInstance());

        // Called last, so the presenter attaches only after the screen is fully set up; the extras
        // bundle is null when the intent carries none.
        presenter.takeView(this, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        // dropView runs before super.onDestroy, so a response that arrives later finds no view to
        // call.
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

    @OnClick({R.id.iv_back, R.id.tv_sign_in, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_sign_in:
                // Sign-in replaces this screen instead of stacking on top of it.
                startActivity(new Intent(this, SignInActivity.class));
                finish();
                break;
            case R.id.tv_commit:

                // The checks run in order and stop at the first failure, each showing one message:
                // empty phone, phone mismatch, empty password, password mismatch. Example: phone
                // "123" with repeat "124" shows the mismatch message, and the password fields are
                // never read.
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号");
                    return;
                }

                String phoneAgain = etPhoneAgain.getText().toString();
                // equals is exact, so a trailing space in only one field counts as a mismatch.
                if (!phone.equals(phoneAgain)) {
                    showMessage("两次输入手机号不一致");
                    return;
                }

                String pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入密码");
                    return;
                }

                String pwdAgain = etPwdAgain.getText().toString();
                if (!pwd.equals(pwdAgain)) {
                    showMessage("两次输入密码不一致");
                    return;
                }

                // Only values that passed all four checks get here; the repeat entries are not
                // passed on because they are known to be equal.
                presenter.commit(phone, pwd);

                break;
        }
    }
}
