/*
 * Shared helpers for the work-screen tests. login resets Db to its seed data, logs a user in
 * through LoginTask and loads a project's staff, which screens that need them expect to be
 * present. Other helpers add work rows straight into Db and read them back, and make the server
 * fail a POST path. pick drives RenyuanActivity to choose people and returns its result intent for
 * the caller to hand back. The three phone constants name users in the seed data.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.elreza.credit.R;

import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;
import com.elreza.credit.util.ProjectUserLoader;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.Db;

/** Helpers of the work tests: log-in against the stand-in, waiting, works and picking people. */
final class WorkTests {
    static final String WANG = "13800000001", ZHANG = "13800000003", CHEN = "13800000005";

    /** Starts from the seed's data, logs in through LoginTask against the stand-in and loads the project's staff as its screens expect. */
    static ProInfo login(String phone, int projectId) throws Exception {
        // Starting the server and reloading Db put each test back on the seed data, whatever
        // earlier tests changed.
        ApiServer.start();
        Db.load();
        // The password is set in the user's row before logging in with it.
        Db.find("users", "phone", phone).addProperty("passwd", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        LoginTask.login(app, phone, "secret1");
        // Login counts as done once the stored phone matches and LoginTask's static `instance`,
        // read by reflection, is null again.
        waitFor(() -> phone.equals(LoginTask.loadCredentials(app)[1])
                && ReflectionHelpers.getStaticField(LoginTask.class, "instance") == null);
        // Loading the project's users must succeed for the logged-in user's id. The project info
        // is then read from AAApplication.
        assertTrue(ProjectUserLoader.loadProjectUsers(app, projectId, LoginTask.getLoggedInUser().getUser_info().getUser_id()));
        return AAApplication.getProInfo(projectId);
    }

    /** A send that the server fails, with an error status and then with an answer that is no JSON, says 发送失败！ each time. */
    static void sendFailsTwice(View send, ProgressDialog progress, String path) throws InterruptedException {
        try {
            // null means an error status. The second answer is an HTML body that cannot be parsed
            // as JSON.
            for (String answer : new String[]{null, "<html>502 Bad Gateway</html>"}) {
                if (answer == null) {
                    stubserver.Outage.error("POST", path);
                } else {
                    stubserver.Outage.answer("POST", path, answer);
                }
                send.performClick();
                // Each send is awaited until its progress dialog closes, so the toast checked next
                // belongs to this attempt.
                waitFor(() -> !progress.isShowing());
                assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Runs in finally, so the failures end even when an assertion fails and later tests
            // get normal answers.
            stubserver.Outage.end();
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This helper gives up after 15 s. It advances the looper before each check, so delayed
        // main-thread work has run when done is read.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(30);
        }
        fail("timed out");
    }

    /** A work as the to-dos and messages hand it to the detail screen. */
    static Aplist.Work work(int id, int type) {
        // Work is an inner class, so building one needs an Aplist instance.
        Aplist.Work w = new Aplist().new Work();
        w.setId(id);
        w.setWork_type(type);
        return w;
    }

    /** A new work of project 2 in the stand-in: its id. */
    static int addWork(int type, int publisher, String verifiedType, int verifier, String status, int... people) {
        JsonObject w = new JsonObject();
        // Db.nextId supplies the id, which also makes the work text unique per row.
        int id = Db.nextId("works", "id");
        w.addProperty("id", id);
        w.addProperty("project_id", 2);
        w.addProperty("work_type", type);
        w.addProperty("work", "测试工作" + id);
        w.addProperty("publish_user", publisher);
        // The publish time is fixed, so the rows are the same on every run.
        w.addProperty("publish_time", "2026-04-01 08:00");
        w.addProperty("verified_type", verifiedType);
        w.addProperty("verified_user", verifier);
        JsonArray list = new JsonArray();
        // Every listed person gets the same confirm_status.
        for (int p : people) {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", p);
            u.addProperty("confirm_status", status);
            list.add(u);
        }
        w.add("user_list", list);
        Db.list("works").add(w);
        return id;
    }

    static JsonObject stored(int id) {
        // Reads a work row back by id, so tests can assert what a screen posted.
        return Db.find("works", "id", id);
    }

    /** Picks the people in RenyuanActivity as the screen started it (rows of 所有人员, then action_edit): its result. */
    static Intent pick(Intent started, int... userIds) throws InterruptedException {
        // The screen is built from a copy of the started intent, so the caller's intent is not
        // changed.
        RenyuanActivity r = Robolectric.buildActivity(RenyuanActivity.class, new Intent(started)).setup().get();
        // The pager's adapter is set asynchronously, and fragments are read only once it exists.
        waitFor(() -> r.viewPager.getAdapter() != null);
        RenyuanActivity.StaffFragment staff = null;
        // The loop keeps the last StaffFragment among the fragment manager's fragments.
        for (Fragment f : r.getSupportFragmentManager().getFragments()) {
            staff = f instanceof RenyuanActivity.StaffFragment ? (RenyuanActivity.StaffFragment) f : staff;
        }
        ListView list = (ListView) staff.getView().findViewById(R.id.list);
        for (int id : userIds) {
            // Each id is compared with every row. A row view is built from the adapter for
            // performItemClick, and an id with no row clicks nothing.
            for (int i = 0; i < staff.users.size(); i++) {
                if (staff.users.get(i).getUser_id() == id) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                }
            }
        }
        // The edit action confirms the choice. It must report that it was handled, and the screen
        // must end with RESULT_OK, whose intent is returned.
        assertTrue(((Toolbar) r.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        return shadowOf(r).getResultIntent();
    }
}
