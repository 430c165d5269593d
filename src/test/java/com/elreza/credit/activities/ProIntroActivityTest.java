/*
 * Checks that ProIntroActivity loads project 2's introduction into R.id.con. It also checks that
 * an HTML body in place of JSON makes the screen show "获取失败！" and finish. Outage.answer replaces
 * the reply to GET /v1/project/introduction until Outage.end() in finally.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elreza.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProIntroActivityTest {

    @Test
    public void showsTheProjectsIntroduction() throws Exception {
        ProjectsTesting.login("13800000005");
        ProIntroActivity activity = Robolectric.buildActivity(ProIntroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProIntroActivity.class).putExtra("pid", 2)).setup().get();
        TextView con = activity.findViewById(R.id.con);
        // The text arrives asynchronously, so the test waits until it is not empty.
        ProjectsTesting.waitFor(() -> con.getText().length() > 0);
        assertEquals("城东物流园仓储中心及配套办公楼工程。", con.getText().toString());
    }

    @Test
    public void anAnswerThatIsNoJsonClosesTheScreenWithItsMessage() throws Exception {
        ProjectsTesting.login("13800000005");
        stubserver.Outage.answer("GET", "/v1/project/introduction", "<html>502 Bad Gateway</html>");
        try {
            ProIntroActivity activity = Robolectric.buildActivity(ProIntroActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProIntroActivity.class).putExtra("pid", 2)).setup().get();
            ProjectsTesting.waitFor(activity::isFinishing);
            assertEquals("获取失败！", ShadowToast.getTextOfLatestToast());
        } finally {
            // Ended in finally, so the replaced reply never lasts beyond this test, even after a
            // failed assertion.
            stubserver.Outage.end();
        }
    }
}
