/*
 * Runs the whole app from launch through StartApp, whose launch and step calls return a text
 * description of the top screen, and checks which startup path is taken. The path depends on two
 * things set before launch: the showHelloXXD preference that laterRun writes, and credentials
 * saved through LoginTask. Each test logs out first and relies on ApiServer serving the Db records
 * that the helpers change.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.elreza.credit.StartApp;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so every test drives a fresh StartApp
     * and its own opened list.
     */
    private final StartApp app = new StartApp();

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        LoginTask.logout(ctx);
    }

    /**
     * Writes the DES-encrypted password onto the user's Db record and returns the same ciphertext.
     * This lets credentials saved with it match what the server holds.
     */
    static String storePassword(Context ctx, String phone, String plain) {
        String passwd = CommonUtils.desEncrypt(plain, CommonUtils.getCasCachePath(ctx, "tag1"));
        Db.find("users", "phone", phone).addProperty("passwd", passwd);
        return passwd;
    }

    /**
     * Marks the app as already run once, which makes launch take the ad path instead of the
     * picture pages.
     */
    private void laterRun() {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("showHelloXXD", true).commit();
    }

    @Test
    public void firstStartShowsThePicturesThenRegisterLogInAndTheFourTabs() throws Exception {
        // Back must not leave the pictures. Two swipes reach page 3, where a tap stays put; the
        // fourth page's tap opens LoginActivity.
        assertEquals("PictureActivity: (page 1/4)", app.launch());
        app.step("back");
        app.step("swipe");
        app.step("swipe");
        app.step("tap:iv_pic");
        assertEquals("PictureActivity: (page 3/4)", app.screen());
        app.step("swipe");
        assertTrue(app.step("tap:iv_pic").startsWith("LoginActivity:"));

        // Removes the record's password before the registration steps set a new one for that
        // phone.
        Db.find("users", "phone", "13800000001").remove("passwd");
        app.step("tap:email_reg_button");
        app.step("type:email=13800000001");
        app.step("tap:getiden");
        app.step("code:iden=13800000001");
        app.step("type:pw1=secret1");
        app.step("type:pw2=secret1");
        app.step("type:id=420101198605031234");
        String main = app.step("tap:email_sign_in_button");
        assertTrue(main, main.startsWith("MainActivity:") && main.endsWith("[首页] [消息] [项目] [我]\n  toast: 登陆成功！"));
        assertEquals("王建国", LoginTask.getLoggedInUser().getUser_info().getUser_name());

        // For each tapped tab, only the fragment tagged with that tab's title may be visible;
        // every other tag must be absent or hidden.
        MainActivity activity = (MainActivity) app.top();
        String[] tabs = {"首页", "消息", "项目", "我"};
        for (String tab : tabs) {
            app.step("tap:" + tab);
            for (String other : tabs) {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag(other);
                assertEquals(tab + " shows " + other, other.equals(tab), f != null && f.isVisible());
            }
        }
    }

    @Test
    public void firstStartWithStoredCredentialsLogsInBehindThePictures() throws Exception {
        // With credentials saved on first start, login happens while the pictures show, so the
        // last tap lands on MainActivity.
        LoginTask.saveCredentials(ctx, "13800000002", storePassword(ctx, "13800000002", "secret2"));
        app.launch();
        app.step("swipe");
        app.step("swipe");
        app.step("swipe");
        assertTrue(app.step("tap:iv_pic").startsWith("MainActivity:"));
        assertEquals("李秀英", LoginTask.getLoggedInUser().getUser_info().getUser_name());
    }

    @Test
    public void laterStartShowsTheAdThenLogsInWithTheStoredCredentials() throws Exception {
        laterRun();
        LoginTask.saveCredentials(ctx, "13800000002", storePassword(ctx, "13800000002", "secret2"));
        assertTrue(app.launch().startsWith("MainActivity:"));
        // The first opened screen is HomeActivity. Its ad image must have been set, and it must be
        // destroyed once MainActivity takes over.
        HomeActivity home = (HomeActivity) app.opened.get(0);
        assertNotNull(home.adImageView.getDrawable());
        assertTrue(home.isDestroyed());
        assertEquals("李秀英", LoginTask.getLoggedInUser().getUser_info().getUser_name());
    }

    @Test
    public void laterStartWithoutCredentialsAsksToLogInAndCancellingCloses() throws Exception {
        laterRun();
        assertTrue(app.launch().startsWith("LoginActivity:"));
        // Only HomeActivity and LoginActivity were opened; backing out of login closes the app
        // with nobody logged in.
        assertEquals(2, app.opened.size());
        assertEquals("(the app has closed)", app.step("back"));
        assertNull(LoginTask.getLoggedInUser());
    }
}
