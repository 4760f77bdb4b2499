/*
 * Shows the note list tab. A RecyclerView backed by BijiAdapter displays the Biji items that the
 * presenter reloads on each resume and returns through showData. Tapping an item opens
 * BijiActivity with the item as the "biji" extra, and a long press asks for confirmation before
 * the presenter deletes it. The add button checks storage and then calendar permission, then opens
 * an empty BijiActivity, after an interstitial unless Share's isReview flag is true.
 */
package com.brarefen.xiaoxiongnote.view.page.main.note;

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
import com.brarefen.xiaoxiongnote.data.entity.Biji;
import com.brarefen.xiaoxiongnote.util.FontManager;
import com.brarefen.xiaoxiongnote.util.PermissionManager;
import com.brarefen.xiaoxiongnote.view.adapter.BijiAdapter;
import com.brarefen.xiaoxiongnote.view.page.BaseFragment;
import com.brarefen.xiaoxiongnote.view.page.biji.BijiActivity;
import com.lorvadex.module_common.utils.Share;
import com.lorvovio.lib_gdtad.util.AdShowUtils;

import java.util.List;

public class NoteFragment extends BaseFragment implements NoteFragmentContract.View {

    private static final String TAG = "NoteFragment";
    private NoteFragmentContract.Presenter presenter;
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_top)
    TextView tv_top;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created in onCreateView before takeView, so it exists before the presenter can call
     * showData.
     */
    private BijiAdapter adapter;
    @BindView(R.id.layout_placeholder)
    ConstraintLayout layout_placeholder;
    @BindView(R.id.layout_ad)
    FrameLayout layout_ad;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_si, container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = new NoteFragmentPresenter(getActivity());
        // The callbacks read presenter, which is assigned just above and so is set by the time a
        // row can be pressed.
        adapter = new BijiAdapter(requireContext(), new BijiAdapter.Callback() {
            @Override
            public void onSelect(int position, Biji biji) {
                Intent intent = new Intent(requireContext(), BijiActivity.class);
                // The whole Biji goes in as an extra, which Intent only accepts if it is
                // Parcelable or Serializable.
                intent.putExtra("biji", biji);
                startActivity(intent);
            }

            @Override
            public void onLongSelect(int position, Biji biji) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("警告")
                        .setMessage("是否确定删除")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletion happens only after the user confirms; the presenter
                                // then pushes the refreshed list back through showData.
                                presenter.delete(biji);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER);


            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        FontManager.getInstance().setTextViewFontTypeWithAssets(getContext().getAssets(), tv_title, "fonts/FZZDHJW.TTF");
        FontManager.getInstance().setTextViewFontTypeWithAssets(getContext().getAssets(), tv_top, "fonts/FZZDHJW.TTF");
        // Attached after the adapter and fonts are ready, because the presenter may deliver data
        // from here on.
        presenter.takeView(this, getArguments());
        if (!Share.getInstance().isReview) {
            AdShowUtils.getInstance().loadBannerAd(getActivity(), "NoteFragmentBanner", layout_ad);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping first makes a list reload still running discard its result instead of calling
        // showData on unbound views.
        presenter.dropView();
        super.onDestroyView();
        unbinder.unbind();
        AdShowUtils.getInstance().destroyBanner("NoteFragmentBanner");
        AdShowUtils.getInstance().destoryChapinAd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Each missing permission triggers a request and returns, so the user must tap again. For
     * example, with neither granted, the first tap asks for storage, the second asks for calendar,
     * and the third opens the editor.
     */
    @OnClick(R.id.iv_add)
    public void onViewClicked() {
        if (!PermissionManager.getInstance().isCanWrite()) {
            PermissionManager.requestWriteExternalStorage(this);
            return;
        }
        if (!PermissionManager.getInstance().isCanCalendar()) {
            PermissionManager.requestCalendar(this);
            return;
        }
        if (!Share.getInstance().isReview) {
            // The interstitial key is looked up by this fragment's TAG, the same key destroyed in
            // onDestroyView.
            String key = AdShowUtils.getInstance().getChapinAdKey(TAG);
            AdShowUtils.getInstance().loadChapinFull(getActivity(), key, new AdShowUtils.InteractionFullListener() {
                @Override
                public void onAdLoadError() {
                    // A failed ad load still opens the editor, so an ad never stops the user from
                    // creating a note.
                    startActivity(new Intent(getActivity(), BijiActivity.class));
                }

                @Override
                public void onAdClose() {
                    startActivity(new Intent(getActivity(), BijiActivity.class));
                }

                // Skip and completion do not navigate; only closing the ad or a load error opens
                // the editor.
                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoComplete() {

                }
            });
        } else {
            startActivity(new Intent(getActivity(), BijiActivity.class));
        }
    }

    @Override
    public void showData(List<Biji> bijiList) {
        // The adapter gets the list first; the visibility branch then only swaps the placeholder
        // and the delete label.
        adapter.setData(bijiList);
        Log.d(TAG, "showData size:" + bijiList.size());
        // An empty list shows the placeholder and hides the delete label with INVISIBLE, so the
        // label keeps its space in the layout.
        if (bijiList.isEmpty()) {
            layout_placeholder.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.INVISIBLE);
        } else {
            layout_placeholder.setVisibility(View.INVISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
        }
    }
}
