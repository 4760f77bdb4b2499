/*
 * Drives the "mine" tab. It inflates the layout, binds views with ButterKnife, creates its own
 * presenter and hands itself to that presenter. Taps go either to other screens or to the
 * presenter's clear action. Lifecycle callbacks are forwarded to the presenter, and the banner is
 * loaded only when Share's isReview flag is false.
 */
package com.brarefen.xiaoxiongnote.view.page.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.util.FontManager;
import com.brarefen.xiaoxiongnote.util.MathUtil;
import com.brarefen.xiaoxiongnote.view.page.BaseFragment;
import com.brarefen.xiaoxiongnote.view.page.bizhi.BizhiActivity;
import com.brarefen.xiaoxiongnote.view.page.common.AboutActivity;
import com.lorvadex.module_common.activity.FeedbackActivity;
import com.lorvadex.module_common.activity.UserPrivacyOrAgreementActivity;
import com.lorvadex.module_common.utils.Share;
import com.lorvovio.lib_gdtad.util.AdShowUtils;

public class MineFragment extends BaseFragment implements MineFragmentContract.View {

    private static final String TAG = "MineFragment";
    /**
     * Assigned in onCreateView, so every later lifecycle method depends on onCreateView having run
     * first.
     */
    private MineFragmentContract.Presenter presenter;
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.layout_ad)
    FrameLayout layout_ad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding has to come before the font call and the ad load, because both read fields that
        // ButterKnife fills in here.
        unbinder = ButterKnife.bind(this, view);
        presenter = new MineFragmentPresenter(getActivity());
        FontManager.getInstance().setTextViewFontTypeWithAssets(getContext().getAssets(), tv_title, "fonts/FZZDHJW.TTF");
        // takeView runs after the views are bound, so anything the presenter pushes back already
        // finds them set.
        presenter.takeView(this, getArguments());
        if (!Share.getInstance().isReview) {
            AdShowUtils.getInstance().loadBannerAd(getActivity(), "MineFragmentBanner", layout_ad);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The view is dropped before unbinding, so a presenter callback that arrives later sees
        // null and skips its update instead of touching cleared fields.
        presenter.dropView();
        super.onDestroyView();
        unbinder.unbind();
        // The banner key matches the one used in onCreateView, and the chapin key is this class's
        // TAG.
        AdShowUtils.getInstance().destroyBanner("MineFragmentBanner");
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

    @Override
    public void showVipDays(int days) {
        // The day count is not used here; the only call is presenter.isYongjiuVip().
        presenter.isYongjiuVip();
    }

    @Override
    public void enableVipUi(boolean enable) {

    }

    @Override
    public void showCacheSize(long length) {
        // Converts bytes to megabytes at four significant figures; for example, 1,572,864 bytes
        // gives 1.5.
        MathUtil.getSignificantFigures(length / 1024.0 / 1024.0, 4);
    }

    @Override
    public void showHeader(String url) {

    }

    @Override
    public void showName(String nickName) {

    }

    /**
     * One handler serves all five rows. MineFragment_ViewBinding attaches the listeners and passes
     * in the tapped view, and its id picks the branch.
     */
    @OnClick({R.id.tv_feedback, R.id.tv_clear, R.id.tv_about, R.id.tv_yinsi, R.id.tv_bizhi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.tv_clear:
                presenter.clear();
                break;
            case R.id.tv_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.tv_yinsi:
                // The extras carry the privacy enum constant's name as "type", plus the company
                // and app names for the target screen.
                Intent intent = new Intent(getActivity(), UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent.putExtra("replayCompanyName", "Example Company");
                intent.putExtra("replayAppName", "goodnote笔记");
                startActivity(intent);
                break;
            case R.id.tv_bizhi:
                startActivity(new Intent(getActivity(), BizhiActivity.class));
                break;
        }
    }
}
