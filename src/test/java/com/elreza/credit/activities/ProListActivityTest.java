/*
 * Tests ProListActivity in two modes. In type 1 a pick only sets the current project on the
 * device; in type 2 it also makes that project the user's default on the server. The tests also
 * cover paging in the list and in SearchProActivity. open() starts the screen with a type and
 * waits until the adapter holds the expected number of projects. click() finds a project's row by
 * its id and clicks it. Tests that change a user row or the "projects" list set them back
 * afterwards.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.elreza.credit.R;
import com.elreza.credit.bean.Project;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class ProListActivityTest {

    @Before
    public void startServer() throws Exception {
        // Started before each test because the list loads from the server during setup.
        stubserver.ApiServer.start();
    }

    private ProListActivity open(int type, int projects) throws Exception {
        ProListActivity activity = Robolectric.buildActivity(ProListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProListActivity.class).putExtra("type", type)).setup().get();
        ProjectsTesting.waitFor(() -> activity.adapter.getCount() == projects);
        return activity;
    }

    private void click(ProListActivity activity, int projectId) {
        // Rows are found by project id because their order comes from the server; every row that
        // matches is clicked.
        for (int i = 0; i < activity.projects.size(); i++) {
            if (activity.projects.get(i).getId() == projectId) {
                shadowOf(activity.listView).performItemClick(i);
            }
        }
    }

    @Test
    public void type1PicksTheProjectToWorkInHereAndTheSameOneCancels() throws Exception {
        // The server default is set to project 1, so a local pick of 2 can be told apart from it.
        Db.find("users", "user_id", 1).addProperty("project_id", 1);
        ProjectsTesting.login("13800000001");
        ProListActivity activity = open(1, 2);
        click(activity, 2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, CommonUtils.getCurrentProject(activity).getId());
        // Type 1 only changes the current project on the device; the server row keeps project 1.
        assertEquals(1, Db.find("users", "user_id", 1).get("project_id").getAsInt());

        ProListActivity again = open(1, 2);
        // Picking the project that is already current cancels instead of returning RESULT_OK.
        click(again, 2);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void type2MakesItMyDefaultOnTheServerEvenWhenPickedHere() throws Exception {
        Db.find("users", "user_id", 1).addProperty("project_id", 1);
        ProjectsTesting.login("13800000001");
        // Project 2 is already selected on the device, yet type 2 must still send it to the
        // server.
        CommonUtils.saveSelectedProject(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"id\":2}", Project.class));
        ProListActivity activity = open(2, 2);
        click(activity, 2);
        ProjectsTesting.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, LoginTask.getLoggedInUser().getUser_info().getProject_id());
        assertEquals(2, Db.find("users", "user_id", 1).get("project_id").getAsInt());
        // Sets the server default back to project 1.
        Db.find("users", "user_id", 1).addProperty("project_id", 1);
    }

    @Test
    public void myProjectsAndTheSearchLoadTheNextPageAtTheEndOfTheList() throws Exception {
        ProjectsTesting.login("13800000005");
        JsonArray projects = Db.list("projects");
        // Adds eleven projects, ids 101 to 111, each with a team that user 5 belongs to.
        for (int id = 101; id <= 111; id++) {
            projects.add(JsonParser.parseString("{\"id\":" + id + ",\"name\":\"测试项目" + id + "\",\"introduction\":\"\",\"teams\":[{\"id\":1,"
                    + "\"name\":\"班组\",\"manager\":5,\"users\":[{\"user_id\":5,\"join_time\":\"2026-05-01\",\"exit_time\":\"\"}]}]}"));
        }
        try {
            ProListActivity activity = open(1, 10);
            // Ten projects fill the first page, and the footer shows that more remain.
            assertEquals(1, activity.listView.getFooterViewsCount());
            // Position 10 is the footer, so clicking it must not pick anything.
            shadowOf(activity.listView).performItemClick(10);
            assertFalse(activity.isFinishing());
            Screens.touchWhileLoading(activity.listView, () -> ProjectsTesting.scrollToEnd(activity.listView));
            // The second page adds the rest, 12 in all, and the footer goes.
            ProjectsTesting.waitFor(() -> activity.adapter.getCount() == 12);
            assertEquals(0, activity.listView.getFooterViewsCount());

            ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            SearchProActivity search = Robolectric.buildActivity(SearchProActivity.class, started).setup().get();
            search.searchInput.setText("测试项目");
            search.findViewById(R.id.button).performClick();
            ProjectsTesting.waitFor(() -> !search.loading);
            // The search term matches the eleven added projects; the first page shows ten of them.
            assertEquals(10, search.adapter.getCount());
            shadowOf(search.listView).performItemClick(10);
            // Clicking the search list's footer must open no dialog.
            assertNull(ShadowDialog.getLatestDialog());
            ProjectsTesting.scrollToEnd(search.listView);
            ProjectsTesting.waitFor(() -> !search.loading);
            // Scrolling to the end loads the eleventh match.
            assertEquals(11, search.adapter.getCount());
        } finally {
            // Runs backwards so removing a row does not shift rows not yet checked; every project
            // with an id above 100 was added here.
            for (int i = projects.size() - 1; i >= 0; i--) {
                if (projects.get(i).getAsJsonObject().get("id").getAsInt() > 100) {
                    projects.remove(i);
                }
            }
        }
    }
}
