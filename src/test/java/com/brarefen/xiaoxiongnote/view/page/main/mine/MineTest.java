/*
 * Robolectric tests of the screens reached from the mine tab. They cover the feedback screen's
 * counter, refusal, submission and clipboard copy, the about screen, the privacy page loaded into
 * a WebView, wallpaper browsing and setting, and the clear entry's toast. setUp builds
 * MainActivity on the mine tab before each test and keeps the activity in main. open taps an
 * entry, checks which activity the recorded intent targets and builds that activity from it; main
 * is not paused.
 */
package com.brarefen.xiaoxiongnote.view.page.main.mine;

import static com.brarefen.xiaoxiongnote.Ui.click;
import static com.brarefen.xiaoxiongnote.Ui.text;
import static com.brarefen.xiaoxiongnote.Ui.type;
import static com.brarefen.xiaoxiongnote.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.brarefen.xiaoxiongnote.App;
import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.Ui;
import com.brarefen.xiaoxiongnote.view.page.bizhi.BizhiActivity;
import com.brarefen.xiaoxiongnote.view.page.bizhidetail.BizhiDetailActivity;
import com.brarefen.xiaoxiongnote.view.page.common.AboutActivity;
import com.lorvadex.module_common.activity.FeedbackActivity;
import com.lorvadex.module_common.activity.UserPrivacyOrAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private Activity main;

    @Before
    public void setUp() {
        ((App) RuntimeEnvironment.getApplication()).initThirdSdk();
        // Each test gets a fresh MainActivity with the mine tab shown.
        main = Ui.main(R.id.tv_tab_mine).get();
    }

    @Test
    public void feedbackCountsCharacters() {
        FeedbackActivity feedback = open(R.id.tv_feedback, FeedbackActivity.class);
        // Fifteen characters typed show 15/200: the count of characters against a limit of 200.
        type(feedback, R.id.et_content, "123456789012345");
        assertEquals("15/200", text(feedback, R.id.tv_tip));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedbackActivity feedback = open(R.id.tv_feedback, FeedbackActivity.class);
        // Committing with nothing typed shows a toast and keeps the screen open.
        click(feedback.findViewById(R.id.tv_commit));
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackIsSubmittedAndClosed() {
        FeedbackActivity feedback = open(R.id.tv_feedback, FeedbackActivity.class);
        type(feedback, R.id.et_content, "很好用");
        click(feedback.findViewById(R.id.tv_commit));
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        // A non-empty submission closes the screen at once.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void contactRowCopiesQq() {
        FeedbackActivity feedback = open(R.id.tv_feedback, FeedbackActivity.class);
        click(feedback.findViewById(R.id.layout_qq));
        ClipboardManager clipboard = (ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the text copied by the contact row.
        assertEquals("1000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        AboutActivity about = open(R.id.tv_about, AboutActivity.class);
        // The expected version is read from the package manager, so the test does not depend on a
        // fixed value.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertNotNull(version);
        assertEquals(about.getString(R.string.app_name), text(about, R.id.tv_name));
        // Only containment is checked, so other text around the version in the label does not
        // matter.
        assertTrue(text(about, R.id.tv_version).contains(version));
    }

    @Test
    public void privacyShowsPolicyWithNames() {
        // The host starts the providers the manifest declares; utilcode's initialises the library.
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        UserPrivacyOrAgreementActivity privacy = open(R.id.tv_yinsi, UserPrivacyOrAgreementActivity.class);
        // tvContent is a WebView here; its shadow records the last data loaded into it.
        ShadowWebView web = shadowOf((WebView) privacy.findViewById(R.id.tvContent));
        // The asset is read on a thread of its own and handed to the WebView on the main looper.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        String page = web.getLastLoadDataWithBaseURL().data;
        assertEquals("隐私政策", text(privacy, R.id.tv_action_title));
        // The loaded policy contains the app name and the entity name, and neither *** nor ### is
        // left in it.
        assertTrue(page.contains("goodnote笔记") && page.contains("Example Company"));
        assertFalse(page.contains("***") || page.contains("###"));
    }

    @Test
    public void wallpaperIsPickedAndSet() {
        BizhiActivity bizhi = open(R.id.tv_bizhi, BizhiActivity.class);
        RecyclerView rv = bizhi.findViewById(R.id.rv);
        // Four wallpaper rows, each an ImageView that already has a drawable.
        assertEquals(4, rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertNotNull(((ImageView) rv.getChildAt(i)).getDrawable());
        }
        click(rv.getChildAt(0));
        Intent intent = shadowOf(bizhi).getNextStartedActivity();
        assertEquals(BizhiDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The picked wallpaper is passed as an asset path under myljb/image/.
        assertTrue(intent.getStringExtra("assets_path").startsWith("myljb/image/"));

        BizhiDetailActivity detail = Robolectric.buildActivity(BizhiDetailActivity.class, intent).setup().get();
        // The bitmap shown on the detail screen is kept to compare with the one that gets set.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_bizhi)).getDrawable();
        click(detail.findViewById(R.id.tv_set));
        assertEquals("已设为壁纸", ShadowToast.getTextOfLatestToast());
        WallpaperManager wallpaper = WallpaperManager.getInstance(detail);
        // assertSame requires the very bitmap shown to be the system wallpaper held by the shadow
        // manager.
        assertSame(shown.getBitmap(), shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void clearSaysCleared() {
        // The clear entry is on the mine tab itself, so no other screen is opened.
        click(main.findViewById(R.id.tv_clear));
        assertEquals("已清理", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps an entry of the mine tab and starts the screen it asked for.
     */
    private <T extends Activity> T open(int entry, Class<T> type) {
        click(main.findViewById(entry));
        // Robolectric records this intent instead of starting it, so the screen is built from it
        // below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
