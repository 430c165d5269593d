/*
 * Tests project notices across NotListActivity, the ProIDEActivity editor it starts for publishing
 * or review, and ProIDEWebActivity, which opens a notice by id. open() builds the list for a
 * project and returns only once the adapter holds the expected number of rows. follow() checks
 * which activity a started intent targets and then launches that activity. pending() inflates one
 * row and reports whether its R.id.iv marker is visible. Tests that add notices or change
 * verified_type put the "notices" rows back in finally blocks, so later tests see the seeded
 * state.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elreza.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class NotListActivityTest {

    private NotListActivity open(int rows) throws Exception {
        // Defaults to project 1.
        return open(1, rows);
    }

    private NotListActivity open(int project, int rows) throws Exception {
        NotListActivity activity = Robolectric.buildActivity(NotListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotListActivity.class).putExtra("pid", project)).setup().get();
        // Waiting for the exact row count lets callers read rows straight away, with no wait of
        // their own.
        ProjectsTesting.waitFor(() -> activity.adapter.getCount() == rows);
        return activity;
    }

    private static <T extends Activity> T follow(Class<T> type, Intent intent) {
        // Checking the component first makes the failure plain when a click started a different
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean pending(NotListActivity activity, int row) {
        // Passing a null convertView makes the adapter build a fresh row, so its pending marker
        // shows the current state.
        return activity.adapter.getView(row, null, activity.listView).findViewById(R.id.iv).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aMemberPublishesANoticeThatWaitsForReview() throws Exception {
        ProjectsTesting.login("13800000003");
        // The member sees 2 notices in project 1 before publishing.
        NotListActivity list = open(2);
        list.findViewById(R.id.fabBtn).performClick();
        ShadowActivity shadow = shadowOf(list);
        // The editor may be started only after asynchronous work, so this polls until an intent is
        // queued.
        ProjectsTesting.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        ProIDEActivity editor = follow(ProIDEActivity.class, started.intent);
        // One character is below the minimum of 2 that the toast states, so this is refused
        // locally.
        editor.commentField.setText("停");
        editor.findViewById(R.id.button).performClick();
        assertEquals("请输入2到5000个字符！", ShadowToast.getTextOfLatestToast());
        editor.commentField.setText("明天上午九点至十二点停水。");
        // Two failures in turn: null means the request fails outright, and the HTML body is a
        // reply that is not JSON; both must toast "发布失败！" and keep the editor open.
        for (String answer : new String[]{null, "<html>502 Bad Gateway</html>"}) {
            if (answer == null) {
                stubserver.Outage.error("POST", "/v1/project/add_notice");
            } else {
                stubserver.Outage.answer("POST", "/v1/project/add_notice", answer);
            }
            // Reset so the wait below only sees a toast from this click.
            ShadowToast.reset();
            editor.findViewById(R.id.button).performClick();
            ProjectsTesting.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The outage ends before the next round, so the final click reaches the working
            // server.
            stubserver.Outage.end();
            assertEquals("发布失败！", ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        }
        editor.findViewById(R.id.button).performClick();
        try {
            ProjectsTesting.waitFor(editor::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
            // Returning the editor's result makes the list reload, which takes it from 2 to 3 rows
            // with the new notice first and marked pending.
            shadow.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
            ProjectsTesting.waitFor(() -> list.adapter.getCount() == 3);
            assertEquals("明天上午九点至十二点停水。", list.notices.get(0).getContent());
            assertTrue(pending(list, 0));
        } finally {
            // The new notice is the last one stored, so removing the last row undoes this test.
            Db.list("notices").remove(Db.list("notices").size() - 1);
        }
    }

    @Test
    public void aReviewerApprovesAPendingNoticeFromTheList() throws Exception {
        ProjectsTesting.login("13800000001");
        // The reviewer sees 3 rows, and row 0 is still pending.
        NotListActivity list = open(3);
        assertTrue(pending(list, 0));
        shadowOf(list.listView).performItemClick(0);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        ProIDEActivity review = follow(ProIDEActivity.class, started.intent);
        // The review screen opens with the notice's content already in the text field.
        assertEquals(list.notices.get(0).getContent(), review.commentField.getText().toString());
        stubserver.Outage.error("POST", "/v1/project/verified_notice");
        review.findViewById(R.id.button).performClick();
        ProjectsTesting.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        stubserver.Outage.end();
        assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(!review.isFinishing());
        review.findViewById(R.id.button).performClick();
        try {
            ProjectsTesting.waitFor(review::isFinishing);
            // A successful approval stores verified_type 2 for notice 3.
            assertEquals(2, Db.find("notices", "id", 3).get("verified_type").getAsInt());
            // Passing the review's result back must clear the pending marker on row 0.
            shadowOf(list).receiveResult(started.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
            assertTrue(!pending(list, 0));
        } finally {
            // Puts notice 3 back to verified_type 1, the state that the other tests expect.
            Db.find("notices", "id", 3).addProperty("verified_type", 1);
        }
    }

    @Test
    public void aNoticeOpenedFromAMessageIsRejectedAndAnotherUsersReviewIsRefused() throws Exception {
        ProjectsTesting.login("13800000003");
        // The activity opens notice 3 by id, as it is opened from a message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProIDEWebActivity.class).putExtra("id", 3);
        ProIDEWebActivity web = Robolectric.buildActivity(ProIDEWebActivity.class, intent).setup().get();
        ProjectsTesting.waitFor(() -> web.commentField.getText().length() > 0);
        assertEquals("本月资料归档截止到25日，请各部门及时提交。", web.commentField.getText().toString());
        // The logged-in member is not this notice's reviewer, so the server's refusal text is
        // shown and the screen stays open.
        web.rightButton.performClick();
        ProjectsTesting.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您无权审核该公告", ShadowToast.getTextOfLatestToast());
        assertTrue(!web.isFinishing());
        stubserver.Outage.error("POST", "/v1/project/verified_notice");
        ShadowToast.reset();
        web.rightButton.performClick();
        ProjectsTesting.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Swaps the failure for an HTML body before the next click, so both kinds of failure give
        // "操作失败！".
        stubserver.Outage.answer("POST", "/v1/project/verified_notice", "<html>502 Bad Gateway</html>");
        assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        web.rightButton.performClick();
        ProjectsTesting.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        stubserver.Outage.end();
        assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());

        ProjectsTesting.login("13800000001");
        // After logging in as user 1, the same intent opens the notice for its reviewer.
        ProIDEWebActivity reviewer = Robolectric.buildActivity(ProIDEWebActivity.class, intent).setup().get();
        ProjectsTesting.waitFor(() -> reviewer.commentField.getText().length() > 0);
        reviewer.rightButton.performClick();
        try {
            ProjectsTesting.waitFor(reviewer::isFinishing);
            // The right button rejects the notice: verified_type becomes 3 and the result intent
            // carries "vt" true.
            assertEquals(3, Db.find("notices", "id", 3).get("verified_type").getAsInt());
            assertTrue(shadowOf(reviewer).getResultIntent().getBooleanExtra("vt", false));
        } finally {
            Db.find("notices", "id", 3).addProperty("verified_type", 1);
        }
    }

    @Test
    public void theNextPageOfNoticesLoadsAtTheEndOfTheList() throws Exception {
        ProjectsTesting.login("13800000005");
        // Adds ten approved notices by user 5 in project 2, with ids 100 to 109.
        for (int i = 0; i < 10; i++) {
            Db.list("notices").add(com.google.gson.JsonParser.parseString("{\"id\":" + (100 + i) + ",\"project_id\":2,\"user_id\":5,"
                    + "\"content\":\"公告" + i + "\",\"publish_time\":\"2026-05-01 08:00:00\",\"verified_type\":2}"));
        }
        try {
            // One page of 10 loads, with a footer because more notices remain.
            NotListActivity list = open(2, 10);
            assertEquals(1, list.listView.getFooterViewsCount());
            // Position 10 is the footer, so clicking it starts nothing.
            shadowOf(list.listView).performItemClick(10);
            assertNull(shadowOf(list).getNextStartedActivityForResult());
            Screens.touchWhileLoading(list.listView, () -> ProjectsTesting.scrollToEnd(list.listView));
            // The next page brings the one remaining notice, 11 in all, and the footer goes.
            ProjectsTesting.waitFor(() -> list.adapter.getCount() == 11);
            assertEquals(0, list.listView.getFooterViewsCount());
            // The end reached again, then a publish's refresh: the list pages once more.
            ProjectsTesting.scrollToEnd(list.listView);
            // The result with request code 1 arrives while the list is touched, and the list
            // reloads from the first page.
            Screens.touchWhileLoading(list.listView, () -> shadowOf(list).callOnActivityResult(1, Activity.RESULT_OK, null));
            // After the refresh the list is back to 10 rows with the footer shown again.
            ProjectsTesting.waitFor(() -> list.adapter.getCount() == 10 && list.listView.getFooterViewsCount() == 1);
            ProjectsTesting.scrollToEnd(list.listView);
            // Scrolling to the end again loads the 11th row.
            ProjectsTesting.waitFor(() -> list.adapter.getCount() == 11);
        } finally {
            // The ten added notices are the last ten stored, so the list is trimmed from its end.
            for (int i = 0; i < 10; i++) {
                Db.list("notices").remove(Db.list("notices").size() - 1);
            }
        }
    }
}
