/*
 * Tests the sign-in screen of a project against the local API server, with Robolectric shadows
 * standing in for location and the main looper. Each test writes the project's area (centre and
 * radius) and any sign rows straight into Db. It then logs a user in through LoginTask and opens
 * the screen once its month records have arrived. Location fixes are pushed into the shadow
 * LocationManager in a loop while the main looper is advanced. setUp sets the default time zone to
 * GMT+8 and tearDown restores it, so Calendar values computed here match the server's sign days.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvinex.signcalendar.library.DayCell;

import com.elreza.credit.R;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
    /** AMap moves a GPS fix in China by some hundred metres (GCJ-02): the area is wider. */
    private static final double LAT = 30.58, LNG = 114.27;
    /**
     * Radius in metres around LAT/LNG. A fix moved 0.05 degrees north, about 5.6 km away, lands
     * well outside it.
     */
    private static final int RADIUS = 1000;
    /**
     * Holds the default zone as it was before setUp changed it, so that tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // A device in China: the server gives sign days in GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        stubserver.ApiServer.start();
        // Removing the signs list makes every test start with no sign records, so the counts begin
        // at zero.
        Db.data.remove("signs");
        // Clearing the project info cache makes the screen read the area that area() wrote, not
        // info cached by an earlier test.
        AAApplication.getProInfoCache().clear();
        // Location permissions are granted up front, so locating never stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void signInMarksTodayAndCountsIt() throws Exception {
        // Project 1 gets a real area; the login that follows is for the user with id 3.
        area(1, LAT, LNG, RADIUS);
        login("13800000003");
        int today = Calendar.getInstance().get(Calendar.DATE);
        SignActivity sign = open(1);
        // With no signs yet, the unsigned count equals today's date. For example, on the 14th the
        // text gives 0 signed and 14 unsigned days.
        assertEquals("本月已签到0天，未签到" + today + "天。", sign.textView.getText().toString());

        gps(true);
        // Button b starts locating. fixUntil keeps feeding fixes at the area's centre until the
        // screen finishes after a successful post.
        sign.findViewById(R.id.b).performClick();
        fixUntil(LAT, LNG, sign::isFinishing);
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
        // No client goes on locating and posting once the screen has closed.
        int toasts = ShadowToast.shownToastCount();
        fixesFor(LAT, LNG, 5000);
        assertEquals(toasts, ShadowToast.shownToastCount());

        SignActivity again = open(1);
        // The reopened screen counts today as signed: on the 14th that is 1 signed and 13
        // unsigned.
        assertEquals("本月已签到1天，未签到" + (today - 1) + "天。", again.textView.getText().toString());
        // day() finds the calendar cell for today's date in the view tree, and that cell must be
        // marked signed.
        assertTrue(day(again.calendar, Calendar.getInstance(), today).isSigned());
    }

    @Test
    public void pagingBackAsksForTheMonthShown() throws Exception {
        area(1, LAT, LNG, RADIUS);
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        // The format "%tY-%<tm-" gives a year-month prefix for last month, so last + "03" is a
        // full date of that month.
        String last = String.format("%tY-%<tm-", month);
        int lastDays = month.getActualMaximum(Calendar.DATE);
        month.add(Calendar.MONTH, -1);
        // Days 3 and 4 go to last month and day 5 to the month before, all for user 3 in project
        // 1.
        sign(3, last + "03", last + "04", String.format("%tY-%<tm-05", month));
        login("13800000003");
        SignActivity sign = open(1);

        // One page back shows last month, with 2 signed days; in a 30-day month that leaves 28
        // unsigned.
        prev(sign);
        assertEquals("本月已签到2天，未签到" + (lastDays - 2) + "天。", sign.textView.getText().toString());
        prev(sign);
        // The header's second child is the title. Calendar.MONTH is zero-based, so 1 is added, and
        // the title proves the calendar moved two months back.
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月",
                ((TextView) ((ViewGroup) sign.calendar.getChildAt(0)).getChildAt(1)).getText().toString());
        // Only day 5 is signed in that month. Day 4 was signed a month later, so a marked day 4
        // would mean records from another month were shown.
        assertTrue(day(sign.calendar, month, 5).isSigned());
        assertFalse(day(sign.calendar, month, 4).isSigned());
        assertEquals("本月已签到1天，未签到" + (month.getActualMaximum(Calendar.DATE) - 1) + "天。", sign.textView.getText().toString());
    }

    @Test
    public void theManagerSetsTheAreaOfAProjectThatHasNone() throws Exception {
        // A zero centre and radius leave project 2 without an area. Opened by the user with id 1,
        // the screen then starts SignSetActivity.
        area(2, 0, 0, 0);
        login("13800000001");
        SignActivity sign = open(2);
        Intent started = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignSetActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started activities, so the test builds SignSetActivity itself
        // from the recorded intent.
        SignSetActivity set = Robolectric.buildActivity(SignSetActivity.class, started).setup().get();

        gps(true);
        set.findViewById(R.id.email_sign_in_button).performClick();
        // lateFixUntil lets the early failed location arrive first. The wait ends when the
        // progress dialog closes, with the fix's latitude in the field.
        lateFixUntil(LAT, LNG, () -> !set.progressDialog.isShowing());
        double lat = Double.parseDouble(set.latitudeEdit.getText().toString());
        // A tolerance of 0.01 degrees, about 1.1 km, allows for the shift in coordinates noted on
        // LAT.
        assertEquals(LAT, lat, 0.01);
        ((EditText) set.findViewById(R.id.et1)).setText("300");
        set.findViewById(R.id.b).performClick();
        waitFor(set::isFinishing);

        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        // The new radius must reach both AAApplication's project info and the server's project
        // row. The stored latitude must be the one shown in the field.
        assertEquals(300, AAApplication.getProInfo(2).getProjectdetail().getArea_radius());
        JsonObject project = Db.find("projects", "id", 2);
        assertEquals(300, project.get("area_radius").getAsInt());
        assertEquals(lat, project.get("lat").getAsDouble(), 0.0001);
    }

    @Test
    public void onlyTheManagerSetsTheArea() throws Exception {
        area(2, 0, 0, 0);
        // This user is not the manager. Opening project 2 without an area only shows the refusal
        // toast; no month records load and no other screen starts.
        login("13800000005");
        SignActivity sign = start(2);
        waitFor(() -> "项目经理未设置签到位置信息，不可签到！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sign.messages.isEmpty());
        assertNull(shadowOf(sign).getNextStartedActivity());

        area(1, LAT, LNG, RADIUS);
        login("13800000003");
        sign = open(1);
        ((Toolbar) sign.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        assertEquals("只有项目经理可以设置签到位置信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sign).getNextStartedActivity());
    }

    @Test
    public void signingNeedsGpsAndAFixInsideTheArea() throws Exception {
        area(1, LAT, LNG, RADIUS);
        login("13800000003");
        SignActivity sign = open(1);

        // With GPS off, tapping sign shows a toast and starts the system location settings for a
        // result instead of locating.
        gps(false);
        sign.findViewById(R.id.b).performClick();
        assertEquals("需要打开GPS才能继续！", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(sign).getNextStartedActivityForResult().intent.getAction());

        gps(true);
        sign.findViewById(R.id.b).performClick();
        // A fix 0.05 degrees north of the centre is about 5.6 km away, far outside the 1000 m
        // radius. The refusal toast appears and the screen stays open.
        lateFixUntil(LAT + 0.05, LNG, () -> ShadowToast.getTextOfLatestToast().startsWith("不在签到范围内"));
        assertFalse(sign.isFinishing());
        // The refusal names the GPS fix's distance, about 5.6 km (not that of a failed 0,0 location).
        assertEquals(5600, Integer.parseInt(ShadowToast.getTextOfLatestToast().replaceAll("\\D", "")), 1000);
        // A second tap takes one fix of its own: one answer more.
        int toasts = ShadowToast.shownToastCount();
        sign.findViewById(R.id.b).performClick();
        fixesFor(LAT + 0.05, LNG, 5000);
        // After five seconds of outside fixes, exactly one toast has been added, so the client
        // stops after its single answer.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /**
     * Edits the project row that the server reads, so the change applies to the next request
     * without a restart.
     */
    private static void area(int project, double lat, double lng, int radius) {
        JsonObject p = Db.find("projects", "id", project);
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        p.addProperty("area_radius", radius);
    }

    /**
     * Adds one sign row per date for the given user in project 1, with dates in year-month-day
     * form as built above.
     */
    private static void sign(int user, String... dates) {
        for (String date : dates) {
            JsonObject s = new JsonObject();
            s.addProperty("project_id", 1);
            s.addProperty("user_id", user);
            s.addProperty("date", date);
            Db.list("signs").add(s);
        }
    }

    private static void login(String phone) throws Exception {
        // The password is set in the row first, so that the login below can succeed with "pw".
        Db.find("users", "phone", phone).addProperty("passwd", "pw");
        LoginTask.logout(RuntimeEnvironment.getApplication());
        // Waiting until no login is running means the login below cannot be overtaken by an
        // earlier one, so the session belongs to this phone.
        waitFor(() -> !LoginTask.isLoggingIn());
        LoginTask.login(RuntimeEnvironment.getApplication(), phone, "pw");
        waitFor(() -> LoginTask.getLoggedInUser() != null);
    }

    private static SignActivity start(int project) {
        // The project id travels in the int extra `pid`.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class).putExtra("pid", project);
        return Robolectric.buildActivity(SignActivity.class, intent).setup().get();
    }

    /** Opens the screen and waits for this month's and last month's records. */
    private static SignActivity open(int project) throws Exception {
        SignActivity sign = start(project);
        // `messages.size() == 2` marks that both months' answers have come back. The visible
        // scroll view marks the screen as laid out with them.
        waitFor(() -> sign.scrollView.getVisibility() == View.VISIBLE && sign.messages.size() == 2);
        return sign;
    }

    private static void prev(SignActivity sign) throws Exception {
        ((ViewGroup) sign.calendar.getChildAt(0)).getChildAt(0).performClick();
        // Paging back loads the shown month behind the progress dialog, so waiting for the dialog
        // to close means its records are in.
        waitFor(() -> !sign.progressDialog.isShowing());
    }

    /**
     * Depth-first search of the view tree for the DayCell dated on the given day of `month`'s year
     * and month. It returns null if no cell matches.
     */
    private static DayCell day(View view, Calendar month, int date) {
        if (view instanceof DayCell) {
            // The deprecated Date constructor takes years since 1900 and a zero-based month, like
            // Calendar.MONTH. Because equals compares exact times, only a cell dated at local
            // midnight matches.
            Date day = new Date(month.get(Calendar.YEAR) - 1900, month.get(Calendar.MONTH), date);
            return ((DayCell) view).getDate().equals(day) ? (DayCell) view : null;
        }
        // The ViewGroup check sits in the loop condition, so a plain view that is not a DayCell
        // ends with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DayCell found = day(((ViewGroup) view).getChildAt(i), month, date);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void gps(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Feeds the GPS fix to the shadow LocationManager until done. */
    private static void fixUntil(double lat, double lng, BooleanSupplier done) throws Exception {
        // Each pass of waitFor builds a new fix with 5 m accuracy, stamped with the current
        // wall-clock and elapsed time, then checks done. Fixes keep coming until done holds or the
        // 30 s deadline fails the test.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        waitFor(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            return done.getAsBoolean();
        });
    }

    /** The GPS needs a while for its fix: the network's failed location comes first. */
    private static void lateFixUntil(double lat, double lng, BooleanSupplier done) throws Exception {
        // Six seconds of wall time pass with the main looper idling in 20 ms steps before any fix
        // is sent.
        long fixAt = System.currentTimeMillis() + 6000;
        waitFor(() -> System.currentTimeMillis() > fixAt);
        fixUntil(lat, lng, done);
    }

    private static void fixesFor(double lat, double lng, long millis) throws Exception {
        // done turns true once `millis` have passed, so fixes flow for that whole span whatever
        // the screen does.
        long end = System.currentTimeMillis() + millis;
        fixUntil(lat, lng, () -> System.currentTimeMillis() > end);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // 30 s deadline. The assertion fails the test with "timed out" if done never holds.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // AMap hands on its fix after a delay on the main looper, so the clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A final idle runs whatever was posted by the step that made done true, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
