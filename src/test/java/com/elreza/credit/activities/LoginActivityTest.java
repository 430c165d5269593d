/*
 * Tests LoginActivity against stubserver.ApiServer, which every test starts, with a known password
 * set on one user record before the screen opens. Either a click or the keyboard's login action
 * starts a network log-in whose answer arrives off the test thread. waitFor therefore alternates
 * sleeping with draining the main looper until the screen finishes or the expected toast appears.
 * Success is checked through the activity result, the user LoginTask now holds, and the toast.
 * Failure is checked through field errors, forgetLayout's padding, and the form staying visible.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Phone number of a seeded user record; setPassword finds the record by this value.
     */
    static final String PHONE = "13800000005";

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Resetting the password before every test keeps the tests independent of any earlier
        // change to the same record.
        setPassword(PHONE, "secret5");
    }

    static void setPassword(String phone, String plain) {
        Context ctx = RuntimeEnvironment.getApplication();
        // The record stores what desEncrypt makes from the plain text and the getCasCachePath
        // value for tag1, not the plain text itself.
        Db.find("users", "phone", phone).addProperty("passwd",
                CommonUtils.desEncrypt(plain, CommonUtils.getCasCachePath(ctx, "tag1")));
    }

    /**
     * Polls every 50 ms for up to 20 s, which is about 400 rounds. Each round idles the main
     * looper so callbacks posted by the background log-in can run. The final assert fails the test
     * if the deadline passes first.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signInButtonLogsInAndReturnsOk() throws Exception {
        // Logging out first makes the click start a real log-in instead of finding a session left
        // by an earlier test.
        LoginTask.logout(RuntimeEnvironment.getApplication());
        LoginActivity a = open();
        type(a, R.id.email, PHONE);
        type(a, R.id.password, "secret5");
        a.findViewById(R.id.email_sign_in_button).performClick();
        // isFinishing becomes true once the activity calls finish after a successful answer.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("result", false));
        assertEquals("陈强", LoginTask.getLoggedInUser().getUser_info().getUser_name());
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsShowFieldErrorsAndTypingRestoresPadding() {
        LoginActivity a = open();
        // With both fields empty, the click sets the errors at once, so nothing needs waiting for.
        a.findViewById(R.id.email_sign_in_button).performClick();
        EditText email = a.findViewById(R.id.email);
        EditText password = a.findViewById(R.id.password);
        assertEquals(a.getString(R.string.error_field_required), email.getError().toString());
        assertEquals(a.getString(R.string.error_invalid_password), password.getError().toString());
        // While the password error shows, forgetLayout has 12 dp of right padding. dipToPx
        // converts this to pixels, truncated to int as a view stores it.
        assertEquals((int) CommonUtils.dipToPx(a, 12), a.forgetLayout.getPaddingRight());
        assertEquals(View.VISIBLE, a.formView.getVisibility());
        assertFalse(a.isFinishing());

        // Typing into the password field sets that padding back to 0.
        password.setText("x");
        assertEquals(0, a.forgetLayout.getPaddingRight());
    }

    @Test
    public void wrongPasswordFromKeyboardShowsServerMessage() throws Exception {
        LoginActivity a = open();
        type(a, R.id.email, PHONE);
        type(a, R.id.password, "wrong-password");
        ((EditText) a.findViewById(R.id.password)).onEditorAction(R.id.login);
        // With a wrong password the server's message arrives as a toast, and the form stays shown.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.formView.getVisibility());
        assertFalse(a.isFinishing());
    }
}
