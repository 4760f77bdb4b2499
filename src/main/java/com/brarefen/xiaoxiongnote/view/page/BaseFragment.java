/*
 * Gives fragments the BaseView calls: showMessage as a short toast and the loading calls through a
 * single dialog created in onCreate. Loading calls must come after onCreate, and each showLoading
 * reuses and retitles that same dialog.
 */
package com.brarefen.xiaoxiongnote.view.page;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base for fragments. Provides BaseView the way BaseActivity does, through one non-cancellable
 * progress dialog.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so requireContext returns its host.
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showMessage(CharSequence msg) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // The no-argument form uses a fixed loading message.
        showLoading("加载中...");
    }

    @Override
    public void showLoading(CharSequence msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
        // Centres the dialog window on screen.
        progressDialog.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void cancelLoading() {
        progressDialog.dismiss();
    }
}
