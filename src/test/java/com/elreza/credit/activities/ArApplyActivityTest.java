/*
 * Drives the four-tab work screen against the stub server. open starts it with project info, a
 * project id and a type. tab finds a tab's fragment by class among those attached. row inflates a
 * list row straight from the adapter. WorkTests.login logs a seeded user in and returns the
 * project info, and stubserver.Outage makes chosen endpoints fail until end() is called. The tests
 * cover failed loads hiding their spinners, the starting tab for type 1, paging more rows on
 * scroll until the footer is removed, and clicks on the footer starting nothing.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.WorkTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.ProInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArApplyActivityTest {

    /**
     * The screen reads pi, pid and type. setup() runs create through resume, so the pager and its
     * fragments exist before this returns.
     */
    static ArApplyActivity open(ProInfo pi, int pid, int type) {
        return Robolectric.buildActivity(ArApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArApplyActivity.class)
                .putExtra("pi", pi).putExtra("pid", pid).putExtra("type", type)).setup().get();
    }

    /**
     * Returns the first attached fragment of that class, or null while the pager has not created
     * it yet, which is why callers test it for null inside waitFor.
     */
    static <T extends Fragment> T tab(ArApplyActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static String row(ListView list, int position, int id) {
        // Passing no convertView makes the adapter build a fresh row, so this works for positions
        // the ListView has never laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFourTabsAndOpensApplicationsForType1() throws Exception {
        ProInfo pi = WorkTests.login(WorkTests.ZHANG, 1);
        // Both list endpoints fail, so the first screen must toast both errors and still hide both
        // spinners instead of spinning forever.
        stubserver.Outage.error("GET", "/v1/project/all_works");
        stubserver.Outage.error("GET", "/v1/project/workapl_list");
        ArApplyActivity failed = open(pi, 1, 1);
        waitFor(() -> ShadowToast.showedToast("全部工作信息获取失败！") && ShadowToast.showedToast("工作申请信息获取失败！"));
        // The outage ends before the second open, so the same endpoints now answer with seed data.
        stubserver.Outage.end();
        assertEquals(View.GONE, tab(failed, ArApplyActivity.AllWorkFragment.class).progressView.getVisibility());
        assertEquals(View.GONE, tab(failed, ArApplyActivity.ApplyFragment.class).progressView.getVisibility());
        ArApplyActivity a = open(pi, 1, 1);
        // Each tab loads through its own request, so the wait lasts until all four hold rows.
        waitFor(() -> tab(a, ArApplyActivity.AllWorkFragment.class) != null && !tab(a, ArApplyActivity.AllWorkFragment.class).works.isEmpty()
                && !tab(a, ArApplyActivity.ApplyFragment.class).works.isEmpty() && !tab(a, ArApplyActivity.MyWorkFragment.class).works.isEmpty()
                && !tab(a, ArApplyActivity.ArrangeFragment.class).works.isEmpty());
        // With type 1 the pager starts on the second tab, index 1.
        assertEquals(1, a.viewPager.getCurrentItem());
        ListView arrange = tab(a, ArApplyActivity.ArrangeFragment.class).listView;
        assertEquals("施工日志资料归档", row(arrange, 0, R.id.textView));
        assertEquals("王建国", row(arrange, 0, R.id.textView2));
        assertEquals("发布时间：2026-03-06 09:00", row(arrange, 0, R.id.textView3));
        ListView apply = tab(a, ArApplyActivity.ApplyFragment.class).listView;
        assertEquals(2, tab(a, ArApplyActivity.ApplyFragment.class).works.size());
        assertEquals("刘芳", row(apply, 0, R.id.textView2));
        assertEquals("张伟", row(apply, 1, R.id.textView2));
        assertEquals(5, tab(a, ArApplyActivity.MyWorkFragment.class).works.size());
        assertEquals(5, tab(a, ArApplyActivity.AllWorkFragment.class).works.size());
    }

    @Test
    public void scrollingToTheEndAsksNextPageAndTheFooterGoesOnTheLast() throws Exception {
        ProInfo pi = WorkTests.login(WorkTests.ZHANG, 1);
        ArApplyActivity a = open(pi, 1, 2);
        // The footer appears once a first page is in and another page remains, so the rows can be
        // checked from here on.
        waitFor(() -> tab(a, ArApplyActivity.ArrangeFragment.class) != null && tab(a, ArApplyActivity.ArrangeFragment.class).listView.getFooterViewsCount() > 0);
        ArApplyActivity.ArrangeFragment arrange = tab(a, ArApplyActivity.ArrangeFragment.class);
        assertEquals(5, arrange.works.size());
        assertEquals(1, arrange.listView.getFooterViewsCount());
        // The scroll listener is read from the ListView's private mOnScrollListener field so the
        // test can call it directly instead of scrolling for real.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(arrange.listView, "mOnScrollListener");
        scroll.onScrollStateChanged(arrange.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible 1 plus 5 visible gives 6, the total count, so the last item is on screen;
        // the test expects that to fetch the next page.
        scroll.onScroll(arrange.listView, 1, 5, 6);
        // Waits for both the sixth row and loadingMore to clear, so the assertions below see a
        // finished page.
        waitFor(() -> arrange.works.size() == 6 && !arrange.loadingMore);
        assertEquals("1号楼基础钢筋绑扎", row(arrange.listView, 5, R.id.textView));
        // After the last page the footer is removed, so nothing further is asked for.
        assertEquals(0, arrange.listView.getFooterViewsCount());
    }

    @Test
    public void theApplicationsNextPageComesOnTheMainThread() throws Exception {
        ProInfo pi = WorkTests.login(WorkTests.ZHANG, 1);
        // Paired with Screens.rollback in the finally block, which runs even when an assertion or
        // a wait fails.
        Screens.mark();
        try {
            // Four extra applications for project 1 make the list longer than one page: five rows
            // come first, the sixth needs the next page.
            for (int i = 1; i <= 4; i++) {
                NotApplyActivityTest.application(1, "第" + i + "项申请");
            }
            ArApplyActivity a = open(pi, 1, 1);
            waitFor(() -> tab(a, ArApplyActivity.ApplyFragment.class) != null && tab(a, ArApplyActivity.ApplyFragment.class).listView.getFooterViewsCount() > 0);
            ArApplyActivity.ApplyFragment apply = tab(a, ArApplyActivity.ApplyFragment.class);
            // In every tab, position 5 is the footer after five rows; clicking it must start no
            // activity, which is checked once after the loop.
            for (Class<? extends Fragment> t : Arrays.asList(ArApplyActivity.AllWorkFragment.class, ArApplyActivity.ApplyFragment.class,
                    ArApplyActivity.MyWorkFragment.class, ArApplyActivity.ArrangeFragment.class)) {
                ListView list = ReflectionHelpers.getField(tab(a, t), "listView");
                waitFor(() -> list.getFooterViewsCount() > 0);
                shadowOf(list).performItemClick(5);
            }
            assertNull(shadowOf(a).getNextStartedActivityForResult());
            // Scrolls to the end while Screens.touchWhileLoading keeps the list touched; the next
            // page must still be appended.
            Screens.touchWhileLoading(apply.listView, () -> Screens.scrollToEnd(apply.listView));
            waitFor(() -> !apply.loadingMore);
            assertEquals(6, apply.works.size());
            // getCount of 6 counts rows only, so the footer is gone once the last page has
            // arrived.
            assertEquals(6, apply.listView.getCount());
        } finally {
            Screens.rollback();
        }
    }

    @Test
    public void arrangementsAndMyWorksThatFailToLoadHideTheProgress() throws Exception {
        ProInfo pi = WorkTests.login(WorkTests.ZHANG, 1);
        // Only arrangements and my works fail; both spinners turning GONE is the whole check.
        stubserver.Outage.error("GET", "/v1/project/workarg_list");
        stubserver.Outage.error("GET", "/v1/project/my_works");
        try {
            ArApplyActivity a = open(pi, 1, 1);
            waitFor(() -> tab(a, ArApplyActivity.ArrangeFragment.class) != null && tab(a, ArApplyActivity.MyWorkFragment.class) != null
                    && tab(a, ArApplyActivity.ArrangeFragment.class).progressView.getVisibility() == View.GONE
                    && tab(a, ArApplyActivity.MyWorkFragment.class).progressView.getVisibility() == View.GONE);
        } finally {
            // Ends the outage even when the wait times out, so later tests get answers again.
            stubserver.Outage.end();
        }
    }
}
