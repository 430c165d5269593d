/*
 * Hosts HomeFragment through the Screens helpers and checks its message feed, its shortcut tiles
 * and its toolbar actions against Db records. Screens.mark and Screens.rollback bracket every
 * test, so the messages and logins added here do not carry over. The open helper hosts a new
 * fragment and waits until the feed holds more than its two leading rows, an announcement and a
 * header. Paging is driven by scrolling, and refreshing by calling the SwipeRefreshLayout listener
 * directly; touchWhileLoading wraps the actions that start a load.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.Screens.host;
import static com.elreza.credit.activities.Screens.login;
import static com.elreza.credit.activities.Screens.message;
import static com.elreza.credit.activities.Screens.scrollToEnd;
import static com.elreza.credit.activities.Screens.texts;
import static com.elreza.credit.activities.Screens.touchWhileLoading;
import static com.elreza.credit.activities.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elreza.credit.R;
import com.elreza.credit.util.ProjectUserLoader;
import com.google.gson.JsonElement;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Snapshot taken before each test, undone by rollback in tearDown.
        Screens.mark();
    }

    @After
    public void tearDown() {
        Screens.rollback();
    }

    @Test
    public void theFeedShowsTheCarouselTheShortcutsAndTheMessagesPagedAndRefreshed() throws Exception {
        login("13800000004");
        // Adds twelve messages for user 4, numbered 1 to 12, so the newest is the twelfth.
        for (int i = 1; i <= 12; i++) {
            message(4, 1, 1, 0, "通知" + i);
        }
        HomeFragment home = open();
        // The first page is the two leading rows plus ten messages, newest first. That gives 12
        // entries, with the twelfth message at index 2 and the third message at index 11.
        assertEquals(HomeFragment.LIST_TYPE_ANNOUNCEMENT, home.messages.get(0).getListType());
        assertEquals(HomeFragment.LIST_TYPE_HEADER, home.messages.get(1).getListType());
        assertEquals("通知12", home.messages.get(2).getContent());
        assertEquals(12, home.messages.size());
        View banner = home.listView.getChildAt(0);
        assertEquals(3, ((ViewGroup) banner.findViewById(R.id.rg_indicator)).getChildCount());
        assertEquals(5, ((ViewPager) banner.findViewById(R.id.vpid)).getAdapter().getCount());
        assertTrue(texts(home.listView).contains("工作申请\n工作日志\n工作评价\n工作安排"));
        assertTrue(texts(home.listView).contains("通知12"));

        // Counts all of user 4's messages in Db, including any seeded beforehand. The expected
        // size after paging is therefore capped at 20 messages plus the two leading rows.
        int total = 0;
        for (JsonElement m : Db.list("messages")) {
            total += m.getAsJsonObject().get("user_id").getAsInt() == 4 ? 1 : 0;
        }
        assertEquals(1, home.listView.getFooterViewsCount());
        // Clicks position 12, one past the 12 loaded entries, which must not start any screen.
        shadowOf(home.listView).performItemClick(12);
        assertNull(shadowOf(home.getActivity()).getNextStartedActivityForResult());
        // Scrolling to the end loads the next page, and the test waits for loadingMore to clear.
        // Message 2 is then the first entry of page two, at index 12, right after message 3 at
        // index 11.
        touchWhileLoading(home.listView, () -> scrollToEnd(home.listView));
        waitFor(() -> !home.loadingMore);
        assertEquals(Math.min(total, 20) + 2, home.messages.size());
        assertEquals("通知2", home.messages.get(12).getContent());

        // Adds one more message for user 4, so after a refresh it must come first after the
        // leading rows and the list must shrink back to a single page of 12.
        message(4, 2, 1, 0, "新的项目消息");
        SwipeRefreshLayout refresh = home.refreshLayout;
        refresh.setRefreshing(true);
        touchWhileLoading(home.listView, () -> {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        });
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("刷新完成！", ShadowToast.getTextOfLatestToast());
        assertEquals("新的项目消息", home.messages.get(2).getContent());
        assertEquals(12, home.messages.size());

        // With the home_messages GET failing, the refresh still ends with the same toast and
        // leaves the previous list as it was. The outage is lifted once refreshing stops.
        stubserver.Outage.error("GET", "/v1/message/home_messages");
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        stubserver.Outage.end();
        assertEquals("刷新完成！", ShadowToast.getTextOfLatestToast());
        assertEquals("新的项目消息", home.messages.get(2).getContent());
        assertEquals(12, home.messages.size());
    }

    @Test
    public void theShortcutsOpenTheirScreensAndTheUnbuiltTilesSaySo() throws Exception {
        login("13800000003");
        // Loads project users before the fragment opens, and the publish tiles below are expected
        // to pass pid 1.
        ProjectUserLoader.loadProjectUsers(RuntimeEnvironment.getApplication(), 1, 3);
        HomeFragment home = open();
        ShadowActivity screen = shadowOf(home.getActivity());

        int[] publish = {R.id.mainicon_back_apply, R.id.mainicon_back_anpai, R.id.mainicon_back_pingjia};
        // Array order maps the tiles to types 1, 2 and 3, so reordering the array changes which
        // type each tile must send.
        for (int type = 1; type <= 3; type++) {
            home.getActivity().findViewById(publish[type - 1]).performClick();
            Intent started = screen.getNextStartedActivity();
            assertEquals(PublishActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type, started.getIntExtra("type", 0));
            assertEquals(1, started.getIntExtra("pid", 0));
        }
        home.getActivity().findViewById(R.id.mainicon_back_rizhi).performClick();
        assertEquals(LogListActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        home.getActivity().findViewById(R.id.mainicon_back_sign).performClick();
        assertEquals(SignActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        for (int tile : new int[]{R.id.mainicon_back_jiankong, R.id.mainicon_back_pay, R.id.mainicon_back_luntan}) {
            // Cleared before each click so the assertion sees this tile's toast and not the
            // previous tile's.
            ShadowToast.reset();
            home.getActivity().findViewById(tile).performClick();
            assertEquals("开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
        }
        // None of the three unbuilt tiles started a screen.
        assertNull(screen.getNextStartedActivity());
    }

    @Test
    public void anAdminOrASupervisorIsStopped() throws Exception {
        // This account is refused at the apply tile, and its toolbar edit action opens nothing,
        // unlike for the member in the scan test. The second account is refused at the sign tile
        // instead.
        login("13800000006");
        HomeFragment home = open();
        home.getActivity().findViewById(R.id.mainicon_back_apply).performClick();
        assertEquals("超级用户无法使用该功能！", ShadowToast.getTextOfLatestToast());
        ((Toolbar) home.getActivity().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());

        login("13800000002");
        ProjectUserLoader.loadProjectUsers(RuntimeEnvironment.getApplication(), 1, 2);
        home = open();
        home.getActivity().findViewById(R.id.mainicon_back_sign).performClick();
        assertEquals("监视员无法使用该功能！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
    }

    @Test
    public void aScannedCodeOpensThatColleagueAndTheMenuSearchesProjects() throws Exception {
        login("13800000003");
        HomeFragment home = open();
        Toolbar toolbar = (Toolbar) home.getActivity().findViewById(R.id.toolbar);
        ((View) ReflectionHelpers.getField(toolbar, "mNavButtonView")).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home.getActivity()).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The capture screen's content holds a form whose first child is an entry field and whose
        // second child is the confirming button. Entering 4 and clicking sets the result intent.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("4");
        form.getChildAt(1).performClick();
        // Delivering that result makes the fragment open UserDetailActivity with a t of 2 and the
        // scanned id 4.
        shadowOf(home.getActivity()).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent profile = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("t", 0));
        assertEquals(4, profile.getIntExtra("id", 0));

        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        assertEquals(SearchProActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Hosts a fresh fragment and waits for the swipe view to become visible and for more than the
     * two leading rows to be present, which marks the first page as loaded.
     */
    private static HomeFragment open() throws Exception {
        HomeFragment home = new HomeFragment();
        host(home);
        waitFor(() -> home.swipeView.getVisibility() == View.VISIBLE && home.messages.size() > 2);
        return home;
    }
}
