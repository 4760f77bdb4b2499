/*
 * Robolectric tests for the splash screen's consent dialog. The first test checks that confirming
 * without ticking the box shows a toast and stays put. Ticking and confirming closes the dialog,
 * finishes the splash and opens MainActivity with its four tabs and home selected, and a later
 * launch skips the dialog. The second test checks that the dialog's two links open the agreement
 * page with its names filled in. The third checks that declining calls System.exit(0). The splash
 * may start its next screen later, so awaitNextActivity polls for it.
 */
package com.brarefen.xiaoxiongnote.view.page.splash;

import static com.brarefen.xiaoxiongnote.Ui.click;
import static com.brarefen.xiaoxiongnote.Ui.text;
import static com.brarefen.xiaoxiongnote.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.view.page.main.MainActivity;
import com.lorvadex.module_common.activity.UserPrivacyOrAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs the main looper until the activity starts another one, or about five seconds pass.
     */
    private static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        // Each pass runs the tasks due on the main looper, then sleeps 10 ms so work on other
        // threads can post back; 500 passes × 10 ms gives the bound of about five seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void consentLeadsToMainAndIsAskedOnlyOnce() throws Exception {
        // setup() runs create, start and resume, so the dialog is already showing when
        // getLatestDialog is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.tv_yes));
        assertEquals("请勾选阅读同意条款", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A null here proves nothing was started, but it costs the full five-second wait.
        assertNull(awaitNextActivity(splash));

        dialog.findViewById(R.id.cb_confirm).performClick();
        click(dialog.findViewById(R.id.tv_yes));
        assertFalse(dialog.isShowing());
        Intent main = awaitNextActivity(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The splash must finish itself once it has started main.
        assertTrue(splash.isFinishing());

        // Built from the intent the splash sent, so anything the splash put in it reaches main.
        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("倒计时", text(mainActivity, R.id.tv_tab_home));
        assertEquals("笔记", text(mainActivity, R.id.tv_tab_note));
        assertEquals("语音", text(mainActivity, R.id.tv_tab_audio));
        assertEquals("我的", text(mainActivity, R.id.tv_tab_mine));
        assertTrue(mainActivity.findViewById(R.id.tv_tab_home).isSelected());

        // A second launch in the same test sees the stored consent, so no new dialog appears and
        // main opens at once.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), awaitNextActivity(second).getComponent().getClassName());
    }

    @Test
    public void consentLinksOpenPagesWithTheNamesFilledIn() {
        // The host starts the providers the manifest declares; utilcode's initialises the library.
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Exactly two clickable spans are expected, in the same order as the titles below: privacy
        // policy first, then user agreement.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        String[] titles = {"隐私政策", "用户协议"};
        for (int i = 0; i < links.length; i++) {
            // Calls the span's handler directly, without touch handling on the text view.
            links[i].onClick(content);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // one its own link started.
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(UserPrivacyOrAgreementActivity.class.getName(), page.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(UserPrivacyOrAgreementActivity.class, page).setup().get();
            assertEquals(titles[i], text(activity, R.id.tv_action_title));
            WebView webView = activity.findViewById(R.id.tvContent);
            // The page loads its HTML later, so the test waits until the web view's shadow records
            // a loadDataWithBaseURL call.
            waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
            String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
            assertNotNull(html);
            assertTrue(html.contains("goodnote笔记") && html.contains("示例公司"));
            // Neither *** nor ### may be left in the page; the test takes their absence to mean
            // the names were filled in.
            assertFalse(html.contains("***") || html.contains("###"));
        }
    }

    @Test
    public void decliningEndsTheApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is empty so that restoring the old manager and other checks still pass.
        // checkExit throws, which turns System.exit into a SecurityException carrying the status
        // instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(dialog.findViewById(R.id.tv_no));
            // Reached only if the click returned without calling exit.
            throw new AssertionError("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even on failure, so later code in the same JVM can exit normally.
            System.setSecurityManager(previous);
        }
        // The dialog must already be dismissed when exit is called.
        assertFalse(dialog.isShowing());
    }
}
