/*
 * Drives the app under Robolectric as a scripted user on a fixed 411 by 891 dp screen, turning
 * each screen it reaches into text. launch and start open the first activity, and step performs
 * one command on the top activity's views. Each ends in settle, which advances the main looper
 * alongside real time and calls follow until the printed screen stops changing. The list of Open
 * records is the shared state: open and follow push and pop it, while top, root and screen read
 * its last entry.
 */
package com.elreza.credit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Account;
import stubserver.ApiServer;

/**
 * The start command (README): starts the API server stand-in, launches the app from the manifest's
 * launcher intent as Android does, follows the activities it starts and finishes, and prints each
 * screen it reaches: the activity, its visible texts in [] and empty fields' hints in {}. Steps, ";"-separated in -Dsteps:
 * tap:ID|TEXT|ICON (a picture's drawable name; a list's row by a text in it), type:ID=TEXT, code:ID=PHONE (the code the SMS stand-in sent), swipe,
 * scroll (a swipe up the scrolling view shown, else the list), back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    /**
     * One live activity: its controller, the Open that started it (null for the first), and its
     * request code, which is -1 when no result is expected and is checked by uncover.
     */
    private static class Open {
        ActivityController<? extends Activity> controller;
        Open parent;
        int requestCode;
    }

    /**
     * Unfinished activities, oldest first; the last one is on screen, and an empty list means the
     * app has closed.
     */
    private final List<Open> stack = new ArrayList<>();
    /** Every activity opened, in order. */
    public final List<Activity> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Toast count when the current step began. screen reports a toast only if more were shown
     * since then, and the starting value of 0 also covers launch.
     */
    private int toasts;
    /**
     * Descriptions of intents that no activity of this app answers: open writes them, screen
     * prints them, and each step clears them.
     */
    private String otherApp = "";

    @Test
    public void start() throws Exception {
        System.out.println(launch());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.isEmpty()) {
                System.out.println("> " + step + "\n" + step(step));
            }
        }
    }

    /** Starts the launcher activity and waits past the splash; returns the screen reached. */
    public String launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * The server starts before the first activity so that its first calls get answers, and the
     * longer 4000 ms quiet period lets the app move past its splash screen.
     */
    public String start(Intent intent) throws Exception {
        ApiServer.start();
        open(intent, null, -1);
        return settle(4000);
    }

    public String step(String step) throws Exception {
        // Splits at the first colon, then at the first equals sign, so type:phone=1=2 gives
        // command type and argument [phone, 1=2]; back, swipe and scroll get a single empty
        // argument.
        String[] s = step.split(":", 2);
        String[] arg = s.length > 1 ? s[1].split("=", 2) : new String[] {""};
        toasts = ShadowToast.shownToastCount();
        otherApp = "";
        if (s[0].equals("back")) {
            top().onBackPressed();
        } else if (s[0].equals("swipe")) {
            // find visits children from the last one first, so this is the pager nearest the end
            // of the view tree.
            ViewPager pager = (ViewPager) find(null, root(), v -> v instanceof ViewPager);
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        } else if (s[0].equals("scroll")) {
            View scroller = find(null, root(), v -> v instanceof ScrollView || v instanceof NestedScrollView);
            drag(scroller != null ? scroller : find(null, root(), v -> v instanceof AbsListView));
        } else {
            // A view matches by the entry name of its id, by its exact text, or by the resource
            // name of the drawable an ImageView was created from. Ids of 0 or below, such as
            // View.NO_ID, name no resource and are skipped.
            View v = find(null, root(), view -> view.getId() > 0 && arg[0].equals(resourceName(view.getId()))
                    || view instanceof TextView && arg[0].equals(((TextView) view).getText().toString())
                    || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                    && arg[0].equals(resourceName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId())));
            if (v == null) {
                throw new IllegalArgumentException("no " + arg[0] + " on " + screen());
            }
            if (s[0].equals("tap")) {
                // Climbs from a matched label to its nearest clickable ancestor, stopping at a
                // list row, which takes clicks through its list instead.
                while (v != null && !v.isClickable() && !(v.getParent() instanceof AbsListView)) {
                    v = v.getParent() instanceof View ? (View) v.getParent() : null;
                }
                // A v that is still not clickable here is a list row, so it is clicked through
                // performItemClick with its position and id, which makes the list's item listener
                // run. If the climb ran out of parents, v is null and nothing is tapped.
                if (v != null && !v.isClickable()) {
                    AbsListView list = (AbsListView) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else if (v != null) {
                    v.performClick();
                }
            } else {
                ((TextView) v).setText(s[0].equals("code") ? Account.smsCodes.get(arg[1]) : arg[1]);
            }
        }
        return settle(800);
    }

    /** A user's slow swipe up the view's height, held before the finger lifts: no fling. */
    private static void drag(View view) {
        // The drag goes from one pixel above the bottom edge up to y 1 in ten 50 ms moves; a
        // height of 801 gives bottom 800 and a rise of 79.9 px per move.
        float x = view.getWidth() / 2f, bottom = view.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, bottom - (bottom - 1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 1, 0));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the app in real time until its screen has not changed for quietMillis. */
    public String settle(long quietMillis) throws InterruptedException {
        String last = null;
        long since = 0;
        // Each tick sleeps 100 ms of real time so other threads can progress, then advances the
        // main looper by 100 ms; after 400 ticks it returns whatever was shown last. With
        // quietMillis 800, a screen must stay the same for eight ticks after its last change.
        for (long t = 0; t < 40000; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            String screen = screen();
            if (!screen.equals(last)) {
                last = screen;
                since = t;
            } else if (t - since >= quietMillis) {
                break;
            }
        }
        return last;
    }

    /** Follows what the app did: activities started on top of the top one, one finished at a time. */
    private void follow() {
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            List<IntentForResult> started = new ArrayList<>();
            // Drains the top activity's start requests; inserting each one at the front reverses
            // the order in which they are handed out.
            for (IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, r);
            }
            // Each request opens on the current top, so when one step starts two activities, the
            // second one's parent is the first. Requests for other apps only add to otherApp.
            for (IntentForResult r : started) {
                open(r.intent, stack.get(stack.size() - 1), r.requestCode);
            }
            changed = false;
            // Removes at most one finishing activity per pass, searching from the top down. A
            // change repeats the pass, so starts or finishes caused by the uncovered activity are
            // followed too.
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Open o = stack.get(i);
                changed = o.controller.get().isFinishing();
                if (changed) {
                    stack.remove(i);
                    o.controller.pause().stop().destroy();
                    if (i == stack.size() && i > 0) {
                        uncover(o);
                    }
                }
            }
        }
    }

    private void uncover(Open finished) {
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1).controller;
        // restart runs onRestart and onStart, then the result is delivered and resume comes last,
        // which is the order in which Android delivers onActivityResult. The result goes to the
        // finished activity's opener, which may lie below the one being resumed, and only if a
        // request code was given and the opener is still open.
        below.restart();
        if (finished.requestCode >= 0 && stack.contains(finished.parent)) {
            Activity child = finished.controller.get();
            shadowOf(finished.parent.controller.get()).callOnActivityResult(finished.requestCode,
                    shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        below.resume();
    }

    /** Opens the app's activity that answers the intent on top of parent; another app's intent is printed under the screen. */
    private void open(Intent intent, Open parent, int requestCode) {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            // Another app's intent is only described: its action, type and data, plus the wrapped
            // action, type and text of a chooser. Removing " null" drops the absent parts, so a
            // chooser like ShareHelper's, on reaching here, prints its CHOOSER action followed by
            // SEND, text/plain and the share text.
            Intent offered = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            otherApp += ("\n  other app: " + intent.getAction() + " " + intent.getType() + " " + intent.getData() + (offered == null ? ""
                    : " " + offered.getAction() + " " + offered.getType() + " " + offered.getStringExtra(Intent.EXTRA_TEXT))).replace(" null", "");
            return;
        }
        if (parent != null) {
            parent.controller.pause().stop();
        }
        Open o = new Open();
        o.parent = parent;
        o.requestCode = requestCode;
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            o.controller = Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(o);
        opened.add(o.controller.get());
        o.controller.setup();
    }

    /** The activity shown and its visible texts, a pager's page, a dialog on top and the last toast. */
    public String screen() {
        if (stack.isEmpty()) {
            return "(the app has closed)";
        }
        StringBuilder out = new StringBuilder(top().getClass().getSimpleName() + ":");
        texts(root(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.append(otherApp).toString();
    }

    private View root() {
        return top().getWindow().getDecorView();
    }

    private void texts(View v, StringBuilder out) {
        find(out, v, view -> false);
    }

    private String resourceName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private interface Match {
        boolean test(View v);
    }

    /** The last visible view that matches, the bottom tabs before a page's own; or, given out, the visible texts in order. */
    private View find(StringBuilder out, View v, Match match) {
        // Hidden views, views under a hidden parent, and views clipped fully off screen are
        // skipped together with their children, so unseen pages and rows neither match nor print.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (out != null && v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                out.append(" [").append(t.getText()).append(']');
            } else if (t.getHint() != null) {
                out.append(" {").append(t.getHint()).append('}');
            }
        }
        if (out != null && v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            ViewPager pager = (ViewPager) v;
            out.append(" (page ").append(pager.getCurrentItem() + 1).append('/').append(pager.getAdapter().getCount()).append(')');
        }
        if (v instanceof ViewGroup) {
            int n = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < n; i++) {
                // A search runs from the last child, so of two matching siblings the later one
                // wins; printing runs from the first child to keep reading order.
                View found = find(out, ((ViewGroup) v).getChildAt(out == null ? n - 1 - i : i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
