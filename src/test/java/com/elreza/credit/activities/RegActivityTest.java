/*
 * Robolectric tests of registration through RegActivity against the stub server. sendCode and
 * sendCodeFails press the SMS-code button, and sendCode reads the issued code from
 * stubserver.Account so the tests can type it back. One test starts registration from
 * LoginActivity and checks that the returned result logs the new user in. The other walks the
 * form's checks in the order the screen applies them. Typing and waiting come from
 * LoginActivityTest.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.LoginActivityTest.type;
import static com.elreza.credit.activities.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.util.LoginTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.Account;
import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {
    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    /**
     * Returns the code the stub server stored for this phone. The wait needs both the success
     * toast and a disabled button, since after a good send the button stays disabled under a
     * resend countdown label.
     */
    static String sendCode(Activity a, String phone) throws Exception {
        type(a, R.id.email, phone);
        Button send = a.findViewById(R.id.getiden);
        send.performClick();
        waitFor(() -> "发送成功，注意查收短信！".equals(ShadowToast.getTextOfLatestToast()) && !send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重新发送("));
        assertFalse(send.isEnabled());
        return Account.smsCodes.get(phone);
    }

    /** The stand-in answers the code's request with no JSON: the send fails and can be tried again. */
    static void sendCodeFails(Activity a, String phone) throws Exception {
        type(a, R.id.email, phone);
        Button send = a.findViewById(R.id.getiden);
        // The stub server answers the SMS request with HTML instead of JSON, so the send fails and
        // the failure toast appears.
        stubserver.Outage.answer("GET", "/v1/common/send_sms", "<html>502 Bad Gateway</html>");
        try {
            send.performClick();
            waitFor(() -> "发送失败，稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            stubserver.Outage.end();
        }
        // The button must come back enabled after a failure, so that a following sendCode can
        // press it.
        waitFor(send::isEnabled);
    }

    @Test
    public void registerFromLoginThenLoginLogsIn() throws Exception {
        // Logs out so that the logged-in user checked at the end can only come from this
        // registration.
        LoginTask.logout(RuntimeEnvironment.getApplication());
        LoginActivity login = LoginActivityTest.open();
        login.findViewById(R.id.email_reg_button).performClick();
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Builds RegActivity from the intent that LoginActivity started, as the app would.
        RegActivity a = Robolectric.buildActivity(RegActivity.class, started.intent).setup().get();

        // The privacy link shows a dialog whose message is the privacy_terms string.
        a.findViewById(R.id.pri).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertEquals(a.getString(R.string.privacy_terms),
                ((TextView) terms.findViewById(android.R.id.message)).getText().toString());
        terms.dismiss();

        // A failed send followed by a good one on the same screen checks that a retry works.
        sendCodeFails(a, "13900000001");
        String code = sendCode(a, "13900000001");
        type(a, R.id.iden, code);
        type(a, R.id.pw1, "newpass1");
        type(a, R.id.pw2, "newpass1");
        type(a, R.id.id, "420101199001011234");
        a.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

        // Passes RegActivity's result code and data to LoginActivity by hand; LoginActivity must
        // then finish OK with the new phone logged in.
        shadowOf(login).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13900000001", LoginTask.getLoggedInUser().getUser_info().getPhone());
    }

    @Test
    public void badPhoneShortPasswordAndWrongCodeAreRefused() throws Exception {
        RegActivity a = Robolectric.buildActivity(RegActivity.class).setup().get();
        // A seven-digit number is refused before any request is made, so the toast is already
        // there without a wait.
        type(a, R.id.email, "1390000");
        a.findViewById(R.id.getiden).performClick();
        assertEquals("请检查手机号是否正确！", ShadowToast.getTextOfLatestToast());

        String code = sendCode(a, "13900000002");
        type(a, R.id.iden, code);
        // A three-character password fails the six-character minimum on the screen itself, again
        // before any request.
        type(a, R.id.pw1, "123");
        type(a, R.id.pw2, "123");
        type(a, R.id.id, "420101199001011234");
        a.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("密码长度不得少于6位！", ShadowToast.getTextOfLatestToast());

        // Picks a code that surely differs from the real one: all zeros, unless the real code is
        // all zeros. The server's refusal arrives asynchronously, hence the wait, and the screen
        // stays open.
        type(a, R.id.iden, code.equals("000000") ? "000001" : "000000");
        type(a, R.id.pw1, "newpass2");
        type(a, R.id.pw2, "newpass2");
        a.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
