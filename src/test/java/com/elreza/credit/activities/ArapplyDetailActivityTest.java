/*
 * Checks the work detail screen for applications (type 1) and arrangements (type 2): who may
 * approve, who may confirm, and what a failed send and its retry do. open builds the screen from a
 * work record made by WorkTests.work and returns once its form is visible. status reads the status
 * text of one row of the related-people list. Each test logs a seeded user in, adds a work with
 * WorkTests.addWork, and after a success reads the stored record back with stored, so the change
 * is proven on the server side and not only on screen.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.WorkTests.stored;
import static com.elreza.credit.activities.WorkTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.ProInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArapplyDetailActivityTest {

    /** The detail as the lists, the to-dos and the messages start it, loaded. */
    static ArapplyDetailActivity open(ProInfo pi, int id, int type) throws Exception {
        // pid is always 2 and p always 0 here; only the record d, its type and the project info
        // vary.
        ArapplyDetailActivity a = Robolectric.buildActivity(ArapplyDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArapplyDetailActivity.class)
                .putExtra("pid", 2).putExtra("d", WorkTests.work(id, type)).putExtra("pi", pi).putExtra("p", 0)).setup().get();
        // Tests read the screen's views as soon as open returns, so the wait must cover the whole
        // load.
        waitFor(() -> a.loginForm.getVisibility() == View.VISIBLE);
        return a;
    }

    static String status(ArapplyDetailActivity a, int row) {
        // row is a child index in relateLayout, one child per related person; its textView1 holds
        // that person's status.
        return ((TextView) a.relateLayout.getChildAt(row).findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void verifierApprovesAnApplication() throws Exception {
        ProInfo pi = WorkTests.login(WorkTests.WANG, 2);
        int id = WorkTests.addWork(1, 5, "未审核", 1, "未确认", 5);
        ArapplyDetailActivity a = open(pi, id, 1);
        assertEquals("测试工作" + id, a.commentEdit.getText().toString());
        assertEquals("王建国", a.nameView.getText().toString());
        assertEquals("未审核", a.valueView.getText().toString());
        assertEquals(View.VISIBLE, a.llsbLayout.getVisibility());
        // An HTML body where JSON is expected makes the first approval fail. It must only toast
        // and leave the status as it was, and the click after end() then succeeds.
        stubserver.Outage.answer("POST", "/v1/project/workapl_verified", "<html>502 Bad Gateway</html>");
        a.firstButton.performClick();
        // The dialog closing marks the end of the request, whether it failed or not.
        waitFor(() -> !a.progressDialog.isShowing());
        stubserver.Outage.end();
        assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());
        a.firstButton.performClick();
        waitFor(() -> "审核通过".equals(a.valueView.getText().toString()));
        // Success hides the approval buttons, gives the caller RESULT_OK and writes the new status
        // into the stored record.
        assertEquals(View.GONE, a.llsbLayout.getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("审核通过", stored(id).get("verified_type").getAsString());
    }

    @Test
    public void assigneeConfirmsAnArrangement() throws Exception {
        ProInfo pi = WorkTests.login(WorkTests.CHEN, 2);
        int id = WorkTests.addWork(2, 1, "", 0, "未确认", 5);
        ArapplyDetailActivity a = open(pi, id, 2);
        assertEquals("陈强", ((TextView) a.relateLayout.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals("未确认", status(a, 0));
        assertEquals(View.VISIBLE, a.confirmButton.getVisibility());
        // Same failure as for approval, at the confirm endpoint, with its own toast.
        stubserver.Outage.answer("POST", "/v1/project/work_confirm", "<html>502 Bad Gateway</html>");
        a.confirmButton.performClick();
        waitFor(() -> !a.progressDialog.isShowing());
        stubserver.Outage.end();
        assertEquals("确认发送失败！", ShadowToast.getTextOfLatestToast());
        a.confirmButton.performClick();
        // Unlike an approval, a confirmation closes the screen.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("确认成功！", ShadowToast.getTextOfLatestToast());
        // A second screen opened on the same work shows the status the server stored.
        assertEquals("已确认", status(open(pi, id, 2), 0));
    }

    @Test
    public void onlyTheVerifierReviewsAndOnlyAnApprovedApplicationIsConfirmed() throws Exception {
        // Logged in as someone other than the verifier, the approval buttons stay hidden in both
        // cases, while confirm appears only once the application has been approved.
        ProInfo pi = WorkTests.login(WorkTests.CHEN, 2);
        ArapplyDetailActivity pending = open(pi, WorkTests.addWork(1, 5, "未审核", 1, "未确认", 5), 1);
        assertEquals(View.GONE, pending.llsbLayout.getVisibility());
        assertEquals(View.GONE, pending.confirmButton.getVisibility());
        ArapplyDetailActivity approved = open(pi, WorkTests.addWork(1, 1, "审核通过", 1, "未确认", 5), 1);
        assertEquals(View.GONE, approved.llsbLayout.getVisibility());
        assertEquals(View.VISIBLE, approved.confirmButton.getVisibility());
    }
}
