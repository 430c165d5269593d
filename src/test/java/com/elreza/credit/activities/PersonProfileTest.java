/*
 * Opens UserDetailActivity for a given user id against the stub ApiServer and checks the fields it
 * fills from the server. It also checks that an unknown id shows the server's message and closes
 * the screen. open() is static so other tests can reuse it.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.RenyuanActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** UserDetailActivity with t=2: another person's profile, as the staff screens open it. */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileTest {

    @Before
    public void setUp() throws Exception {
        // The activity loads the profile during setup, so the server must be running first.
        ApiServer.start();
    }

    static UserDetailActivity open(int id) {
        return Robolectric.buildActivity(UserDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserDetailActivity.class).putExtra("t", 2).putExtra("id", id)).setup().get();
    }

    @Test
    public void showsThePersonsProfile() throws Exception {
        UserDetailActivity activity = open(3);
        // The button is hidden at once in this mode, even before the profile has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.button).getVisibility());
        // The fields fill in asynchronously, so the test waits until the name appears.
        waitFor(() -> activity.nameEdit.getText().length() > 0);
        assertEquals("张伟", activity.nameEdit.getText().toString());
        // The gender arrives as a spinner position, here 1.
        assertEquals(1, activity.genderSpinner.getSelectedItemPosition());
        assertEquals("13800000003", activity.phoneText.getText().toString());
        assertEquals("1992-01-01", activity.birthdayText.getText().toString());
        assertEquals("施工员", activity.jobText.getText().toString());
        // The score is shown with a unit suffix, so 75 reads as "75分".
        assertEquals("75分", activity.scoreText.getText().toString());
        assertEquals("未认证", activity.validateTypeText.getText().toString());
        assertEquals("三年现场施工", activity.commentEdit.getText().toString());
        // Getting an avatar drawable proves the picture was set.
        assertNotNull(activity.avatarView.getDrawable());
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
    }

    @Test
    public void anUnknownPersonShowsTheServersMessageAndCloses() throws Exception {
        // No user has id 999, so the screen shows the server's message and finishes.
        UserDetailActivity activity = open(999);
        waitFor(activity::isFinishing);
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
