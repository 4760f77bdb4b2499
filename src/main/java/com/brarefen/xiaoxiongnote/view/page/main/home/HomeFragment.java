/*
 * Home screen that lists Jishi entries and lets the user open one, or add one, in ShijianActivity.
 * The fragment only displays: it builds a HomeFragmentPresenter, attaches itself with takeView,
 * forwards resume, pause and activity results to it, and receives the full list through showData
 * on each presenter tick. Tapping an entry opens ShijianActivity with that entry as the "jishi"
 * extra. The add button opens it empty, but only once the write-storage and calendar permissions
 * are held and, unless the Share flag is set, after the chapin step ends.
 */
package com.brarefen.xiaoxiongnote.view.page.main.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarefen.xiaoxiongnote.App;
import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.entity.Jishi;
import com.brarefen.xiaoxiongnote.util.FontManager;
import com.brarefen.xiaoxiongnote.util.PermissionManager;
import com.brarefen.xiaoxiongnote.view.adapter.JishiAdapter;
import com.brarefen.xiaoxiongnote.view.page.BaseFragment;
import com.brarefen.xiaoxiongnote.view.page.shijian.ShijianActivity;
import com.lorvadex.module_common.utils.Share;
import com.lorvovio.lib_gdtad.util.AdShowUtils;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeFragmentContract.View {
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Holds the ButterKnife bindings made in onCreateView; released in onDestroyView so the bound
     * fields stop pointing at the old view tree.
     */
    Unbinder unbinder;

    @BindView(R.id.layout_placeholder)
    ConstraintLayout layout_placeholder;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_top)
    TextView tv_top;

    @BindView(R.id.layout_ad)
    FrameLayout layout_ad;

    private HomeFragmentContract.Presenter presenter;
    private JishiAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A fresh presenter per view; it is attached below with takeView and detached in
        // onDestroyView.
        presenter = new HomeFragmentPresenter(getActivity());

        // Each tapped row is passed as the "jishi" extra, so ShijianActivity receives that entry
        // rather than an empty form.
        adapter = new JishiAdapter(getActivity(), new JishiAdapter.Callback() {
            @Override
            public void onSelect(int index, Jishi jishi) {
                Intent intent = new Intent(getActivity(), ShijianActivity.class);
                intent.putExtra("jishi", jishi);
                startActivity(intent);
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Adds a 10 pixel gap under every row, the last one included.
                outRect.bottom = 10;
            }
        });

        tv_title.setText("倒计时");
        tv_title.setVisibility(View.VISIBLE);

        FontManager.getInstance().setTextViewFontTypeWithAssets(getContext().getAssets(), tv_top, "fonts/FZZDHJW.TTF");
        FontManager.getInstance().setTextViewFontTypeWithAssets(getContext().getAssets(), tv_title, "fonts/FZZDHJW.TTF");

        // Attached before the fragment resumes, so the first query result in resumeView already
        // has a view to show it on.
        presenter.takeView(this, getArguments());


        // The banner and chapin calls run only when the Share flag is false; otherwise the
        // fragment loads neither.
        if (!Share.getInstance().isReview) {
            AdShowUtils.getInstance().loadBannerAd(getActivity(), "HomeFragmentBanner", layout_ad);

            // The App-wide flag limits this chapin load to the first home view created in the
            // process, even if the view is rebuilt later.
            if (!App.getApplication().isShowHomeChapin()) {
                String chapinAdKey = AdShowUtils.getInstance().getChapinAdKey(TAG);
                AdShowUtils.getInstance().loadChapinAD(getActivity(), chapinAdKey);
                App.getApplication().setShowHomeChapin(true);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the views are unbound, so a later tick finds no view
        // instead of unbound fields.
        presenter.dropView();
        super.onDestroyView();
        unbinder.unbind();

        // Released by the same key and TAG used when loading in onCreateView.
        AdShowUtils.getInstance().destroyBanner("HomeFragmentBanner");
        AdShowUtils.getInstance().destoryChapinAd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resumeView();
    }

    @Override
    public void onPause() {
        // Stops the presenter's ticker before the fragment leaves the resumed state; onResume
        // reloads and restarts it.
        presenter.pauseView();

        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showData(List<Jishi> data) {
        // INVISIBLE keeps the placeholder's layout space while the list is shown.
        if (data.isEmpty()) {
            layout_placeholder.setVisibility(View.VISIBLE);
        } else {
            layout_placeholder.setVisibility(View.INVISIBLE);
        }
        adapter.setData(data);
    }

    @Override
    public void showTop(String title, String last, long time) {
    }

    /**
     * Asks for one missing permission per tap, write storage first and calendar second; the page
     * opens only on a tap made once both are granted.
     */
    @OnClick(R.id.iv_add)
    public void onViewClicked() {
        if (!PermissionManager.getInstance().isCanWrite()) {
            PermissionManager.requestWriteExternalStorage(this);
        } else if (!PermissionManager.getInstance().isCanCalendar()) {
            PermissionManager.requestCalendar(HomeFragment.this);
        } else {
            if (!Share.getInstance().isReview) {
                String chapinAdKey = AdShowUtils.getInstance().getChapinAdKey(TAG);
                // The page opens when the chapin closes or fails to load; the video callbacks do
                // nothing, so completion or skipping alone does not open it.
                AdShowUtils.getInstance().loadChapinFull(getActivity(), chapinAdKey, new AdShowUtils.InteractionFullListener() {
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onAdClose() {
                        startActivity(new Intent(getActivity(), ShijianActivity.class));
                    }

                    @Override
                    public void onAdLoadError() {
                        startActivity(new Intent(getActivity(), ShijianActivity.class));
                    }
                });
            } else {
                startActivity(new Intent(getActivity(), ShijianActivity.class));
            }
        }
    }
}
