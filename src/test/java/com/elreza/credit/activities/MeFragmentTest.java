/*
 * Hosts MeFragment in a bare FragmentActivity and checks what the profile tab shows and where each
 * entry leads. Each test first adds and logs in a fresh user through MeTestSupport. openMeTab then
 * builds a new host, so the fragment reads the logged-in user when its view is created, and after
 * a logout the tab must be rebuilt to show the change. click presses a view and returns the next
 * activity the host started, which is null when the press was refused.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.util.LoginTask;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private FragmentActivity host;
    private View root;

    private void openMeTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment fragment = new MeFragment();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes what it returns from the queue, so each call sees only what
     * this click started.
     */
    private Intent click(int id) {
        root.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsMyProfileAndOpensEachEntry() throws Exception {
        // Score 92 and not an admin. The returned record supplies the user_id the header must
        // show, while name and project come from the copied seed record.
        JsonObject me = MeTestSupport.loginNewUser("13900000101", 92, 0);
        openMeTab();

        assertEquals("张伟", text(R.id.textView2));
        assertEquals("ID:" + me.get("user_id").getAsInt(), text(R.id.textView));
        assertEquals("滨江花园二期", text(R.id.textView5));
        assertEquals("92", text(R.id.textView1));
        assertEquals(View.VISIBLE, root.findViewById(R.id.textView1).getVisibility());
        // With a score present, textView1 shows it and textView4 is invisible. The next test shows
        // the reverse for score -1.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.textView4).getVisibility());

        Intent profile = click(R.id.imageView2);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen opens with t set to 1, and the project list opens with type 2.
        assertEquals(1, profile.getIntExtra("t", -1));
        assertEquals(ScoreDetailActivity.class.getName(), click(R.id.llscore).getComponent().getClassName());
        assertEquals(QRActivity.class.getName(), click(R.id.llqr).getComponent().getClassName());
        Intent projects = click(R.id.pro);
        assertEquals(ProListActivity.class.getName(), projects.getComponent().getClassName());
        assertEquals(2, projects.getIntExtra("type", -1));
        assertEquals(SettingsActivity.class.getName(), click(R.id.settings).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(R.id.about).getComponent().getClassName());

        // Sharing goes through a chooser that wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent chooser = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("信用工程"));
    }

    @Test
    public void withoutScoreShowsTheHintAndLoggedOutAvatarOpensLogIn() throws Exception {
        MeTestSupport.loginNewUser("13900000102", -1, 0);
        openMeTab();
        assertEquals(View.INVISIBLE, root.findViewById(R.id.textView1).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.textView4).getVisibility());

        // After logout the rebuilt tab shows an empty project line, and the avatar leads to
        // LoginActivity.
        LoginTask.logout(host);
        openMeTab();
        assertEquals("", text(R.id.textView5));
        assertEquals(LoginActivity.class.getName(), click(R.id.imageView2).getComponent().getClassName());
    }

    @Test
    public void adminIsRefusedTheProfileScoreQrAndProjects() throws Exception {
        MeTestSupport.loginNewUser("13900000103", -1, 1);
        openMeTab();
        for (int id : new int[] {R.id.imageView2, R.id.llscore, R.id.llqr, R.id.pro}) {
            // For an admin none of the four entries starts an activity, and each shows the same
            // refusal toast.
            assertNull(click(id));
            assertEquals("超级用户无法使用该功能！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void settingsAnswerRestartsTheMainScreenOrQuits() throws Exception {
        MeTestSupport.loginNewUser("13900000104", 92, 0);
        // 6 and 3 are fed back as result codes of the settings screen. Both finish the host, but
        // only 6 starts MainActivity again, so each round builds a fresh tab.
        for (int answer : new int[] {6, 3}) {
            openMeTab();
            Intent settings = click(R.id.settings);
            shadowOf(host).receiveResult(settings, answer, null);
            assertTrue(host.isFinishing());
            Intent next = shadowOf(host).getNextStartedActivity();
            if (answer == 6) {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
            }
        }
    }
}
