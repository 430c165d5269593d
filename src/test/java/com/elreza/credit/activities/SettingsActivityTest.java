/*
 * Tests the settings screen with Robolectric and LoginTask. The log-in-again button logs out at
 * once and starts LoginActivity for a result; the screen finishes with code 6 after OK and 3 after
 * cancel. The account row starts ForgetActivity while logged in and LoginActivity once logged out.
 * A changed password handed back from ForgetActivity logs the user in again. The clear button
 * empties the cache directory and shows a toast.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elreza.credit.R;
import com.elreza.credit.util.LoginTask;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void logInAgainAnswersRestartAndCancelAnswersQuit() throws Exception {
        MeTestSupport.loginNewUser("13900000601", 75, 0);
        // Each answer runs on a fresh screen, so the two result codes are checked independently.
        for (int answer : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // Logging out happens on the click itself, before any answer comes back from
            // LoginActivity.
            settings.findViewById(R.id.email_sign_in_button).performClick();
            assertFalse(LoginTask.isLoggedIn());
            Intent login = shadowOf(settings).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // Both answers carry the same `result=true` extra, so only the result code decides
            // whether the screen ends with 6 or 3.
            shadowOf(settings).receiveResult(login, answer, new Intent().putExtra("result", true));
            assertTrue(settings.isFinishing());
            assertEquals(answer == Activity.RESULT_OK ? 6 : 3, shadowOf(settings).getResultCode());
        }
    }

    @Test
    public void changedPasswordLogsMeInWithIt() throws Exception {
        JsonObject me = MeTestSupport.loginNewUser("13900000602", 75, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.account).performClick();
        Intent forget = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ForgetActivity.class.getName(), forget.getComponent().getClassName());
        // The screen starts ForgetActivity with the int extra `type` set to 1; the default of -1
        // would show the extra was missing.
        assertEquals(1, forget.getIntExtra("type", -1));

        // The server row gets the new encrypted password, and the session is dropped. The only way
        // back in is therefore the phone and password that ForgetActivity's result hands over.
        String newPassword = MeTestSupport.encrypted("secret2");
        me.addProperty("passwd", newPassword);
        LoginTask.logout(settings);
        shadowOf(settings).receiveResult(forget, Activity.RESULT_OK,
                new Intent().putExtra("email", "13900000602").putExtra("password", newPassword));
        MeTestSupport.waitFor(settings::isFinishing);
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        // loadCredentials returns an array whose element 1 must be the phone and element 2 the new
        // encrypted password.
        assertEquals("13900000602", LoginTask.loadCredentials(settings)[1]);
        assertEquals(newPassword, LoginTask.loadCredentials(settings)[2]);
    }

    @Test
    public void clearsTheCacheAndLoggedOutAccountOpensLogIn() throws Exception {
        MeTestSupport.loginNewUser("13900000603", 75, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        File cached = new File(settings.getCacheDir(), "old.jpg");
        // createNewFile must return true, proving the file did not exist before, so its absence
        // afterwards comes from the clear button.
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.clear).performClick();
        assertEquals("清理完毕！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // Once the session is dropped, the same account row starts LoginActivity instead of
        // ForgetActivity.
        LoginTask.logout(settings);
        settings.findViewById(R.id.account).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
