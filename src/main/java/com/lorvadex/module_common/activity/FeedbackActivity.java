/*
 * Feedback screen: a text box with a live length counter, a submit button that rejects empty input
 * and otherwise confirms and closes, and a row that copies the shown contact number to the
 * clipboard. ButterKnife binds the views in onCreate, and onViewClicked branches on the tapped
 * view's id.
 */
package com.lorvadex.module_common.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.view.page.BaseActivity;
import com.lorvadex.module_common.R;
import com.lorvadex.module_common.R2;

public class FeedbackActivity extends BaseActivity {
    private static final String TAG = "FeedbackActivity";
    /**
     * Annotations use R2 ids because ids in a library module's R are not compile-time constants;
     * the click handler compares against R at run time.
     */
    @BindView(R2.id.et_content)
    EditText etContent;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.tv_qq)
    TextView tvQq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        tvQq.setText("1000000000");


        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so typing a 15th character shows 15/200.
                tvTip.setText(s.toString().length() + "/200");
            }
        });
    }

    @OnClick({R2.id.iv_back, R2.id.tv_commit,R2.id.layout_qq})
    public void onViewClicked(View view) {
        // An if/else chain is used because these R ids cannot serve as switch case labels.
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_commit) {
            // TextUtils.isEmpty only rejects zero length, so input made only of spaces passes.
            if (TextUtils.isEmpty(etContent.getText().toString())){
                showMessage("请输入反馈意见");
                return;
            }
            showMessage("已提交");
            finish();
        } else if (id == R.id.layout_qq) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("qq", tvQq.getText().toString()));
            showMessage("已复制到剪切板");
        }
    }
}
