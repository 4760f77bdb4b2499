/*
 * Shows a consent dialog that the user can leave only through its two buttons, because back
 * presses and outside touches are disabled. Its text contains two clickable spans that report to
 * the Callback through onYinsi and onXieyi, and the buttons report through onNo or onYes. The yes
 * path needs the checkbox to be ticked. Each button path dismisses the dialog before it calls
 * back.
 */
package com.brarefen.xiaoxiongnote.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;

public class PermissionsDialog extends AppCompatDialog {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.cb_confirm)
    CheckBox cb_confirm;

    private Callback callback;
    /**
     * Kept separately for the toast in onViewClicked.
     */
    private Context currentContext;

    public PermissionsDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        currentContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions);
        // Binding must come after setContentView, because the bound views are looked up in the
        // layout just set.
        ButterKnife.bind(this);
        // Together with the next call, this keeps the dialog open until a button is pressed, so a
        // back press or a touch outside does nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        SpannableString privacySpan = new SpannableString("《隐私政策》");
        // The span runs from 0 to the string's length, so a tap anywhere on the bracketed title
        // triggers the callback.
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                callback.onYinsi();
            }

            // Only the text color is set, and super is not called, so the default underline is not
            // drawn.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3C73FB"));
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString agreementSpan = new SpannableString("《用户协议》");
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                callback.onXieyi();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3C73FB"));
            }
        }, 0, agreementSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText replaces any earlier content, and the appends then build the sentence in reading
        // order with both spans kept as styled text.
        tvContent.setText("感谢您使用本app！\n我们非常重视您的隐私和个人信息保护。在您使用前，请认真阅读：");
        tvContent.append(privacySpan);
        tvContent.append("和");
        tvContent.append(agreementSpan);
        tvContent.append("。我们将严格按照前述政策，为您提供更好的服务。如您同意该隐私政策，请点击“同意”并开始使用我们的产品及服务。");
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans, so neither link
        // would fire.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.tv_no, R.id.tv_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                dismiss();
                callback.onNo();
                break;
            case R.id.tv_yes:

                // An unticked box only shows a toast and keeps the dialog open, and onYes is not
                // called in that case.
                if(!cb_confirm.isChecked()){
                    Toast.makeText(currentContext,"请勾选阅读同意条款",Toast.LENGTH_SHORT).show();
                }else {
                    dismiss();
                    callback.onYes();
                }
                break;
        }
    }

    /**
     * Implemented by the caller; its methods are called from click handling on the main thread.
     */
    public interface Callback {
        void onNo();

        void onYes();

        void onYinsi();

        void onXieyi();
    }
}
