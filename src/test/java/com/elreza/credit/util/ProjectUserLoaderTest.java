/*
 * Robolectric test of ProjectUserLoader. After logging in through CommonUtilsTest.login, it loads
 * the staff of project 1 from the local ApiServer. It then checks the Renyuan kept by
 * AAApplication: its user and team maps and how their ids point at each other. A load for project
 * 99 is expected to return false.
 */
package com.elreza.credit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elreza.credit.bean.Renyuan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectUserLoaderTest {

    @Test
    public void projectStaffIsLoadedFromTheStandIn() throws Exception {
        ApiServer.start();
        CommonUtilsTest.login("13800000004");
        assertTrue(ProjectUserLoader.loadProjectUsers(RuntimeEnvironment.getApplication(), 1, 4));
        // The result is read back from AAApplication; the loader's return value only reports
        // success.
        Renyuan staff = AAApplication.getProInfo(1).getRenyuan();
        assertEquals(5, staff.getUsers().size());
        assertEquals(1, staff.getLeave());
        Renyuan.UserComplemented user = staff.getUserMap().get(4);
        assertEquals("刘芳", user.getName());
        assertEquals(1, user.getTeam_id());
        assertEquals("2026-02-10", user.getJoin_time());
        assertEquals("2026-03-20", staff.getUserMap().get(7).getExit_time());
        // The team is found by the user's team_id, and its team_manager id leads back into the
        // user map, so one load must fill both maps consistently.
        Renyuan.Team team = staff.getTeamMap().get(user.getTeam_id());
        assertEquals("土建一队", team.getTeam_name());
        assertEquals(3, team.getTeam_users().size());
        assertEquals(-99, staff.getUserMap().get(team.getTeam_manager()).getTeam_id());
        assertEquals(Arrays.asList(-98, 1), staff.getUserMap().get(1).getManageTeamIds());

        assertFalse(ProjectUserLoader.loadProjectUsers(RuntimeEnvironment.getApplication(), 99, 4));
    }
}
