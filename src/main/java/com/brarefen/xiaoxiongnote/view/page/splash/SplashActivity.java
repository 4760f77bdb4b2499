/*
 * Launch screen that gates start-up on a stored privacy-consent flag, then waits for the presenter
 * before loading a splash ad and moving on to the main screen. When the flag is false it shows a
 * dialog. The dialog's yes callback starts the third-party SDKs, asks the presenter to continue
 * and stores the flag; its no callback exits the process; the other two callbacks open the privacy
 * and agreement pages. The presenter later calls toMain, which hands layout_ad to the ad helper
 * and opens MainActivity from the helper's jump callback. Back presses are swallowed, so the
 * screen only leaves by moving on or by exiting the process.
 */
package com.brarefen.xiaoxiongnote.view.page.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brarefen.xiaoxiongnote.App;
import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.view.custom.PermissionsDialog;
import com.brarefen.xiaoxiongnote.view.page.BaseActivity;
import com.brarefen.xiaoxiongnote.view.page.main.MainActivity;
import com.lorvadex.module_common.activity.UserPrivacyOrAgreementActivity;
import com.lorvadex.module_common.utils.SharedPreferencesUtil;
import com.lorvovio.lib_gdtad.util.AdShowUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity implements SplashActivityContract.View {
    private final static String TAG = SplashActivity.class.getSimpleName();

    /**
     * The container the splash ad is drawn into; it is bound in onCreate and used by toMain.
     */
    @BindView(R.id.layout_ad)
    FrameLayout layout_ad;

    private SplashActivityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);
        presenter = new SplashActivityPresenter(this);
        // takeView runs before the consent branch because both branches can lead to
        // initWithPermissions, whose delayed step reads the presenter's view.
        presenter.takeView(this, getIntent().getExtras());

        // A false flag shows the dialog and leaves all start-up work to its yes callback; a true
        // flag continues straight away.
        if (!SharedPreferencesUtil.getArgeePrivacy(this)){
            showPermissionsDialog();
        }else {
            presenter.initWithPermissions();
        }

    }

    @Override
    protected void onDestroy() {
        // Clearing the view here makes the presenter's pending one-second step skip toMain.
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
        // Request code 1 with RESULT_OK goes straight to MainActivity without the ad; any other
        // result only reaches the presenter forward above.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    private void showPermissionsDialog(){
        new PermissionsDialog(this, new PermissionsDialog.Callback() {
            @Override
            public void onYes() {
                //完成第三方SDK初始化操作
                App.getApplication().initThirdSdk();
                // The SDKs are initialized before the presenter continues, so this is done before
                // toMain loads the ad; the consent flag is written last.
                presenter.initWithPermissions();

                SharedPreferencesUtil.setArgeePrivacy(SplashActivity.this, true);
            }

            @Override
            public void onNo() {
                // Ends the whole process rather than only finishing this activity, so nothing else
                // starts.
                System.exit(0);
            }

            @Override
            public void onYinsi() {
                // Both page links pass the document type and two display strings as extras, and
                // start the page without expecting a result.
                Intent intent = new Intent(SplashActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent.putExtra("replayCompanyName", "示例公司");
                intent.putExtra("replayAppName", "goodnote笔记");
                startActivity(intent);
            }

            @Override
            public void onXieyi() {
                //用户协议
                Intent intent = new Intent(SplashActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                intent.putExtra("replayCompanyName", "示例公司");
                intent.putExtra("replayAppName", "goodnote笔记");
                startActivity(intent);
            }
        }).show();
    }

    @SuppressLint("CheckResult")
    private void checkPermissions() {

        // The flag is set before the request, whatever the outcome.
        SharedPreferencesUtil.setShowPermission(this, true);

        //没有权限申请权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean for the whole request, true only when all six
        // permissions are granted.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean allGranted) {
                        // A denial only shows a hint; start-up continues either way.
                        if (!allGranted) {
                            showMessage("请手动开启权限");
                        }
                        presenter.initWithPermissions();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An empty body consumes the back press, so the splash cannot be dismissed partway through.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void toMain() {


        // The helper draws the ad into layout_ad and calls jumpToMainScene when it signals; the
        // main screen is opened only from that callback.
        AdShowUtils.getInstance().loadSplashAd(this, layout_ad, new AdShowUtils.SplashAdStatusListener() {
            @Override
            public void jumpToMainScene() {
                toMainAfterAD();
            }
        });
    }

    private void toMainAfterAD(){
        // Finishing after starting MainActivity keeps the splash off the back stack.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
