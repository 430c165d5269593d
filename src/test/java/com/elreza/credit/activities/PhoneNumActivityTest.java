/*
 * Tests PhoneNumActivity, which changes the logged-in user's phone after an SMS code check. It is
 * used both on its own and when started for a result from the profile (UserDetailActivity with
 * t=1). smsCode() reads the sent code from stubserver.Account's private static smsCodes map by
 * reflection, so the test can type the right code. Refusals are checked in the order the screen
 * checks them: phone format, empty code, short password, then the server's wrong-code answer.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.util.LoginTask;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumActivityTest {

    /** The code the stand-in's SMS gateway sent to the phone. */
    @SuppressWarnings("unchecked")
    private static String smsCode(String phone) throws Exception {
        // The class is found by name and the field made accessible because it is private; it is
        // static, so get(null) reads it.
        Field f = Class.forName("stubserver.Account").getDeclaredField("smsCodes");
        f.setAccessible(true);
        return ((Map<String, String>) f.get(null)).get(phone);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void changesMyPhoneWithTheSmsCodeAndTheProfileShowsIt() throws Exception {
        JsonObject me = MeTestSupport.loginNewUser("13900000301", 75, 0);
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("t", 1)).setup().get();
        // Tapping the phone row starts PhoneNumActivity for a result, and the test replays that
        // intent to build the screen.
        profile.findViewById(R.id.phonecl).performClick();
        Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
        PhoneNumActivity phone = Robolectric.buildActivity(PhoneNumActivity.class, started).setup().get();

        // A failing send of a code is checked first, through RegActivityTest's helper.
        RegActivityTest.sendCodeFails(phone, "13900000399");
        type(phone, R.id.email, "13900000399");
        phone.findViewById(R.id.getiden).performClick();
        Button send = (Button) phone.findViewById(R.id.getiden);
        // After a successful send the button is disabled and counts down with a "重新发送(" label.
        MeTestSupport.waitFor(() -> "发送成功，注意查收短信！".equals(ShadowToast.getTextOfLatestToast()) && !send.isEnabled());
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().startsWith("重新发送("));

        type(phone, R.id.iden, smsCode("13900000399"));
        type(phone, R.id.pw1, MeTestSupport.PASSWORD);
        phone.findViewById(R.id.email_sign_in_button).performClick();
        MeTestSupport.waitFor(phone::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // Both the stored user row and the cached logged-in user now hold the new number.
        assertEquals("13900000399", me.get("phone").getAsString());
        assertEquals("13900000399", LoginTask.getLoggedInUser().getUser_info().getPhone());

        // Giving the result back to the profile makes it show the new number.
        shadowOf(profile).receiveResult(started, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13900000399", ((TextView) profile.findViewById(R.id.textView95)).getText().toString());
        // The name logged in with still identifies me: the profile saves without a new log-in.
        profile.findViewById(R.id.button).performClick();
        MeTestSupport.waitFor(profile::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badNumberCodeOrPasswordIsRefused() throws Exception {
        JsonObject me = MeTestSupport.loginNewUser("13900000302", 75, 0);
        // Built with no intent, as a plain screen.
        PhoneNumActivity phone = Robolectric.buildActivity(PhoneNumActivity.class).setup().get();

        // A seven-digit number is refused locally, before any request is sent.
        type(phone, R.id.email, "1390000");
        phone.findViewById(R.id.getiden).performClick();
        assertEquals("请检查手机号是否正确！", ShadowToast.getTextOfLatestToast());

        type(phone, R.id.email, "13900000398");
        // An empty code is refused before the password is checked.
        phone.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.iden, "000000");
        // Five characters is one short of the six-character minimum.
        type(phone, R.id.pw1, "12345");
        phone.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("密码长度不得少于6位！", ShadowToast.getTextOfLatestToast());

        type(phone, R.id.pw1, MeTestSupport.PASSWORD);
        phone.findViewById(R.id.email_sign_in_button).performClick();
        // "000000" is not the sent code, so the server refuses it and the stored phone stays the
        // same.
        MeTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());
        assertEquals("13900000302", me.get("phone").getAsString());
    }
}
