/*
 * Tests forwarding a work from its detail. The detail starts ArapplyZhuanActivity for a result
 * with an st extra, 1 from an arrangement's forward button and 2 from an application's third
 * button, as the tests assert. The forward screen starts RenyuanActivity to pick people, and a
 * successful send closes it with RESULT_OK. Robolectric does not run started activities, so
 * forward replays the chain by hand: it builds each screen from the captured intent and feeds each
 * result back, ending at the detail, whose refreshed views the tests then wait for.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.WorkTests.stored;
import static com.elreza.credit.activities.WorkTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.ProInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArapplyZhuanActivityTest {

    /** Picks the people in the forward screen the detail's button opened, and sends. */
    static ArapplyZhuanActivity forward(ArapplyDetailActivity detail, Intent started, int person) throws Exception {
        // A copy of the captured intent, so the forward screen cannot change the one that is later
        // handed back to the detail.
        ArapplyZhuanActivity zhuan = Robolectric.buildActivity(ArapplyZhuanActivity.class, new Intent(started)).setup().get();
        zhuan.findViewById(R.id.b1).performClick();
        // The forward screen must ask RenyuanActivity for people, and the request intent is what
        // WorkTests.pick needs to build a matching answer.
        Intent pickIntent = shadowOf(zhuan).getNextStartedActivityForResult().intent;
        assertEquals(RenyuanActivity.class.getName(), pickIntent.getComponent().getClassName());
        // Answers the picker with the one chosen person's id.
        shadowOf(zhuan).receiveResult(pickIntent, Activity.RESULT_OK, WorkTests.pick(pickIntent, person));
        zhuan.findViewById(R.id.b4).performClick();
        waitFor(zhuan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(zhuan).getResultCode());
        // Plays the framework's part of delivering the forward screen's result to the detail; the
        // tests' waits on the detail depend on it.
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null);
        return zhuan;
    }

    @Test
    public void forwardsAnArrangementToAnotherPerson() throws Exception {
        ProInfo pi = WorkTests.login(WorkTests.WANG, 2);
        int id = WorkTests.addWork(2, 1, "", 0, "已确认", 1);
        ArapplyDetailActivity detail = ArapplyDetailActivityTest.open(pi, id, 2);
        detail.findViewById(R.id.zhuan).performClick();
        Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
        // An arrangement's forward button sends st 1.
        assertEquals(1, started.getIntExtra("st", -1));
        forward(detail, started, 5);
        // Forwarding an arrangement adds a second row for the new assignee, unconfirmed.
        waitFor(() -> detail.relateLayout.getChildCount() == 2);
        assertEquals("陈强", ((TextView) detail.relateLayout.getChildAt(1).findViewById(R.id.textView)).getText().toString());
        assertEquals("未确认", ArapplyDetailActivityTest.status(detail, 1));
    }

    @Test
    public void forwardsAReviewToAnotherVerifier() throws Exception {
        ProInfo pi = WorkTests.login(WorkTests.WANG, 2);
        int id = WorkTests.addWork(1, 5, "未审核", 1, "未确认", 5);
        ArapplyDetailActivity detail = ArapplyDetailActivityTest.open(pi, id, 1);
        detail.thirdButton.performClick();
        Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
        // An application's third button sends st 2.
        assertEquals(2, started.getIntExtra("st", -1));
        forward(detail, started, 5);
        waitFor(() -> "陈强".equals(detail.nameView.getText().toString()));
        // Forwarding an application replaces both the verifier shown and the stored verified_user.
        assertEquals(5, stored(id).get("verified_user").getAsInt());
    }

    @Test
    public void sendingWithNobodyPickedIsRefusedAndAFailedSendSaysSo() throws Exception {
        ProInfo pi = WorkTests.login(WorkTests.WANG, 2);
        ArapplyDetailActivity detail = ArapplyDetailActivityTest.open(pi, WorkTests.addWork(2, 1, "", 0, "已确认", 1), 2);
        detail.findViewById(R.id.zhuan).performClick();
        ArapplyZhuanActivity zhuan = Robolectric.buildActivity(ArapplyZhuanActivity.class,
                new Intent(shadowOf(detail).getNextStartedActivityForResult().intent)).setup().get();
        // With nobody picked, send only toasts and the screen stays open.
        zhuan.findViewById(R.id.b4).performClick();
        assertEquals("未选择人员！", ShadowToast.getTextOfLatestToast());
        assertFalse(zhuan.isFinishing());
        zhuan.findViewById(R.id.b1).performClick();
        Intent pick = shadowOf(zhuan).getNextStartedActivityForResult().intent;
        shadowOf(zhuan).receiveResult(pick, Activity.RESULT_OK, WorkTests.pick(pick, 5));
        // After the failing sends driven by WorkTests.sendFailsTwice at the forward endpoint, the
        // screen must still be open.
        WorkTests.sendFailsTwice(zhuan.findViewById(R.id.b4), zhuan.progressDialog, "/v1/project/work_send");
        assertFalse(zhuan.isFinishing());
    }
}
