/*
 * Drives the project search screen in Robolectric against the local API server and checks the
 * results in Db. The first screen searches with the button, waits for `loading` to clear, and taps
 * the only result. The dialog that opens sends a join request with a reason, and the stored
 * join_requests row is then checked. A second screen searches with the keyboard action and checks
 * that tapping either of its two results opens no new dialog. It then searches again while the
 * list is being touched.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.elreza.credit.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class SearchProActivityTest {

    /**
     * Clicking the button starts an asynchronous search. Waiting until `loading` is false lets
     * callers read the adapter only after the answer has filled it.
     */
    private SearchProActivity search(String name) throws Exception {
        SearchProActivity activity = Robolectric.buildActivity(SearchProActivity.class).setup().get();
        activity.searchInput.setText(name);
        activity.findViewById(R.id.button).performClick();
        ProjectsTesting.waitFor(() -> !activity.loading);
        return activity;
    }

    @Test
    public void aProjectFoundCanBeAskedToJoinWithAReason() throws Exception {
        ProjectsTesting.login("13800000003");
        SearchProActivity activity = search("物流");
        assertEquals(1, activity.adapter.getCount());
        // Tapping the single result opens the join dialog, which ShadowDialog then returns as the
        // latest dialog.
        shadowOf(activity.listView).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("想参加仓储工程");
        // The dialog's send button carries the id btnLogout. Clicking it posts the request with
        // the typed reason, and the screen finishes once the server has answered.
        dialog.findViewById(R.id.btnLogout).performClick();
        ProjectsTesting.waitFor(activity::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        JsonObject request = Db.find("join_requests", "user_id", 3);
        assertEquals("想参加仓储工程", request.get("application_reason").getAsString());
        assertEquals(2, request.get("project_id").getAsInt());

        SearchProActivity again = Robolectric.buildActivity(SearchProActivity.class).setup().get();
        again.searchInput.setText("园");
        again.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProjectsTesting.waitFor(() -> !again.loading);
        assertEquals(2, again.adapter.getCount());
        Dialog shown = ShadowDialog.getLatestDialog();
        // Tapping either result must leave the latest dialog unchanged, so neither row opens a new
        // join dialog.
        for (int i = 0; i < 2; i++) {
            shadowOf(again.listView).performItemClick(i);
            assertSame(shown, ShadowDialog.getLatestDialog());
        }
        again.searchInput.setText("物流");
        // Screens.touchWhileLoading wraps the search click. The count checked afterwards must be
        // the new search's single row.
        Screens.touchWhileLoading(again.listView, () -> again.findViewById(R.id.button).performClick());
        ProjectsTesting.waitFor(() -> !again.loading);
        assertEquals(1, again.adapter.getCount());
        // Removes the join request added above so that later tests start with the same
        // join_requests rows. This relies on the new request being the last entry in the list.
        Db.list("join_requests").remove(Db.list("join_requests").size() - 1);
    }
}
