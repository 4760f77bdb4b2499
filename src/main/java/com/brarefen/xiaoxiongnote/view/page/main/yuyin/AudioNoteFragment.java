/*
 * Shows the stored Luyin records in a list, switches between the list and an empty placeholder,
 * and lets the user open, delete or start a recording. onCreateView binds the views, builds the
 * presenter and adapter, then hands itself to the presenter through takeView. The presenter
 * reloads on every onResume and pushes results back through showData and showInfo. Adapter delete
 * requests pass through a confirmation dialog before reaching presenter.delete. The add button
 * checks write, then record permission, and shows a full-screen ad first unless Share's isReview
 * flag is set.
 */
package com.brarefen.xiaoxiongnote.view.page.main.yuyin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.entity.Luyin;
import com.brarefen.xiaoxiongnote.util.FontManager;
import com.brarefen.xiaoxiongnote.util.MathUtil;
import com.brarefen.xiaoxiongnote.util.PermissionManager;
import com.brarefen.xiaoxiongnote.view.adapter.LuyinAdapter;
import com.brarefen.xiaoxiongnote.view.page.BaseFragment;
import com.brarefen.xiaoxiongnote.view.page.luyin.LuyinActivity;
import com.lorvadex.module_common.utils.Share;
import com.lorvovio.lib_gdtad.util.AdShowUtils;

import java.util.List;

public class AudioNoteFragment extends BaseFragment implements AudioNoteFragmentContract.View {
    private static final String TAG = AudioNoteFragment.class.getSimpleName();

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.layout_placeholder)
    ConstraintLayout layout_placeholder;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.layout_ad)
    FrameLayout layout_ad;


    /**
     * Set in onCreateView and released in onDestroyView, after the presenter has dropped the view.
     */
    Unbinder unbinder;
    private AudioNoteFragmentContract.Presenter presenter;
    private LuyinAdapter adapter;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_top)
    TextView tv_top;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_ke, container, false);

        // Binding has to happen before rv, tv_title and the other bound fields are used below, or
        // they would still be null.
        unbinder = ButterKnife.bind(this, view);

        // A new presenter is built on each view creation, before the adapter callbacks that use it
        // can fire.
        presenter = new AudioNoteFragmentPresenter(getActivity());

        adapter = new LuyinAdapter(getActivity(), new LuyinAdapter.Callback() {
            @Override
            public void onSelect(int position, Luyin luyin) {
                Intent intent = new Intent(getActivity(), LuyinActivity.class);
                // putExtra only accepts Luyin here if it is Serializable or Parcelable; the add
                // button opens the same activity without this extra.
                intent.putExtra("luyin", luyin);
                startActivity(intent);
            }

            @Override
            public void onDelete(int position, Luyin luyin) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("警告")
                        .setMessage("是否确定删除")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletion runs asynchronously, and the refreshed list comes back
                                // through showData.
                                presenter.delete(luyin);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                // Gravity is applied after show, once the dialog's window exists.
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        });
        rv.setAdapter(adapter);
        // The RecyclerView lays out no items until a layout manager is set.
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        FontManager.getInstance().setTextViewFontTypeWithAssets(getContext().getAssets(), tv_title, "fonts/FZZDHJW.TTF");
        FontManager.getInstance().setTextViewFontTypeWithAssets(getContext().getAssets(), tv_top, "fonts/FZZDHJW.TTF");

        // Called last, so the adapter and every bound view are ready before the presenter can call
        // back.
        presenter.takeView(this, getArguments());

        if (!Share.getInstance().isReview){
            // The banner key must match the one passed to destroyBanner in onDestroyView.
            AdShowUtils.getInstance().loadBannerAd(getActivity(),"AudioNoteFragmentBanner",layout_ad);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view first makes any load that finishes later see a null view and skip
        // showData on unbound widgets.
        presenter.dropView();
        super.onDestroyView();
        unbinder.unbind();
        AdShowUtils.getInstance().destroyBanner("AudioNoteFragmentBanner");
        // Uses the same TAG key that onViewClicked uses to fetch the full-screen ad.
        AdShowUtils.getInstance().destoryChapinAd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes records added in LuyinActivity appear on return.
        presenter.resumeView();
    }

    @Override
    public void onPause() {
        presenter.pauseView();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showData(List<Luyin> list) {
        // The adapter is updated even for an empty list so old rows disappear; deleting the only
        // record gives size 0, which shows the placeholder and hides the delete text.
        adapter.setData(list);
        Log.d(TAG, "showData size:" + list.size());
        if (list.isEmpty()) {
            layout_placeholder.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the view's layout space, unlike GONE.
            tv_delete.setVisibility(View.INVISIBLE);
        } else {
            layout_placeholder.setVisibility(View.INVISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showInfo(int count, long size) {
        // The cast to double keeps the fraction; 5,767,168 bytes / 1024 / 1024 gives 5.5.
        MathUtil.getSignificantFigures((double) size / 1024 / 1024, 4);
    }

    @OnClick(R.id.iv_add)
    public void onViewClicked() {
        // Each request returns at once, so the recorder opens only on a later tap, after both
        // checks pass.
        if (!PermissionManager.getInstance().isCanWrite()) {
            PermissionManager.requestWriteExternalStorage(this);
            return;
        }
        if (!PermissionManager.getInstance().isCanRecord()){
            PermissionManager.requestRecord(this);
            return;
        }
        if (!Share.getInstance().isReview){
            String chapinAdKey = AdShowUtils.getInstance().getChapinAdKey(TAG);
            // The recorder opens only once the ad closes or fails to load; skip and video-complete
            // events do nothing.
            AdShowUtils.getInstance().loadChapinFull(getActivity(), chapinAdKey, new AdShowUtils.InteractionFullListener() {

                @Override
                public void onAdLoadError() {
                    startActivity(new Intent(getActivity(), LuyinActivity.class));
                }
                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onAdClose() {
                    startActivity(new Intent(getActivity(), LuyinActivity.class));
                }

                @Override
                public void onVideoComplete() {

                }
            });
        }else {
            // In review mode the recorder opens at once, with no ad.
            startActivity(new Intent(getActivity(), LuyinActivity.class));
        }



    }
}
