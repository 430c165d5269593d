/*
 * Robolectric tests of CommonUtils and HttpUtils against the local ApiServer. They cover password
 * encryption, URL fetching with a file cache, the current project across logins, cache clearing,
 * result dispatch from an activity, and multipart upload. Each test runs after start(), which sets
 * the application context. The static login helper is shared with ProjectUserLoaderTest: it writes
 * a password straight into Db, then idles the main looper until LoginTask reports a user. Db and
 * the route table live for the whole JVM, so records and routes a test adds stay for the tests
 * after it.
 */
package com.elreza.credit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elreza.credit.bean.Project;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;
import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private Context context;

    @Before
    public void start() throws Exception {
        // ApiServer.start returns at once after its port-3000 listener is up, so the seed is
        // loaded a single time per JVM and Db changes from earlier tests are still there.
        ApiServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    static void login(String phone) throws Exception {
        // The phone must belong to a seed user, or Db.find gives null and addProperty throws. The
        // stored "pw" is the same string passed to LoginTask.login below, because Db.auth compares
        // the stored and sent passwords exactly.
        Db.find("users", "phone", phone).addProperty("passwd", "pw");
        LoginTask.logout(RuntimeEnvironment.getApplication());
        LoginTask.login(RuntimeEnvironment.getApplication(), phone, "pw");
        long deadline = System.currentTimeMillis() + 10000;
        // The wait ends only when a user is logged in and the task from getInstance is PENDING,
        // which means not yet executed. Each round sleeps 20 ms and idles the main looper so
        // posted work such as onPostExecute runs. After 10 s, assertTrue fails with "timed out".
        while (LoginTask.getLoggedInUser() == null || LoginTask.getInstance().getStatus() != AsyncTask.Status.PENDING) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A fragment without a view that only records the last request code it was given, so a test
     * can see whether handleActivityResult passed a result on to it.
     */
    public static class ResultFragment extends Fragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void passwordEncryptionIsStableForItsKey() {
        // A file path from getCasCachePath serves as the key. LoginTaskTest builds its stored
        // passwords with this same key, so the two tests must agree on it.
        String key = CommonUtils.getCasCachePath(context, "tag1");
        String text = CommonUtils.desEncrypt("secret123", key);
        // The checks need a deterministic cipher: the same text and key give the same output. That
        // output must differ from the plain text and change when one character of the text
        // changes, or when the key does.
        assertEquals(text, CommonUtils.desEncrypt("secret123", key));
        assertNotEquals("secret123", text);
        assertNotEquals(text, CommonUtils.desEncrypt("secret124", key));
        assertNotEquals(text, CommonUtils.desEncrypt("secret123", "another key"));
    }

    @Test
    public void fetchUrlReturnsTheBodyOrEmpty() {
        // The ad route answers Db.ok() plus the ad, so the JSON's code is the string "0". Port 1
        // has no listener, so the second call fails. An unknown path gets ApiServer's 404 "not
        // found" text. fetchUrl is expected to give "" for both, not the error body.
        Map<?, ?> ad = new Gson().fromJson(CommonUtils.fetchUrl("http://www.app-server.example:3000/v1/common/ad"), Map.class);
        assertEquals("0", ad.get("code"));
        assertEquals("", CommonUtils.fetchUrl("http://api.example:1/v1/common/ad"));
        assertEquals("", CommonUtils.fetchUrl("http://api.example:3000/v1/none"));
    }

    @Test
    public void downloadFallsBackToTheCache() throws Exception {
        String cache = CommonUtils.getCasCachePath(context, "ad");
        // The cache is deleted first because a copy from an earlier test or run would make the
        // first call return it instead of "".
        new File(cache).delete();
        // Order matters here. A failed download with no cache gives "". A good download returns
        // the body and keeps it at cache. A later failed download then returns that saved body.
        assertEquals("", CommonUtils.downloadAndReadCached(context, "http://api.example:1/v1/common/ad", cache, 2000, "ad"));
        String body = CommonUtils.downloadAndReadCached(context, "http://www.app-server.example:3000/v1/common/ad", cache, 2000, "ad");
        assertTrue(body.contains("ad.png"));
        assertEquals(body, CommonUtils.downloadAndReadCached(context, "http://api.example:1/v1/common/ad", cache, 2000, "ad"));
    }

    @Test
    public void currentProjectIsTheDefaultUntilOneIsSelected() throws Exception {
        login("13800000001");
        // With nothing selected yet, the test expects project 1, by both id and name.
        assertEquals(1, CommonUtils.getCurrentProject(context).getId());
        assertEquals("滨江花园二期", CommonUtils.getCurrentProject(context).getName());
        // A project the user picks overrides that default for the same login.
        CommonUtils.saveSelectedProject(context, new Gson().fromJson("{\"id\":2,\"name\":\"城东物流园\"}", Project.class));
        assertEquals(2, CommonUtils.getCurrentProject(context).getId());
        // Logging in as another user, whose default is also project 1, drops the earlier
        // selection, so a choice does not carry across accounts.
        login("13800000002");
        assertEquals(1, CommonUtils.getCurrentProject(context).getId());
    }

    @Test
    public void clearingTheCacheKeepsItsFolder() throws Exception {
        // The nested folder with a file checks that deletion recurses: list() being empty means
        // folder a went too. The false argument keeps the cache directory itself.
        File dir = new File(context.getCacheDir(), "a/b");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "c.jpg")).close();
        CommonUtils.deletePath(context.getCacheDir().getPath(), false);
        assertTrue(context.getCacheDir().exists());
        assertEquals(0, context.getCacheDir().list().length);
    }

    @Test
    public void mainResultsGoToTheFragmentsAndARefusedLoginCloses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ResultFragment fragment = new ResultFragment();
        // commitNow attaches the fragment synchronously, so the dispatch calls below can reach it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // Request code 11 with RESULT_CANCELED is expected to reach the fragment and leave the
        // activity open.
        CommonUtils.handleActivityResult(activity, 11, Activity.RESULT_CANCELED, null);
        assertEquals(11, fragment.requestCode);
        assertFalse(activity.isFinishing());
        // Request code 1 with the same result code is expected to finish the activity instead.
        CommonUtils.handleActivityResult(activity, 1, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void attachmentsArePostedAsMultipart() throws Exception {
        // The echo route stays in ApiServer's static table for the rest of the JVM. It joins with
        // | the score field, the value stored in params under the file's field name (expected to
        // be the file name), and the uploaded bytes read as UTF-8.
        ApiServer.route("POST", "/test/echo", req -> req.params.get("score") + "|" + req.params.get("attachment_01")
                + "|" + new String(req.files.get("attachment_01"), "UTF-8"));
        // A non-ASCII file name and content check that both survive multipart encoding on the
        // client and parsing on the server.
        File file = new File(context.getCacheDir(), "施工照片.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("现场".getBytes("UTF-8"));
        out.close();
        Map<String, String> fields = new HashMap<>();
        fields.put("score", "90");
        Map<String, String> files = new HashMap<>();
        // The files map pairs each form field with the local path whose bytes are uploaded under
        // it.
        files.put("attachment_01", file.getPath());
        assertEquals("90|施工照片.txt|现场", HttpUtils.postWithAttachments("http://server.example:3000/test/echo", fields, files));
    }
}
