/*
 * Sign-in screen that takes a phone number and password, shows tappable privacy-policy and
 * user-agreement links, and sends taps to the reset, sign-up and bind screens. Each lifecycle
 * callback is forwarded to a SignInActivityPresenter created in onCreate. The presenter fills the
 * phone field, runs the request and calls back into showPhone, toBind or succeed. The presenter
 * holds this activity from takeView in onCreate to dropView in onDestroy. Input is only checked
 * here for emptiness; the presenter does the encryption and the network call.
 */
package com.brarefen.xiaoxiongnote.view.page.signin;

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

import com.brarefen.xiaoxiongnote.App;
import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;
import com.brarefen.xiaoxiongnote.view.page.bind.BindActivity;
import com.lorvadex.module_common.activity.UserPrivacyOrAgreementActivity;
import com.brarefen.xiaoxiongnote.view.page.forgot.ForgotActivity;
import com.brarefen.xiaoxiongnote.view.page.signup.SignUpActivity;

public class SignInActivity extends BaseActivity implements SignInActivityContract.View {

    //==============================================================================================
    // 控件
    //==============================================================================================
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_contract)
    TextView tvContract;
    @BindView(R.id.tv_name)
    TextView tvName;

    //==============================================================================================
    // 变量、常量
    //==============================================================================================
    private SignInActivityContract.Presenter presenter;

    //==============================================================================================
    // 生命周期
    //==============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it; binding first would leave the fields null.
        setContentView(R.layout.activity_signin);
        ButterKnife.bind(this);
        presenter = new SignInActivityPresenter(this);

        tvName.setText("goodnote笔记");
        SpannableString clickSpan_yinsi = new SpannableString("《隐私政策》");
        // The span covers the whole bracketed label, so a tap anywhere on it opens the privacy
        // page, selected by the enum constant's name.
        clickSpan_yinsi.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserPrivacyOrAgreementActivity.start(SignInActivity.this, UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips the default link color and underline, so
                // the label is drawn in this fixed color with no underline.
                ds.setColor(Color.parseColor("#3C73FB"));
            }
        }, 0, clickSpan_yinsi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString clickSpan_xieyi = new SpannableString("《用户协议》");
        clickSpan_xieyi.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserPrivacyOrAgreementActivity.start(SignInActivity.this, UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3C73FB"));
            }
        }, 0, clickSpan_xieyi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText followed by append keeps the spans of each appended SpannableString, giving one
        // line of plain text with two tappable labels.
        tvContract.setText("登录即表示您已经同意");
        tvContract.append(clickSpan_yinsi);
        tvContract.append("和");
        tvContract.append(clickSpan_xieyi);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans,
        // and the labels would not respond.
        tvContract.setMovementMethod(LinkMovementMethod.getInstance());

        // takeView comes last because it makes the presenter call showPhone, which writes into
        // etPhone and needs the views bound.
        presenter.takeView(this, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        // This unregisters the presenter's receiver and clears its view, so network callbacks that
        // arrive later see a null view and skip UI work.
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

    //==============================================================================================
    // 接口实现
    //==============================================================================================

    @Override
    public void showPhone(String phone) {
        etPhone.setText(phone);
    }

    @Override
    public void toBind() {
        // Finishing removes the sign-in screen, so back from the bind screen does not return here.
        startActivity(new Intent(this, BindActivity.class));
        finish();
    }

    @Override
    public void succeed() {
        finish();
    }

    //==============================================================================================
    // 事件处理
    //==============================================================================================

    @OnClick({R.id.iv_back, R.id.tv_sign_up, R.id.tv_forgot, R.id.tv_commit, R.id.iv_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_commit:
                // Only emptiness is checked, phone before password, so with both blank only the
                // phone prompt shows and commit is not called.
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号");
                    return;
                }
                String pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入密码");
                    return;
                }
                presenter.commit(phone, pwd);
                break;

            case R.id.tv_forgot:
                // This screen is not finished, so back from the reset page returns here.
                startActivity(new Intent(this, ForgotActivity.class));
                break;

            case R.id.tv_sign_up:
                //进入注册页
                if (App.map.containsKey("to_vip")) {
                    String data = (String) App.map.get("to_vip");
                } else {

                    if (App.map.containsKey("to_signup")) {
                        String data = (String) App.map.get("to_signup");
                    }

                }
                // Unlike the reset page, sign-up finishes this screen.
                startActivity(new Intent(this, SignUpActivity.class));
                finish();
                break;

            default:
                break;
        }
    }


}
