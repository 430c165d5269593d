/*
 * Helpers that log a user in through LoginTask against the stub server, fling a ListView to its
 * end, and poll for a condition while draining the Robolectric main looper. login relies on
 * waitFor to keep the main looper running until LoginTask reports a user.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elreza.credit.util.LoginTask;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.Db;

/** Log-in through the app against the stand-in, and waiting on network results. */
final class ProjectsTesting {

    static void login(String phone) throws Exception {
        stubserver.ApiServer.start();
        // Gives the seeded user with this phone a known password so the login below can use it;
        // Db.find must find such a user.
        Db.find("users", "phone", phone).addProperty("passwd", "pw");
        // Logging out first means the non-null check below can only pass once this new login has
        // finished.
        LoginTask.logout(RuntimeEnvironment.getApplication());
        LoginTask.login(RuntimeEnvironment.getApplication(), phone, "pw");
        waitFor(() -> LoginTask.getLoggedInUser() != null);
    }

    /** A user's fling that reaches the end of the list. */
    static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // Reports a window starting at item 1 that covers the rest of the list, so the last
        // visible item is the last item; with 10 items this is first 1, visible 9, total 10.
        scroll.onScroll(list, 1, list.getCount() - 1, list.getCount());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails the test after 30 seconds instead of hanging; each round sleeps 20 ms, then runs
        // what was posted to the main looper.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last pause and idle let work posted just after the condition turned true reach the
        // main thread before the caller asserts.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
