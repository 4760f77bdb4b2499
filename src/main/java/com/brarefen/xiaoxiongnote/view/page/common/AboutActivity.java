/*
 * Fills the about screen from the app's own package data, the label for the name and the version
 * name for the version; its only control goes back.
 */
package com.brarefen.xiaoxiongnote.view.page.common;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;

/**
 * Shows the app's name and installed version.
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // The label comes from the application entry, resolved through PackageManager.
        tvName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // Looks up this app's own package with flag 0, which asks for no extra info. If the
            // lookup fails the version text stays as set in the layout.
            tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        onBackPressed();
    }
}
