/*
 * Robolectric tests of LoginTask against the local ApiServer: a good login, a server error after
 * one, and a wrong password. Before each test, setUp stores an encrypted password on a seed user
 * and calls logout. The login helper starts LoginTask and idles the main looper until that task
 * has finished, giving up silently after 20 s.
 */
package com.elreza.credit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.elreza.credit.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
    private Context ctx;
    private String passwd;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // The password is the desEncrypt output under the same key CommonUtilsTest uses, and the
        // tests send that string as is, since Db.auth needs an exact match.
        passwd = CommonUtils.desEncrypt("secret1", CommonUtils.getCasCachePath(ctx, "tag1"));
        Db.find("users", "phone", "13800000002").addProperty("passwd", passwd);
        LoginTask.logout(ctx);
    }

    private void login(String name, String password) throws InterruptedException {
        // The task is taken before login is called, and the loop watches that object. There is no
        // assert on timeout, so a stuck login shows up only through the test's own checks.
        LoginTask t = LoginTask.getInstance();
        LoginTask.login(ctx, name, password);
        long end = System.currentTimeMillis() + 20000;
        while (t.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registeredPhoneWithPasswordLogsInAndSavesCredentials() throws Exception {
        login("13800000002", passwd);
        User.USER_INFO info = LoginTask.getLoggedInUser().getUser_info();
        assertEquals(2, info.getUser_id());
        assertEquals("李秀英", info.getUser_name());
        assertEquals("滨江花园二期", info.getProject_name());
        // The test expects index 1 to hold the phone and index 2 the password string exactly as
        // passed to login.
        String[] saved = LoginTask.loadCredentials(ctx);
        assertEquals("13800000002", saved[1]);
        assertEquals(passwd, saved[2]);
    }

    @Test
    public void aServerErrorAfterALoginLeavesNoCachedUser() throws Exception {
        login("13800000002", passwd);
        // From here the login route throws, so ApiServer answers 500 with a text body. end()
        // restores the route before the assert, so later tests in this JVM get the normal handler
        // back.
        stubserver.Outage.error("POST", "/v1/login");
        login("13800000002", passwd);
        stubserver.Outage.end();
        // A failed call after a good one must clear the cached answer rather than keep the earlier
        // user.
        assertNull(LoginTask.getCachedUser());
    }

    @Test
    public void wrongPasswordGivesNoUser() throws Exception {
        login("13800000002", CommonUtils.desEncrypt("wrong1", CommonUtils.getCasCachePath(ctx, "tag1")));
        assertNull(LoginTask.getLoggedInUser());
        // A refused login still caches the server's answer, here Db.fail's code "400", and the
        // saved credentials hold "-1" at index 0.
        assertEquals("400", LoginTask.getCachedUser().getCode());
        assertEquals("-1", LoginTask.loadCredentials(ctx)[0]);
    }
}
