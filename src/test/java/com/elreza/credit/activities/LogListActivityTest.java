/*
 * Runs the project log screens under Robolectric. LogListActivity starts LogDetailActivity for a
 * result, and inDetail builds that detail screen from the started intent, runs the test's steps on
 * it, then hands its result code and intent back to the list. Entries are kept in
 * SharedPreferences, so a second LogListActivity built for the same pid reads what the first one
 * wrote. The delete test writes that storage itself before it starts. The toolbar's action_edit
 * item starts a new entry on the list and removes the open entry on the detail screen.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.elreza.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogListActivityTest {

    /**
     * Every screen here opens for project id 1 through the pid extra. Using the application
     * context means no activity has to exist yet.
     */
    private static Intent forProject(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("pid", 1);
    }

    /**
     * Fires the toolbar item as if it were chosen, with no menu shown. Callers idle the main
     * looper first so that pending menu work has already run.
     */
    private static void menu(android.app.Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
    }

    /** Opens the screen that the list started, lets the action run there and hands its result back. */
    private static void inDetail(LogListActivity list, Runnable action, LogDetailActivity[] detail) {
        // Takes the next queued start-for-result, so each call pairs with exactly one preceding
        // click or menu action. If nothing was started, started is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // detail is a one-slot array so that the lambda, written before the screen exists, can
        // reach the instance built here.
        detail[0] = Robolectric.buildActivity(LogDetailActivity.class, started.intent).setup().get();
        action.run();
        // Robolectric does not carry results between activities. receiveResult calls the list's
        // onActivityResult with whatever the detail screen set, so the action must have set its
        // result before this line runs.
        shadowOf(list).receiveResult(started.intent, shadowOf(detail[0]).getResultCode(), shadowOf(detail[0]).getResultIntent());
    }

    @Test
    public void writeOpenAndDeleteAnEntry() {
        LogListActivity list = Robolectric.buildActivity(LogListActivity.class, forProject(LogListActivity.class)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        menu(list);
        // Pressing back on the new entry saves the typed comment and returns it to the list.
        LogDetailActivity[] detail = new LogDetailActivity[1];
        inDetail(list, () -> {
            ((EditText) detail[0].findViewById(R.id.edtComment)).setText("3号楼二层浇筑完成");
            detail[0].onBackPressed();
        }, detail);
        // The new entry is at index 0 of logEntries.
        assertEquals("3号楼二层浇筑完成", list.logEntries.get(0).get("content"));

        // A fresh list instance shows the entry was stored, not only held in memory.
        LogListActivity reopened = Robolectric.buildActivity(LogListActivity.class, forProject(LogListActivity.class)).setup().get();
        assertEquals(1, reopened.logEntries.size());
        assertEquals("3号楼二层浇筑完成", reopened.logEntries.get(0).get("content"));
        // Clicking row 0 opens the saved entry, whose comment field must be filled in.
        shadowOf((ListView) reopened.findViewById(R.id.list)).performItemClick(0);
        inDetail(reopened, () -> {
            assertEquals("3号楼二层浇筑完成", ((EditText) detail[0].findViewById(R.id.edtComment)).getText().toString());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            menu(detail[0]);
        }, detail);
        // After the delete action the detail screen reports result code 7, and the list empties
        // once it receives that result.
        assertEquals(7, shadowOf(detail[0]).getResultCode());
        assertEquals(0, reopened.logEntries.size());
    }

    @Test
    public void deletingAnEntryKeepsTheOthersWhoseIdsContainIt() {
        // titles lists ids, each followed by a dash. Seeding 3, 13 and 23 checks that deleting id
        // 3 drops only the exact "3-" token: removing every "3-" from "3-13-23-" would leave "12"
        // instead of the expected "13-23-".
        RuntimeEnvironment.getApplication().getSharedPreferences("log1", Context.MODE_PRIVATE).edit()
                .putString("titles", "3-13-23-").commit();
        Map<String, String> entry = new HashMap<>();
        entry.put("id", "3");
        entry.put("content", "");
        // The entry map under d carries only id and content, and p is given as 2.
        LogDetailActivity detail = Robolectric.buildActivity(LogDetailActivity.class,
                forProject(LogDetailActivity.class).putExtra("d", (java.io.Serializable) entry).putExtra("p", 2)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        menu(detail);
        assertEquals("13-23-", detail.logPrefs.getString("titles", ""));
    }
}
