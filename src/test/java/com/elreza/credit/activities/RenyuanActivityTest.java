/*
 * Robolectric tests of RenyuanActivity, the staff screen with an all-staff tab and an organisation
 * tab, used both to browse profiles and as a picker whose type extra asks for several people (1)
 * or one (2). open builds the activity the way its callers do and waits for the pager adapter.
 * staffList, clickStaff, confirm and picked then drive the staff list, press the toolbar action
 * and read back the map of picks. RenyuanJIegouActivityTest reuses these helpers. Every test first
 * starts the stub server and stores user 1 as logged in.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.User;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ApiServer;
import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class RenyuanActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        logIn(1);
    }

    /**
     * Logs in with no network call: the seeded user's info is wrapped in a response JSON with code
     * "0", parsed into User and saved as the logged-in user.
     */
    static void logIn(int userId) {
        LoginTask.saveUser(new Gson().fromJson("{\"code\":\"0\",\"user_info\":"
                + Db.userInfo(Db.find("users", "user_id", userId)) + "}", User.class));
    }

    /**
     * Polls like the other helpers, but with a 10-second limit, a condition that may throw, and no
     * final idle after success.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** RenyuanActivity as its callers start it (project 1 unless the intent names one), once the staff has loaded. */
    static RenyuanActivity open(Intent intent) throws Exception {
        // Defaults to project 1 and always sets the class and that project's info, so callers only
        // add the extras they test.
        int pid = intent.getIntExtra("pid", 1);
        intent.setClass(RuntimeEnvironment.getApplication(), RenyuanActivity.class)
                .putExtra("pid", pid).putExtra("pi", AAApplication.getProInfo(pid));
        RenyuanActivity activity = Robolectric.buildActivity(RenyuanActivity.class, intent).setup().get();
        // The pager gets its adapter once the staff has loaded, so tests can read both tabs as
        // soon as this returns.
        waitFor(() -> activity.viewPager.getAdapter() != null);
        return activity;
    }

    /**
     * Returns the first attached fragment of the given class, and fails with the class name when
     * none is attached.
     */
    static <T extends Fragment> T fragment(RenyuanActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    static ListView staffList(RenyuanActivity activity) {
        return fragment(activity, RenyuanActivity.StaffFragment.class).getView().findViewById(R.id.list);
    }

    static void clickStaff(ListView list, int position) {
        // Builds a fresh row view for the position and clicks it through the list, so the
        // item-click listener gets that position with id 0 without needing a layout pass.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    static void confirm(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Runs the toolbar's edit item, which ends picking; the assertion fails when the menu
        // lacks it, as it does in browse mode.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0));
    }

    static Map<?, ?> picked(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Requires an activity that has finished with RESULT_OK, and returns its "d" extra, a map
        // whose keys are the picked user ids.
        return (Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("d");
    }

    @Test
    public void browseShowsStaffAndTeamsAndOpensAProfile() throws Exception {
        // Browse mode, with no type extra. The seed has five staff, four still employed; row 4 is
        // someone who left, so it shows an end date and the left label in place of a department.
        RenyuanActivity activity = open(new Intent());
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals("所有人员", tabs.getTabAt(0).getText().toString());
        assertEquals("人员组织结构", tabs.getTabAt(1).getText().toString());

        View staff = fragment(activity, RenyuanActivity.StaffFragment.class).getView();
        assertEquals("总人数：5", text(staff, R.id.textView));
        assertEquals("在职人数：4", text(staff, R.id.textView1));
        ListView list = staffList(activity);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李秀英", text(row, R.id.textView));
        assertEquals("2026-01-05 至今", text(row, R.id.textView2));
        assertEquals("监理部", text(row, R.id.textView3));
        row = list.getAdapter().getView(4, null, list);
        assertEquals("赵磊", text(row, R.id.textView));
        assertEquals("2026-02-01 到 2026-03-20", text(row, R.id.textView2));
        assertEquals("离职", text(row, R.id.textView3));

        ExpandableListView teams = fragment(activity, RenyuanActivity.TeamFragment.class).getView().findViewById(R.id.list);
        ExpandableListAdapter adapter = teams.getExpandableListAdapter();
        // The first team group opens expanded, and its manager row shows the drill-down arrow iv1.
        assertTrue(teams.isGroupExpanded(0));
        assertEquals("项目经理部(1)", text(adapter.getGroupView(0, true, null, teams), R.id.textView6));
        View manager = adapter.getChildView(0, 0, true, null, teams);
        assertEquals("王建国", text(manager, R.id.textView6));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.iv1).getVisibility());

        // In browse mode a click opens UserDetailActivity with t 2 and the row's user id (row 2 is
        // user 3), and the toolbar has no edit item.
        clickStaff(list, 2);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("t", -1));
        assertEquals(3, profile.getIntExtra("id", -1));
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_edit));
    }

    @Test
    public void pickSeveralReturnsThePickedMap() throws Exception {
        // Picking several opens the organisation at once, as a RenyuanJIegouActivity for id 1 with
        // the path [1] in msd, and the pager moves to the organisation tab.
        RenyuanActivity activity = open(new Intent().putExtra("type", 1).putExtra("d", new HashMap<>()));
        Intent drill = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenyuanJIegouActivity.class.getName(), drill.getComponent().getClassName());
        assertEquals(1, drill.getIntExtra("id", -1));
        assertEquals(Arrays.asList(1), drill.getSerializableExtra("msd"));
        assertEquals(1, activity.viewPager.getCurrentItem());

        ListView list = staffList(activity);
        // Rows 2 and 3 add users 3 and 4. Group 0 has one member, user 1, so b1 gives users 1, 3
        // and 4 and b2 takes user 1 out again; the second click on row 3 then drops user 4,
        // leaving user 3.
        clickStaff(list, 2);
        clickStaff(list, 3);
        ExpandableListView teams = fragment(activity, RenyuanActivity.TeamFragment.class).getView().findViewById(R.id.list);
        View group = teams.getExpandableListAdapter().getGroupView(0, true, null, teams);
        assertEquals(View.VISIBLE, group.findViewById(R.id.ll).getVisibility());
        group.findViewById(R.id.b1).performClick();
        assertEquals(new HashSet<>(Arrays.asList(1, 3, 4)), RenyuanActivity.getSelectedUsers().keySet());
        group.findViewById(R.id.b2).performClick();
        clickStaff(list, 3);

        confirm(activity);
        assertEquals(new HashSet<>(Arrays.asList(3)), picked(activity).keySet());
    }

    @Test
    public void pickOneKeepsTheLastPicked() throws Exception {
        // Picking one opens no organisation screen, and a second click moves the single pick: only
        // row 3 keeps its check mark, and the result holds user 4 alone.
        RenyuanActivity activity = open(new Intent().putExtra("type", 2).putExtra("d", new HashMap<>()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        ListView list = staffList(activity);
        clickStaff(list, 2);
        clickStaff(list, 3);
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.iv).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.iv).getVisibility());

        confirm(activity);
        assertEquals(new HashSet<>(Arrays.asList(4)), picked(activity).keySet());
    }

    @Test
    public void supervisorsLeaversAndPlanMembersCannotBePicked() throws Exception {
        // A plan whose work already lists user 3 is passed as se. Clicks on row 1 (a supervisor),
        // row 2 (that plan member, shown as already checked) and row 4 (a leaver) then pick
        // nobody.
        Aplist plan = new Gson().fromJson("{\"work\":{\"user_list\":[{\"user_id\":3}]}}", Aplist.class);
        RenyuanActivity activity = open(new Intent().putExtra("type", 1).putExtra("se", (Serializable) plan));
        ListView list = staffList(activity);
        for (int position : new int[] {1, 2, 4}) {
            clickStaff(list, position);
        }
        assertTrue(RenyuanActivity.getSelectedUsers().isEmpty());
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.iv).getVisibility());

        // Backing out finishes with RESULT_CANCELED, so the caller receives no picks.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theCallersPicksStayPicked() throws Exception {
        // The first picker returns user 4 (row 3); passing that map as d to a second picker keeps
        // it picked, so adding row 2 gives users 3 and 4.
        RenyuanActivity first = open(new Intent().putExtra("type", 1).putExtra("d", new HashMap<>()));
        clickStaff(staffList(first), 3);
        confirm(first);
        HashMap<?, ?> before = new HashMap<>(picked(first));

        RenyuanActivity again = open(new Intent().putExtra("type", 1).putExtra("d", before));
        clickStaff(staffList(again), 2);
        confirm(again);
        assertEquals(new HashSet<>(Arrays.asList(3, 4)), picked(again).keySet());
    }
}
