/*
 * Presents a titled single-choice list in a themed dialog that closes on an outside touch. Callers
 * use show(title, list, position), which opens the dialog and then fills the title and the
 * adapter. A tap on an item passes its position and text to the Callback and then dismisses the
 * dialog.
 */
package com.brarefen.xiaoxiongnote.view.custom;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.view.adapter.SelectAdapter;

import java.util.List;

public class SelectDialog extends AppCompatDialog {

    @BindView(R.id.dialog_tv_title)
    TextView dialogTvTitle;
    @BindView(R.id.dialog_rv)
    RecyclerView dialogRv;
    private Callback callback;
    private SelectAdapter adapter;

    public SelectDialog(Context context, Callback callback) {
        super(context, R.style.DialogBase);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        // The adapter calls this once per tap, and a null callback is tolerated so the dialog
        // still closes.
        adapter = new SelectAdapter(getContext(), new SelectAdapter.Callback() {
            @Override
            public void onSelect(int position, String content) {
                if (callback != null)
                    callback.onSelect(position, content);
                dismiss();
            }
        });
        dialogRv.setAdapter(adapter);
        dialogRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void show(String title, List<String> list, int position) {
        // super.show() runs onCreate on the first call, which binds dialogTvTitle and creates
        // adapter; setting them before this call would hit null fields.
        super.show();
        dialogTvTitle.setText(title);
        adapter.setData(list, position);
    }

    public interface Callback {

        void onSelect(int position, String content);
    }
}
