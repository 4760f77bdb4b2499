/*
 * Each test opens a screen with Robolectric, types into its fields through Ui, taps the commit
 * view, then waits for the toast the app shows on the server's reply. Checks that are refused
 * before any request are asserted right after the tap. The server starts once before all tests and
 * stops after them, so an account made by signUp stays usable by later steps of the same test.
 * Codes for bind and forgot come straight from the server's record, not from a message.
 */
package com.brarefen.xiaoxiongnote.view.page;

import static com.brarefen.xiaoxiongnote.Ui.click;
import static com.brarefen.xiaoxiongnote.Ui.text;
import static com.brarefen.xiaoxiongnote.Ui.type;
import static com.brarefen.xiaoxiongnote.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brarefen.xiaoxiongnote.R;
import com.brarefen.xiaoxiongnote.data.source.sharedpreferences.SPHelper;
import com.brarefen.xiaoxiongnote.stub.AccountServer;
import com.brarefen.xiaoxiongnote.util.AesUtils;
import com.brarefen.xiaoxiongnote.view.page.bind.BindActivity;
import com.brarefen.xiaoxiongnote.view.page.forgot.ForgotActivity;
import com.brarefen.xiaoxiongnote.view.page.signin.SignInActivity;
import com.brarefen.xiaoxiongnote.view.page.signup.SignUpActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign up, sign in, bind and forgot against the account stand-in on 127.0.0.1:8090. Each test
 * uses its own phone, since the server keeps accounts for the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Shared by all tests; getCode reads the codes it has issued.
     */
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountServer();
        server.start(8090);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls through Ui.waitFor for about two seconds until the latest toast has exactly this text,
     * and fails otherwise.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Both phone fields get the same number, while the two passwords can differ to test the
     * mismatch check.
     */
    private static SignUpActivity signUp(String phone, String pwd, String pwdAgain) {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_phone_again, phone);
        type(a, R.id.et_pwd, pwd);
        type(a, R.id.et_pwd_again, pwdAgain);
        click(a.findViewById(R.id.tv_commit));
        return a;
    }

    private static ActivityController<SignInActivity> signIn(String phone, String pwd) {
        ActivityController<SignInActivity> c = Robolectric.buildActivity(SignInActivity.class).setup();
        type(c.get(), R.id.et_phone, phone);
        type(c.get(), R.id.et_pwd, pwd);
        click(c.get().findViewById(R.id.tv_commit));
        return c;
    }

    /** Asks for a code on a bind or forgot screen and waits for the reply. */
    private static String getCode(Activity a, String phone) {
        click(a.findViewById(R.id.tv_get_code));
        waitForToast("已发送");
        // The server is asked for the code by the phone encrypted with AesUtils under that key.
        return server.getCode(AesUtils.encrypt(phone, "YOUR_APP_ID"));
    }

    @Test
    public void signUpThenSignIn() {
        SignUpActivity up = signUp("13800000001", "abc123", "abc123");
        waitForToast("注册成功");
        assertTrue(up.isFinishing());
        assertFalse(SPHelper.getInstance(RuntimeEnvironment.getApplication()).getToken().isEmpty());

        ActivityController<SignInActivity> in = signIn("13800000001", "abc123");
        waitForToast("登录成功");
        assertTrue(in.get().isFinishing());
        // Closing the screen releases its receiver without throwing.
        in.pause().stop().destroy();
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // The account exists, so the failure toast carries the server's own message and the screen
        // stays open.
        signUp("13800000002", "right", "right");
        waitForToast("注册成功");
        ActivityController<SignInActivity> in = signIn("13800000002", "wrong");
        waitForToast("账号或密码错误");
        assertFalse(in.get().isFinishing());
    }

    @Test
    public void signInRefusesEmptyPhone() {
        // Asserted without waiting: an empty phone is refused on the tap, before any request.
        ActivityController<SignInActivity> in = signIn("", "abc");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(in.get().isFinishing());
    }

    @Test
    public void signUpRefusesMismatchedPasswords() {
        // Mismatched passwords are refused on the tap, without waiting for the server.
        SignUpActivity up = signUp("13800000003", "abc", "abd");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(up.isFinishing());
    }

    @Test
    public void bindCountsDownAndActivates() {
        signUp("13800000004", "abc", "abc");
        waitForToast("注册成功");
        // The bind screen fills in the phone from the account signed up above.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        assertEquals("13800000004", text(bind, R.id.et_phone));
        TextView getCode = bind.findViewById(R.id.tv_get_code);
        String code = getCode(bind, "13800000004");
        String first = getCode.getText().toString();
        // Right after the code is sent, the button shows whole seconds followed by s and is
        // disabled; waiting for the text to change then proves the count goes down.
        assertTrue(first, first.matches("\\d+s"));
        assertFalse(getCode.isEnabled());
        waitFor(() -> !first.equals(getCode.getText().toString()));
        // Digits are compared as numbers after dropping the s, so 9s after 10s counts as lower.
        assertTrue(Integer.parseInt(getCode.getText().toString().replace("s", ""))
                < Integer.parseInt(first.replace("s", "")));

        type(bind, R.id.et_code, code);
        click(bind.findViewById(R.id.tv_commit));
        waitForToast("激活成功");
        assertTrue(bind.isFinishing());
    }

    @Test
    public void forgotResetsPasswordOnlyWithTheCode() {
        signUp("13800000005", "old", "old");
        waitForToast("注册成功");
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.et_phone, "13800000005");
        String code = getCode(forgot, "13800000005");
        type(forgot, R.id.et_pwd, "new");

        // A wrong code first: the server refuses it and the screen stays open, then the real code
        // resets the password.
        type(forgot, R.id.et_code, "x");
        click(forgot.findViewById(R.id.tv_commit));
        waitForToast("验证码错误");
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.et_code, code);
        click(forgot.findViewById(R.id.tv_commit));
        waitForToast("密码已重置");
        assertTrue(forgot.isFinishing());

        // Signing in with the new password proves the reset reached the server.
        ActivityController<SignInActivity> in = signIn("13800000005", "new");
        waitForToast("登录成功");
        assertTrue(in.get().isFinishing());
    }

    @Test
    public void forgotRefusesEmptyCode() {
        // No account is needed: the empty code is refused on the tap, before any request.
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.et_phone, "13800000006");
        type(forgot, R.id.et_pwd, "new");
        click(forgot.findViewById(R.id.tv_commit));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());
    }
}
