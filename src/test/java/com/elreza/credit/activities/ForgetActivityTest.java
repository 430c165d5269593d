/*
 * Drives ForgetActivity under Robolectric in its two modes. In the first it resets a forgotten
 * password with a verification code, opened from LoginActivity. In the second, started with a type
 * extra of 1, it changes the logged-in user's password after checking the old one. Each test first
 * stores a known password through LoginActivityTest.setPassword, then fills fields with the shared
 * type helper and clicks the submit button. It then checks the toasts, whether the activity
 * finished and its result code, using waitFor wherever a server round trip decides the outcome.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.LoginActivityTest.setPassword;
import static com.elreza.credit.activities.LoginActivityTest.type;
import static com.elreza.credit.activities.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test because each one sends requests through the activity or through
        // LoginTask.
        ApiServer.start();
    }

    @Test
    public void resetFromLoginThenLoginWithNewPassword() throws Exception {
        setPassword("13800000004", "oldpass4");
        // Clears any session first, so the logged-in user checked at the end can only come from
        // the login that follows the reset.
        LoginTask.logout(RuntimeEnvironment.getApplication());
        LoginActivity login = LoginActivityTest.open();
        login.findViewById(R.id.forget).performClick();
        // The forget link starts ForgetActivity for a result. The captured intent is used twice:
        // to build the activity, and later to route its result back to the login screen.
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class, started.intent).setup().get();

        // sendCodeFails runs before sendCode, and the code that sendCode returns is what goes into
        // the iden field.
        RegActivityTest.sendCodeFails(a, "13800000004");
        String code = RegActivityTest.sendCode(a, "13800000004");
        type(a, R.id.iden, code);
        type(a, R.id.pw1, "newpass4");
        // The confirmation differs from pw1 by one trailing character, so validation rejects it
        // locally and the mismatch toast can be checked at once, without waiting.
        type(a, R.id.pw2, "newpass4x");
        a.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("确认密码与原密码不一致！", ShadowToast.getTextOfLatestToast());

        type(a, R.id.pw2, "newpass4");
        a.findViewById(R.id.email_sign_in_button).performClick();
        // A successful reset completes asynchronously, so the test polls until the activity is
        // finishing before it reads the result code.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // Hands ForgetActivity's result to LoginActivity the way the system would. LoginActivity
        // must then log in and finish, and the logged-in user's name shows that the new password
        // was accepted.
        shadowOf(login).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals("刘芳", LoginTask.getLoggedInUser().getUser_info().getUser_name());
    }

    @Test
    public void resetWithWrongCodeShowsServerMessage() throws Exception {
        setPassword("13800000004", "oldpass4");
        // Built with no type extra, so the phone field is used, unlike the change mode that
        // openChange opens.
        ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(a, R.id.email, "13800000004");
        type(a, R.id.iden, "bad");
        type(a, R.id.pw1, "newpass4");
        type(a, R.id.pw2, "newpass4");
        a.findViewById(R.id.email_sign_in_button).performClick();
        // The server's rejection of the code arrives asynchronously, so the test waits for that
        // toast and then confirms the activity stayed open.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    /**
     * Shared setup for the change-password tests. It stores a known password and logs in with it,
     * DES-encrypted under the same getCasCachePath key for tag1. It waits for the LoginTask to
     * reach FINISHED, then opens ForgetActivity with type 1.
     */
    static ForgetActivity openChange() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        setPassword("13800000003", "oldpass3");
        // The task instance is captured before login is called, and its status is polled so the
        // activity opens only after the session is in place.
        LoginTask t = LoginTask.getInstance();
        LoginTask.login(ctx, "13800000003", CommonUtils.desEncrypt("oldpass3", CommonUtils.getCasCachePath(ctx, "tag1")));
        waitFor(() -> t.getStatus() == android.os.AsyncTask.Status.FINISHED);
        ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class,
                new Intent(ctx, ForgetActivity.class).putExtra("type", 1)).setup().get();
        // Type 1 must hide the phone field and show the old-password field; these checks fail
        // early if the mode switch is wrong.
        assertEquals(View.GONE, a.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pw0).getVisibility());
        return a;
    }

    @Test
    public void changePasswordOfLoggedInUser() throws Exception {
        ForgetActivity a = openChange();
        type(a, R.id.pw0, "oldpass3");
        type(a, R.id.pw1, "newpass3");
        type(a, R.id.pw2, "newpass3");
        a.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The result carries the phone under the email key, plus a password extra that is passed
        // straight to LoginTask.login. A cached code of "0" after that login proves the new
        // password works.
        assertEquals("13800000003", result.getStringExtra("email"));

        LoginTask t = LoginTask.getInstance();
        LoginTask.login(a, result.getStringExtra("email"), result.getStringExtra("password"));
        waitFor(() -> t.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals("0", LoginTask.getCachedUser().getCode());
    }

    @Test
    public void changePasswordRefusesEmptyAndWrongOldPassword() throws Exception {
        ForgetActivity a = openChange();
        type(a, R.id.pw1, "newpass3");
        type(a, R.id.pw2, "newpass3");
        // With pw0 empty, the refusal is local and its toast is checked immediately. The wrong old
        // password on the next click needs the server, hence the wait.
        a.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("旧密码不能为空！", ShadowToast.getTextOfLatestToast());

        type(a, R.id.pw0, "wrongold");
        a.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
