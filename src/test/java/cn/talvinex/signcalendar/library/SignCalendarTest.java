/*
 * Tests SignCalendar under Robolectric on a plain Activity. setUp shows two months of SignData
 * with signed days, fixes today, records listener calls in selected, and lets the main looper run.
 * One test checks the page shown first and the label of each day cell. The other pages back
 * through the header, then replaces the data and checks that the shown month and the listener
 * reports follow the same month object.
 */
package cn.talvinex.signcalendar.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignCalendarTest {
    private SignCalendar calendar;
    private SignData february;
    private SignData march;
    /**
     * Each listener call adds two entries, the position and then the data; setUp clears the list
     * after loading so that only test actions are recorded.
     */
    private final ArrayList<Object> selected = new ArrayList<Object>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calendar = new SignCalendar(activity);
        activity.setContentView(calendar);
        // The deprecated Date constructor counts years from 1900 and months from zero, so month
        // index 2 here and in the dates below matches SignData month 2.
        calendar.setToday(new Date(126, 2, 15));
        calendar.setListener(new SignCalendar.b_2() {
            @Override
            public void a(int position, SignData data) {
                selected.add(position);
                selected.add(data);
            }
        });
        // February's signed day is the 10th of month 1 and March's is the 3rd of month 2, which is
        // why day 3 shows as signed and day 4 does not.
        february = month(1, new Date(126, 1, 10));
        march = month(2, new Date(126, 2, 3));
        calendar.setSignDatas(new ArrayList<SignData>(Arrays.asList(february, march)));
        // Runs all posted main-thread work before any check; listener calls made during loading
        // are then discarded.
        shadowOf(Looper.getMainLooper()).idle();
        selected.clear();
    }

    @Test
    public void showsTheLastMonthWithSignedDaysMarked() {
        // The last month is shown first, so with two months the pager sits at index 1.
        assertEquals(1, calendar.pager.getCurrentItem());
        assertEquals("2026年3月", title());
        assertTrue(day(calendar.pager, 3).isSigned());
        assertEquals("已签", label(day(calendar.pager, 3)));
        assertFalse(day(calendar.pager, 4).isSigned());
        assertEquals("未签", label(day(calendar.pager, 4)));
        assertEquals("今天", label(day(calendar.pager, 15)));
        assertEquals("未到", label(day(calendar.pager, 20)));
    }

    @Test
    public void pagingTellsTheListenerAndNewDataKeepsTheShownMonth() {
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        // Clicking header child 0 moves back one month: the listener receives position 0 and the
        // february object, and currentPosition follows.
        header.getChildAt(0).performClick();
        assertEquals(Arrays.asList(0, february), selected);
        assertEquals(0, calendar.currentPosition);
        assertEquals("2026年2月", title());

        selected.clear();
        // Prepending a month moves february to index 1; the calendar keeps february on screen and
        // reports it at its new position.
        calendar.setSignDatas(new ArrayList<SignData>(Arrays.asList(month(0), february, march)));
        assertEquals(Arrays.asList(1, february), selected);
        assertEquals("2026年2月", title());
        header.getChildAt(2).performClick();
        // Header child 2 moves forward one month. The data of this second record, at index 3, must
        // be the very march object, since assertSame compares identity.
        assertSame(march, selected.get(3));
    }

    private static SignData month(int month, Date... signed) {
        SignData data = new SignData();
        data.setYear(2026);
        data.setMonth(month);
        data.setSignedDates(new ArrayList<Date>(Arrays.asList(signed)));
        return data;
    }

    private String title() {
        // Reads the header's middle child, which sits between the two paging controls clicked in
        // the second test.
        return ((TextView) ((ViewGroup) calendar.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private static String label(DayCell cell) {
        return ((TextView) cell.getChildAt(1)).getText().toString();
    }

    /**
     * Depth-first search for the cell dated the given day of month 2, taking the first match in
     * child order; it returns null when no cell carries that date.
     */
    private static DayCell day(View view, int day) {
        if (view instanceof DayCell) {
            return ((DayCell) view).getDate().equals(new Date(126, 2, day)) ? (DayCell) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DayCell found = day(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
