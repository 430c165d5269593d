/*
 * Helpers shared by the message, to-do and home tests. mark and rollback bracket a test: mark
 * records the sizes of the stub server's works, evaluations and messages lists, and rollback trims
 * them back so entries one test adds do not reach the next; mark must run first. login, host and
 * waitFor put a logged-in user's fragment on screen and run the main looper until network results
 * arrive. texts, scrollToEnd and touchWhileLoading read the screen and act like a user, and
 * message seeds data.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Db;

/** What the message, to-do and home tests share: log in against the stand-in, host a fragment, wait, read and scroll the screen. */
class Screens {
    private static final String[] LISTS = {"works", "evaluations", "messages"};
    /**
     * marks[i] is the recorded size of LISTS[i]; both arrays are static, so every rollback trims
     * back to the sizes of the latest mark.
     */
    private static final int[] marks = new int[LISTS.length];

    /** Notes how long the lists that the tests add to are, once the stand-in has given its messages. */
    static void mark() throws Exception {
        stubserver.ApiServer.start();
        // Fetches all messages once before recording, so whatever the server adds while answering
        // counts as seed and survives rollback.
        CommonUtils.fetchUrl("http://api.example:3000/v1/message/all_messages?user_id=0");
        for (int i = 0; i < LISTS.length; i++) {
            marks[i] = Db.list(LISTS[i]).size();
        }
    }

    /** Drops what a test added to them, so that the other tests find the seed's works and evaluations. */
    static void rollback() {
        for (int i = 0; i < LISTS.length; i++) {
            // Removing at index marks[i] until the size is back drops later entries and keeps the
            // seed; a list already shorter than its mark is left as it is.
            while (Db.list(LISTS[i]).size() > marks[i]) {
                Db.list(LISTS[i]).remove(marks[i]);
            }
        }
    }

    static void login(String phone) throws Exception {
        stubserver.ApiServer.start();
        Db.find("users", "phone", phone).addProperty("passwd", "pw");
        LoginTask.logout(RuntimeEnvironment.getApplication());
        // Waits out any login still running from an earlier test before starting this one.
        waitFor(() -> !LoginTask.isLoggingIn());
        LoginTask.login(RuntimeEnvironment.getApplication(), phone, "pw");
        // until the task has handed on its result too: a test that ends before that leaves the next login refused
        waitFor(() -> LoginTask.getLoggedInUser() != null && ReflectionHelpers.getStaticField(LoginTask.class, "instance") == null);
    }

    static BaseStatActivity host(Fragment fragment) {
        BaseStatActivity activity = Robolectric.buildActivity(BaseStatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists by the time host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Each round also moves the looper clock on by 20 ms so that delayed posts run; the
            // final idle runs whatever is due once the condition holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a view shows, its shown children's included. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // An invisible or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Every TextView, a Button included, adds its text followed by a newline.
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Flings the list to its end, as a finger does. */
    static void scrollToEnd(ListView list) {
        // Reads the listener from the list's private field, since ListView has no public getter
        // for it.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        int count = list.getAdapter().getCount();
        // Reports the last item as the first visible one with one item visible, so first plus
        // visible equals the count; with 12 items that is first 11, visible 1, total 12. The idle
        // state then ends the fling.
        listener.onScroll(list, count - 1, 1, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * A finger comes to rest on the list's first plain row while the list loads: the row's tap check lays the
     * list out after the load's background work and before its result reaches the main thread.
     */
    static void touchWhileLoading(ListView list, Runnable load) {
        // AsyncTask background work goes to a paused executor, so the load's background part runs
        // only when runAll is called.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            load.run();
            // Starts from the first row below the headers and walks upward from the last child, so
            // the topmost plain row wins; when no row is plain, the first non-header child is
            // used.
            View row = list.getChildAt(list.getHeaderViewsCount());
            for (int i = list.getChildCount() - 1; i >= list.getHeaderViewsCount(); i--) {
                row = plain(list.getChildAt(i)) ? list.getChildAt(i) : row;
            }
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
            // Moves time past the tap timeout so that the tap check is due; the background work
            // then finishes, and idling runs the due main-thread work.
            SystemClock.sleep(ViewConfiguration.getTapTimeout());
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            // A cancel ends the touch, so it does not stay down into later steps.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        } finally {
            // Resets the executor even after a failure, so later tests run AsyncTask work
            // normally.
            ShadowPausedAsyncTask.overrideExecutor(null);
            background.shutdown();
        }
    }

    /** A row that a finger rests on and that nothing in it takes the touch from the list. */
    private static boolean plain(View view) {
        // A clickable or focusable view would take the touch itself, and the recursion rejects a
        // row that has one anywhere inside it.
        if (view.isClickable() || view.hasExplicitFocusable()) {
            return false;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!plain(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** A message of the user's, as the stand-in keeps them. */
    static JsonObject message(int userId, int messageType, int moduleType, int moduleId, String content) {
        JsonObject m = new JsonObject();
        // Db.nextId picks the id. The message belongs to project 1, is unconfirmed and unread, and
        // is appended to the messages list, so rollback drops it.
        m.addProperty("id", Db.nextId("messages", "id"));
        m.addProperty("user_id", userId);
        m.addProperty("title", "");
        m.addProperty("content", content);
        m.addProperty("publish_time", "2026-04-01 10:00");
        m.addProperty("message_type", messageType);
        m.addProperty("module_type", moduleType);
        m.addProperty("module_id", moduleId);
        m.addProperty("project_id", 1);
        m.addProperty("confirm_status", 0);
        m.addProperty("attachment", "");
        m.addProperty("read", false);
        Db.list("messages").add(m);
        return m;
    }
}
