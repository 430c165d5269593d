/*
 * Tests the five tabs of MessageFragment, hosted by Screens.host in a BaseStatActivity. Four tabs
 * list messages (all, system, project, unread) and the fifth lists to-do events. Each tab fetches
 * a first page of 10 when created and shows listContainer when done. Reaching the end loads the
 * next page while loadingMore is set, and a refresh reloads page one. Tests add messages, works
 * and evaluations to Db directly and count the expected sizes from Db. A row click starts a detail
 * screen for a result, which the test then feeds back.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.Screens.host;
import static com.elreza.credit.activities.Screens.login;
import static com.elreza.credit.activities.Screens.message;
import static com.elreza.credit.activities.Screens.scrollToEnd;
import static com.elreza.credit.activities.Screens.texts;
import static com.elreza.credit.activities.Screens.touchWhileLoading;
import static com.elreza.credit.activities.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.Events;
import com.elreza.credit.bean.Messages;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.mark();
    }

    @After
    public void tearDown() {
        Screens.rollback();
    }

    @Test
    public void eachTabListsItsMessagesAndARowOpensTheMessage() throws Exception {
        login("13800000003");
        BaseStatActivity activity = open();
        MessageFragment.AllMessageFragment all = tab(activity, MessageFragment.AllMessageFragment.class);
        MessageFragment.SystemMessageFragment sys = tab(activity, MessageFragment.SystemMessageFragment.class);
        MessageFragment.ProjectMessageFragment project = tab(activity, MessageFragment.ProjectMessageFragment.class);
        MessageFragment.UnreadMessageFragment unread = tab(activity, MessageFragment.UnreadMessageFragment.class);
        // All four message tabs load at the same time, so the test waits until every one shows its
        // list.
        waitFor(() -> all.listContainer.getVisibility() == View.VISIBLE && sys.listContainer.getVisibility() == View.VISIBLE
                && project.listContainer.getVisibility() == View.VISIBLE && unread.listContainer.getVisibility() == View.VISIBLE);

        // The all tab's first page holds the user's messages, capped at 10 by mine.
        assertEquals(mine(3, 0), all.messages.size());
        assertTrue(texts(all.listView).contains(all.messages.get(0).getContent()));
        assertFalse(sys.messages.isEmpty());
        for (Messages.Message m : sys.messages) {
            // The system tab never holds message_type 2, while the project tab holds only type 2.
            assertTrue(m.getMessage_type() != 2);
        }
        assertFalse(project.messages.isEmpty());
        for (Messages.Message m : project.messages) {
            assertEquals(2, m.getMessage_type());
        }
        assertEquals(mine(3, 1), unread.messages.size());

        // Passing the first child at position 0 goes through the list's own click listener, as a
        // tap would.
        all.listView.performItemClick(all.listView.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MessageDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // Message detail screens are started with request code 11.
        assertEquals(11, detail.requestCode);
        assertEquals(all.messages.get(0).getId(), ((Messages.Message) detail.intent.getSerializableExtra("d")).getId());
    }

    @Test
    public void moreUnreadMessagesLoadAtTheEndOfTheList() throws Exception {
        login("13800000001");
        // Twelve extra unread messages for user 1 make sure there is more than one page.
        for (int i = 1; i <= 12; i++) {
            message(1, 1, 1, 0, "未读" + i);
        }
        MessageFragment.UnreadMessageFragment unread = tab(open(), MessageFragment.UnreadMessageFragment.class);
        waitFor(() -> unread.listContainer.getVisibility() == View.VISIBLE);
        assertEquals(10, unread.messages.size());
        // The single footer is the row that triggers loading the next page.
        assertEquals(1, unread.listView.getFooterViewsCount());

        touchWhileLoading(unread.listView, () -> scrollToEnd(unread.listView));
        waitFor(() -> !unread.loadingMore);
        // Two pages hold at most 20. For example, 12 added and none seeded gives min(12, 20) = 12.
        assertEquals(Math.min(count(1, 1), 20), unread.messages.size());
        // Ids fall across the page boundary, so the pages are ordered by descending id.
        assertTrue(unread.messages.get(10).getId() < unread.messages.get(9).getId());
    }

    @Test
    public void eachTabIsRefreshedAndPagedWhileAFingerIsOnIt() throws Exception {
        login("13800000001");
        // Twelve of each message type make every tab, project included, longer than one page.
        for (int i = 1; i <= 12; i++) {
            message(1, 1, 1, 0, "系统" + i);
            message(1, 2, 1, 0, "项目" + i);
        }
        BaseStatActivity activity = open();
        for (Class<? extends Fragment> type : Arrays.asList(MessageFragment.AllMessageFragment.class, MessageFragment.SystemMessageFragment.class,
                MessageFragment.ProjectMessageFragment.class, MessageFragment.UnreadMessageFragment.class)) {
            Fragment tab = tab(activity, type);
            // The tab's fields are read by reflection because the loop only knows it as a
            // Fragment.
            ListView list = ReflectionHelpers.getField(tab, "listView");
            List<Messages.Message> shown = ReflectionHelpers.getField(tab, "messages");
            waitFor(() -> shown.size() == 10);
            // Position 10 is the footer, and clicking it starts nothing.
            shadowOf(list).performItemClick(10);
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            touchWhileLoading(list, () -> scrollToEnd(list));
            waitFor(() -> !(boolean) ReflectionHelpers.getField(tab, "loadingMore"));
            assertTrue(shown.size() > 10);

            // A new message of the tab's kind (type 2 for the project tab, 1 otherwise) must come
            // first after the refresh.
            message(1, type == MessageFragment.ProjectMessageFragment.class ? 2 : 1, 1, 0, "刚到的消息");
            SwipeRefreshLayout refresh = ReflectionHelpers.getField(tab, "refreshLayout");
            touchWhileLoading(list, () -> {
                ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            });
            waitFor(() -> !refresh.isRefreshing());
            assertEquals("刚到的消息", shown.get(0).getContent());
            // A refresh drops the extra pages and shows page one again.
            assertEquals(10, shown.size());
        }
    }

    @Test
    public void aToDoOpensItsWorkOrEvaluationAndAnAnswerReloadsTheList() throws Exception {
        login("13800000003");
        JsonObject work = arrangement(3, "回填土方");
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("id", Db.nextId("evaluations", "id"));
        evaluation.addProperty("project_id", 1);
        evaluation.addProperty("publish_user", 4);
        evaluation.addProperty("publish_time", "2026-04-20 09:00");
        evaluation.addProperty("score", 86);
        // An evaluation with verified_user 3 counts among user 3's to-dos.
        evaluation.addProperty("verified_user", 3);
        evaluation.addProperty("verified_type", 1);
        evaluation.add("user_list", new JsonArray());
        Db.list("evaluations").add(evaluation);

        BaseStatActivity activity = open();
        MessageFragment.NotApplyFragment todos = tab(activity, MessageFragment.NotApplyFragment.class);
        waitFor(() -> todos.listContainer.getVisibility() == View.VISIBLE);
        // The evaluation comes first with event_type 3, followed by the work.
        assertEquals(3, todos.events.get(0).getEvent_type());
        assertEquals(work.get("id").getAsInt(), todos.events.get(1).getWork_id());
        String shown = texts(todos.listView);
        // The joined row texts show the evaluation's score, a user name and publish time, and the
        // work's text, its kind and its publisher.
        assertTrue(shown, shown.contains("86\n刘芳\n发布时间：2026-04-20 09:00"));
        assertTrue(shown, shown.contains("回填土方\n工作安排\n发布人王建国"));

        todos.listView.performItemClick(todos.listView.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult rate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WorkRateDetailActivity.class.getName(), rate.intent.getComponent().getClassName());
        assertEquals(evaluation.get("id").getAsInt(), ((EvaluationUnit.Evaluation) rate.intent.getSerializableExtra("d")).getId());

        todos.listView.performItemClick(todos.listView.getChildAt(1), 1, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ArapplyDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        Aplist.Work d = (Aplist.Work) detail.intent.getSerializableExtra("d");
        assertEquals(work.get("id").getAsInt(), d.getId());
        assertEquals(2, d.getWork_type());

        // Changing user 3's confirm_status in Db, then handing back RESULT_OK, makes the tab
        // reload without that work.
        work.getAsJsonArray("user_list").get(0).getAsJsonObject().addProperty("confirm_status", "已确认");
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, null);
        waitFor(() -> todos.listContainer.getVisibility() == View.VISIBLE && !todos.events.isEmpty());
        for (Events.Event e : todos.events) {
            assertTrue(e.getWork_id() != work.get("id").getAsInt());
        }
        // The rows can lag behind the events list, so the test waits for the text to go.
        waitFor(() -> !texts(todos.listView).contains("回填土方"));
    }

    @Test
    public void toDosLoadPageAfterPage() throws Exception {
        login("13800000007");
        // Twenty-five arrangements for user 7 need three pages.
        for (int i = 1; i <= 25; i++) {
            arrangement(7, "第" + i + "项安排");
        }
        MessageFragment.NotApplyFragment todos = tab(open(), MessageFragment.NotApplyFragment.class);
        waitFor(() -> todos.listContainer.getVisibility() == View.VISIBLE);
        assertEquals(10, todos.events.size());
        touchWhileLoading(todos.listView, () -> scrollToEnd(todos.listView));
        waitFor(() -> !todos.loadingMore);
        assertEquals(20, todos.events.size());
        // 20 events plus the footer row.
        assertEquals(21, todos.listView.getCount());
        shadowOf(todos.listView).performItemClick(20);
        assertNull(shadowOf(todos.getActivity()).getNextStartedActivityForResult());
        // Selecting row 19 brings the later rows into view, and the test waits until the sixth
        // arrangement's row has been rendered.
        todos.listView.setSelection(19);
        waitFor(() -> texts(todos.listView).contains("第6项安排"));
        scrollToEnd(todos.listView);
        waitFor(() -> !todos.loadingMore);
        // After the last page the footer is removed, and at least the 25 added items are loaded.
        assertTrue(todos.events.size() >= 25);
        assertEquals(0, todos.listView.getFooterViewsCount());
        // a pull to refresh, whose listener runs this 200 ms later
        touchWhileLoading(todos.listView, () -> new EventRefreshRunnable(new EventRefreshListener(todos)).run());
        // The returning footer marks the reload back to page one, which holds 10 events.
        waitFor(() -> todos.listView.getFooterViewsCount() > 0);
        assertEquals(10, todos.events.size());
    }

    /**
     * Adds a type 2 work in project 1 addressed to one user with an unconfirmed status and empty
     * verification fields. It takes the next free works id.
     */
    private static JsonObject arrangement(int userId, String text) {
        JsonObject w = new JsonObject();
        w.addProperty("id", Db.nextId("works", "id"));
        w.addProperty("project_id", 1);
        w.addProperty("work_type", 2);
        w.addProperty("work", text);
        w.addProperty("publish_user", 1);
        w.addProperty("publish_time", "2026-04-20 08:00");
        w.addProperty("verified_type", "");
        w.addProperty("verified_user", 0);
        JsonObject person = new JsonObject();
        person.addProperty("user_id", userId);
        person.addProperty("confirm_status", "未确认");
        JsonArray people = new JsonArray();
        people.add(person);
        w.add("user_list", people);
        Db.list("works").add(w);
        return w;
    }

    /** How many of the user's messages the first page holds, all or only the unread ones. */
    private static int mine(int userId, int unreadOnly) {
        // For example, 14 matching messages give 10 and 6 give 6.
        return Math.min(count(userId, unreadOnly), 10);
    }

    private static int count(int userId, int unreadOnly) {
        int n = 0;
        for (JsonElement e : Db.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            // With unreadOnly 0 every message of the user counts; otherwise only those with read
            // false count.
            n += m.get("user_id").getAsInt() == userId && (unreadOnly == 0 || !m.get("read").getAsBoolean()) ? 1 : 0;
        }
        return n;
    }

    private static BaseStatActivity open() throws Exception {
        MessageFragment messages = new MessageFragment();
        BaseStatActivity activity = host(messages);
        // The tab titles arrive once the fragment is set up, and the fifth tab is the to-do list.
        waitFor(() -> messages.tabLayout.getTabCount() == 5);
        assertEquals("待处理事项", messages.tabLayout.getTabAt(4).getText().toString());
        return activity;
    }

    /**
     * Returns the first attached fragment of the given type, or fails with that type's name.
     */
    private static <T extends Fragment> T tab(BaseStatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }
}
