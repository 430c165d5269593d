/*
 * Robolectric tests of RenyuanJIegouActivity, the organisation drill-down that RenyuanActivity
 * starts for one manager's teams. Each test builds it from the intent RenyuanActivity started and
 * drives its expandable list with clickChild. Picks made here go into
 * RenyuanActivity.getSelectedUsers, which the picker returns once the drill-down's OK has been
 * delivered to it by hand. The last test checks that a picker starts at the logged-in user's own
 * level by following a chain of drill-downs along the msd path.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.RenyuanActivityTest.confirm;
import static com.elreza.credit.activities.RenyuanActivityTest.fragment;
import static com.elreza.credit.activities.RenyuanActivityTest.open;
import static com.elreza.credit.activities.RenyuanActivityTest.picked;
import static com.elreza.credit.activities.RenyuanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.elreza.credit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RenyuanJIegouActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        RenyuanActivityTest.logIn(1);
    }

    static RenyuanJIegouActivity build(Intent intent) {
        return Robolectric.buildActivity(RenyuanJIegouActivity.class, intent).setup().get();
    }

    /**
     * Clicks a child row at the flat position ExpandableListView computes from the packed group
     * and child position; the row view is built fresh for the click.
     */
    static void clickChild(ExpandableListView list, int group, int child) {
        View v = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(v, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    @Test
    public void drillDownShowsAManagersTeamsAndOpensAProfile() throws Exception {
        // Browse mode: the arrow on the manager row of the organisation tab starts the drill-down.
        RenyuanActivity staff = open(new Intent());
        ExpandableListView root = fragment(staff, RenyuanActivity.TeamFragment.class).getView().findViewById(R.id.list);
        root.getExpandableListAdapter().getChildView(0, 0, true, null, root).findViewById(R.id.iv1).performClick();
        Intent drill = shadowOf(staff).getNextStartedActivity();
        assertEquals(RenyuanJIegouActivity.class.getName(), drill.getComponent().getClassName());

        RenyuanJIegouActivity activity = build(drill);
        // The title is the manager's name, and there are two teams, each with its member count in
        // the group label.
        assertEquals("王建国", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ExpandableListView list = activity.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("监理部(1)", text(adapter.getGroupView(0, true, null, list), R.id.textView6));
        assertEquals("土建一队(3)", text(adapter.getGroupView(1, true, null, list), R.id.textView6));
        View group = adapter.getGroupView(1, true, null, list);
        // Outside picking, the group's ll action bar is hidden and member rows hide the drill-down
        // arrow iv1, while the group's last child shows v1.
        assertEquals(View.GONE, group.findViewById(R.id.ll).getVisibility());
        View child = adapter.getChildView(1, 0, false, null, list);
        assertEquals("张伟", text(child, R.id.textView6));
        assertEquals(View.INVISIBLE, child.findViewById(R.id.iv1).getVisibility());
        assertEquals(View.VISIBLE, adapter.getChildView(1, 2, true, null, list).findViewById(R.id.v1).getVisibility());

        // A click on a member opens UserDetailActivity with t 2; group 1's child 1 is user 4.
        clickChild(list, 1, 1);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("t", -1));
        assertEquals(4, profile.getIntExtra("id", -1));
    }

    @Test
    public void pickingInTheOrganisationReturnsToThePicker() throws Exception {
        // In picking mode the picker starts the drill-down itself, and both screens work on the
        // same shared selection.
        RenyuanActivity picker = open(new Intent().putExtra("type", 1).putExtra("d", new HashMap<>()));
        Intent drill = shadowOf(picker).getNextStartedActivity();
        RenyuanJIegouActivity activity = build(drill);
        ExpandableListView list = activity.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // After b1 on group 1 and a click on group 0's only member, the selection is users 3 and
        // 4: group 1's child 0 shows the check mark and its child 2 does not.
        adapter.getGroupView(1, true, null, list).findViewById(R.id.b1).performClick();
        clickChild(list, 0, 0);
        assertEquals(new HashSet<>(Arrays.asList(3, 4)), RenyuanActivity.getSelectedUsers().keySet());
        assertEquals(View.VISIBLE, adapter.getChildView(1, 0, false, null, list).findViewById(R.id.iv).getVisibility());
        assertEquals(View.INVISIBLE, adapter.getChildView(1, 2, true, null, list).findViewById(R.id.iv).getVisibility());
        // b2 takes group 1's members out again, and the click on its child 1 picks user 4 alone.
        adapter.getGroupView(1, true, null, list).findViewById(R.id.b2).performClick();
        clickChild(list, 1, 1);

        confirm(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Delivering the drill-down's OK to the picker makes the picker finish, returning the
        // shared selection.
        shadowOf(picker).receiveResult(drill, Activity.RESULT_OK, null);
        assertEquals(new HashSet<>(Arrays.asList(4)), picked(picker).keySet());
    }

    @Test
    public void pickingOpensTheOrganisationAtOnesOwnLevel() throws Exception {
        // As user 7 on project 2, the several-picker starts at the top of the path 1, 5, 7. That
        // first level at once opens manager 5's level with ms 1, and that level opens nothing
        // further.
        RenyuanActivityTest.logIn(7);
        RenyuanActivity several = open(new Intent().putExtra("pid", 2).putExtra("type", 1));
        Intent top = shadowOf(several).getNextStartedActivity();
        assertEquals(Arrays.asList(1, 5, 7), top.getSerializableExtra("msd"));
        RenyuanJIegouActivity first = build(top);
        Intent down = shadowOf(first).getNextStartedActivity();
        assertEquals(5, down.getIntExtra("id", -1));
        assertEquals(1, down.getIntExtra("ms", -1));
        RenyuanJIegouActivity own = build(down);
        ExpandableListView list = own.findViewById(R.id.list);
        assertEquals("钢筋二组(1)", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.textView6));
        assertNull(shadowOf(own).getNextStartedActivity());
        // Confirming on the user's own level and delivering its OK to the level above finishes
        // that level too, so the chain unwinds.
        confirm(own);
        shadowOf(first).receiveResult(down, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

        // On project 2 the single picker also opens a drill-down, but that drill-down opens no
        // deeper level.
        RenyuanActivity one = open(new Intent().putExtra("pid", 2).putExtra("type", 2));
        assertNull(shadowOf(build(shadowOf(one).getNextStartedActivity())).getNextStartedActivity());
    }
}
