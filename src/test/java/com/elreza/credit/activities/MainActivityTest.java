/*
 * Checks that opening MainActivity with credentials already saved logs the user in without the
 * login screen. setUp starts the API server and logs out so that no session carries over. The test
 * then saves a phone and a stored password through LoginTask, starts MainActivity through
 * StartApp, and reads the user LoginTask holds.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.elreza.credit.StartApp;
import com.elreza.credit.util.LoginTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final StartApp app = new StartApp();

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        LoginTask.logout(ctx);
    }

    @Test
    public void storedCredentialsLogInOnTheMainScreen() throws Exception {
        LoginTask.saveCredentials(ctx, "13800000004", HomeActivityTest.storePassword(ctx, "13800000004", "secret4"));
        // The string StartApp.start returns must begin with the MainActivity prefix.
        assertTrue(app.start(new Intent(ctx, MainActivity.class)).startsWith("MainActivity:"));
        assertEquals("刘芳", LoginTask.getLoggedInUser().getUser_info().getUser_name());
    }
}
