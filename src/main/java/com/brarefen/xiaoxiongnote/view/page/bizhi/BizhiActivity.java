/*
 * A wallpaper grid: image paths from an asset folder are shown three per row, and tapping one
 * opens the detail screen with that path. From the fourth item on, the presenter's flags can stop
 * the tap and show a rating prompt instead. The prompt's positive button opens this package's
 * app-market page. Only a launch that succeeds records the prompt as done. Lifecycle events are
 * forwarded to the presenter, which supplies the paths through showData.
 */
package com.brarefen.xiaoxiongnote.view.page.bizhi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.source.sharedpreferences.SPHelper;
import com.brarefen.xiaoxiongnote.util.SizeUtil;
import com.brarefen.xiaoxiongnote.view.adapter.BizhiAdapter;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;
import com.brarefen.xiaoxiongnote.view.page.bizhidetail.BizhiDetailActivity;

import java.util.List;

public class BizhiActivity extends BaseActivity implements BizhiActivityContract.View {

    @BindView(R.id.rv)
    RecyclerView rv;
    private BizhiActivityContract.Presenter presenter;
    private BizhiAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bizhi);
        ButterKnife.bind(this);
        // The presenter is created before the adapter because the adapter callback queries it.
        // takeView comes last, after the adapter is attached.
        presenter = new BizhiActivityPresenter(this);


        adapter = new BizhiAdapter(this, new BizhiAdapter.Callback() {
            @Override
            public void onSelect(int position, String path) {
                // The first three positions always open. From position 3 on, a tap is gated when
                // prompting is open, no rating is recorded and the user is not a vip. For example,
                // position 2 opens directly, while position 3 shows the dialog when those flags
                // are open, false and false.
                if (position >= 3 && presenter.isPingOpen() && presenter.isAlreadyPing() == false && presenter.isVip() == false) {
                    // 评论未完成
                    SPHelper.Ping pingContent = presenter.getPingContent();
                    final AlertDialog dialog = new AlertDialog.Builder(BizhiActivity.this)
                            .setTitle(pingContent.title)
                            .setMessage(pingContent.msg)
                            .setPositiveButton(pingContent.right, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        // Opens the market details page for this app's own
                                        // package. If no app handles the market scheme,
                                        // startActivity throws and a message is shown instead.
                                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        // Recorded only after startActivity returns, so a failed
                                        // launch leaves the gate in place for the next tap.
                                        presenter.setAlreadyPing();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showMessage("您的手机没有安装应用市场");
                                    }
                                }
                            })
                            .setNegativeButton(pingContent.left, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    dialog.show();
                    // getWindow is used after show, once the dialog has been created and shown.
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    // Returns so that a gated tap never reaches the detail screen.
                    return;
                }
                Intent intent = new Intent(BizhiActivity.this, BizhiDetailActivity.class);
                // The extra carries the asset-relative path built by the presenter, such as
                // "myljb/image/<name>".
                intent.putExtra("assets_path", path);
                startActivity(intent);
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // Converted once and captured by the decoration below, instead of converting on every
        // offset query.
        int dp15 = SizeUtil.dp2pxEx(this, 15);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With three spans, positions 0–2 form the first row and get 15dp above and below.
                // Later items get only 15dp below, so each pair of rows is 15dp apart. There is no
                // horizontal inset.
                int position = parent.getChildAdapterPosition(view);
                if (position <= 2) {
                    outRect.set(0, dp15, 0, dp15);
                } else {
                    outRect.set(0, 0, 0, dp15);
                }
            }
        });
        // Called last because the presenter's init calls showData at once, which needs the adapter
        // to exist.
        presenter.takeView(this, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so the presenter stops calling this view.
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
    public void showData(List<String> paths) {
        adapter.setData(paths);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        onBackPressed();
    }
}
