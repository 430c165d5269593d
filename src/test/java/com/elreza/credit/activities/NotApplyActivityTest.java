/*
 * Checks NotApplyActivity against the stub server's "works" rows, through the "notApp"
 * EventListFragment that lists a project's to-dos. Each test seeds works with application(), opens
 * the screen for project 1 with start(), and waits for the list container to become visible before
 * it reads events or the rendered rows. The tests cover filtering by project, opening a work's
 * detail, reloading after a review, loading further pages and closing after a failed load. setUp
 * and tearDown bracket every test with Screens.mark() and Screens.rollback().
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.Screens.login;
import static com.elreza.credit.activities.Screens.scrollToEnd;
import static com.elreza.credit.activities.Screens.touchWhileLoading;
import static com.elreza.credit.activities.Screens.texts;
import static com.elreza.credit.activities.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.Events;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class NotApplyActivityTest {

    @Before
    public void setUp() throws Exception {
        // Paired with Screens.rollback() in tearDown, so works and logins changed here are undone
        // after each test.
        Screens.mark();
    }

    @After
    public void tearDown() {
        Screens.rollback();
    }

    @Test
    public void aProjectsToDosOpenTheirWorkAndAReviewReloadsThem() throws Exception {
        login("13800000001");
        JsonObject mine = application(1, "申请搭设外脚手架");
        // The second work is in project 2 and has another publisher, so it must not appear in
        // project 1's list.
        application(2, "物流园的申请").addProperty("publish_user", 5);
        NotApplyActivity activity = start();
        EventListFragment todos = (EventListFragment) activity.getSupportFragmentManager().findFragmentByTag("notApp");
        waitFor(() -> todos.listContainer.getVisibility() == View.VISIBLE);
        // Every loaded event must come from project 1, the pid that start() passes.
        for (Events.Event e : todos.events) {
            assertEquals(1, e.getProject_id());
        }
        // The work added first in this test is expected at the top of the list.
        assertEquals(mine.get("id").getAsInt(), todos.events.get(0).getWork_id());
        String shown = texts(todos.listView);
        // The whole rendered text is the failure message, so a failed check shows what the list
        // drew; a row's title, type label and publisher are joined by newlines.
        assertTrue(shown, shown.contains("申请搭设外脚手架\n工作申请\n发布人：张伟"));
        assertFalse(shown.contains("物流园的申请"));

        // Clicking row 0 must start ArapplyDetailActivity for a result, with the work as the
        // serializable "d" extra.
        todos.listView.performItemClick(todos.listView.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ArapplyDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        Aplist.Work work = (Aplist.Work) detail.intent.getSerializableExtra("d");
        assertEquals(mine.get("id").getAsInt(), work.getId());
        assertEquals(1, work.getWork_type());

        // The returned object is the stored row, so changing its verified_type changes what the
        // server sends on the reload that RESULT_OK triggers.
        mine.addProperty("verified_type", "审核通过");
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, null);
        waitFor(() -> todos.listContainer.getVisibility() == View.VISIBLE);
        // After the reload the list may be empty or start with another work; either way the
        // reviewed work is no longer first.
        assertTrue(todos.events.isEmpty() || todos.events.get(0).getWork_id() != mine.get("id").getAsInt());
        // Waits on the rendered text as well, because the rows redraw after events has changed.
        waitFor(() -> !texts(todos.listView).contains("申请搭设外脚手架"));
    }

    @Test
    public void aProjectsToDosLoadPageAfterPage() throws Exception {
        login("13800000004");
        // Twenty-five works with verified_user 4, more than two pages of ten.
        for (int i = 1; i <= 25; i++) {
            JsonObject w = application(1, "第" + i + "项申请");
            w.addProperty("verified_user", 4);
        }
        EventListFragment todos = (EventListFragment) start().getSupportFragmentManager().findFragmentByTag("notApp");
        waitFor(() -> todos.listContainer.getVisibility() == View.VISIBLE);
        // The first load fetches one page of 10.
        assertEquals(10, todos.events.size());
        // Scrolling to the end while touched requests page two, giving 20 events; the list count
        // of 21 includes the footer row.
        touchWhileLoading(todos.listView, () -> scrollToEnd(todos.listView));
        waitFor(() -> !todos.loadingMore);
        assertEquals(20, todos.events.size());
        assertEquals(21, todos.listView.getCount());
        // Position 20 is the footer, so clicking it must start nothing.
        shadowOf(todos.listView).performItemClick(20);
        assertNull(shadowOf(todos.getActivity()).getNextStartedActivityForResult());
        todos.listView.setSelection(19);
        // Rows 0 to 19 hold applications 25 down to 6, so row 19 is the sixth application, which
        // shows the list runs newest first.
        waitFor(() -> texts(todos.listView).contains("第6项申请"));
        scrollToEnd(todos.listView);
        waitFor(() -> !todos.loadingMore);
        // The last page adds the remaining 5 (at least 25 in all), and the footer goes once no
        // pages remain.
        assertTrue(todos.events.size() >= 25);
        assertEquals(0, todos.listView.getFooterViewsCount());
    }

    @Test
    public void aFailedLoadOfTheToDosSaysSoAndClosesTheScreen() throws Exception {
        login("13800000001");
        // Makes GET /v1/event/events fail until Outage.end(), which runs in finally even when an
        // assertion fails.
        stubserver.Outage.error("GET", "/v1/event/events");
        try {
            NotApplyActivity activity = start();
            waitFor(activity::isFinishing);
            assertEquals("待办事项获取失败！", ShadowToast.getTextOfLatestToast());
        } finally {
            stubserver.Outage.end();
        }
    }

    /** An application that user 3 asks the manager, user 1, to review. */
    static JsonObject application(int project, String text) {
        JsonObject w = new JsonObject();
        // Db.nextId gives a fresh id in "works", so repeated calls never collide.
        w.addProperty("id", Db.nextId("works", "id"));
        w.addProperty("project_id", project);
        w.addProperty("work_type", 1);
        w.addProperty("work", text);
        w.addProperty("publish_user", 3);
        w.addProperty("publish_time", "2026-04-21 08:00");
        w.addProperty("verified_type", "未审核");
        w.addProperty("verified_user", 1);
        w.add("user_list", new JsonArray());
        // The object is added to the live list and returned, so callers can still change the
        // stored row (publish_user, verified_type).
        Db.list("works").add(w);
        return w;
    }

    private static NotApplyActivity start() {
        // pid 1 selects project 1, whose to-dos every test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotApplyActivity.class).putExtra("pid", 1);
        return Robolectric.buildActivity(NotApplyActivity.class, intent).setup().get();
    }
}
