/*
 * Robolectric tests of PublishActivity against the stubserver data. One test opens the form from
 * ArApplyActivity's button, fills an arrangement, picks a related person through RenyuanActivity
 * and checks that the sent work comes back at the top of the list. The other checks that an
 * application form refuses to send without content or an auditor, then checks what it stores.
 * Results between screens are passed by hand with receiveResult, and network waits use
 * WorkTests.waitFor.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.WorkTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elreza.credit.R;
import com.elreza.credit.bean.ProInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Test
    public void arrangementPublishedFromTheListShowsThere() throws Exception {
        // Logs in as WorkTests.WANG and returns project 2's info, which the list and the form
        // need.
        ProInfo pi = WorkTests.login(WorkTests.WANG, 2);
        ArApplyActivity list = ArApplyActivityTest.open(pi, 2, 2);
        // The content view turns visible only after the list's data has loaded; clicking before
        // that would race the load.
        waitFor(() -> list.contentView.getVisibility() == View.VISIBLE);
        list.findViewById(R.id.sap).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PublishActivity.class.getName(), started.intent.getComponent().getClassName());
        // The button starts the form for a result with type 2, which gives the arrangement form
        // checked next.
        assertEquals(2, started.intent.getIntExtra("type", -1));

        // Copies the started intent so that the form receives exactly the extras the list gave it.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, new Intent(started.intent)).setup().get();
        PublishActivity.ArrangeFragment form = (PublishActivity.ArrangeFragment) publish.getSupportFragmentManager().findFragmentById(R.id.content);
        form.commentEdit.setText("仓库屋面防水");
        form.getView().findViewById(R.id.b1).performClick();
        Intent pickIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(RenyuanActivity.class.getName(), pickIntent.getComponent().getClassName());
        assertEquals(1, pickIntent.getIntExtra("type", -1));
        // Hands back a pick of user 5 made by WorkTests.pick, as if the person picker had
        // returned; the related-person field then shows that user's name.
        shadowOf(publish).receiveResult(pickIntent, Activity.RESULT_OK, WorkTests.pick(pickIntent, 5));
        assertEquals("陈强", form.relateView.getText().toString());
        form.getView().findViewById(R.id.b4).performClick();
        // Sending is asynchronous, and finishing is the sign that the server has answered.
        waitFor(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());

        // Delivers the form's OK to the list by hand; after it the arrangement tab is expected to
        // reload and show the new work first, with the logged-in user as its publisher.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        ArApplyActivity.ArrangeFragment arrange = ArApplyActivityTest.tab(list, ArApplyActivity.ArrangeFragment.class);
        // Waits on the fragment's data rather than its views, then reads the texts of row 0.
        waitFor(() -> !arrange.works.isEmpty() && "仓库屋面防水".equals(arrange.works.get(0).getWork()));
        assertEquals("仓库屋面防水", ArApplyActivityTest.row(arrange.listView, 0, R.id.textView));
        assertEquals("王建国", ArApplyActivityTest.row(arrange.listView, 0, R.id.textView2));
    }

    @Test
    public void applicationNeedsContentAndAuditor() throws Exception {
        // An application (type 1) is started directly with the pid, project info and type extras,
        // the same set the list passes.
        ProInfo pi = WorkTests.login(WorkTests.CHEN, 2);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("pid", 2).putExtra("pi", pi).putExtra("type", 1)).setup().get();
        PublishActivity.ApplyFragment form = (PublishActivity.ApplyFragment) publish.getSupportFragmentManager().findFragmentById(R.id.content);
        // With empty content the content check refuses first; the auditor check is only reached
        // once content is set, so the two toasts appear in this order.
        form.getView().findViewById(R.id.b4).performClick();
        assertEquals("工作内容不可为空！", ShadowToast.getTextOfLatestToast());
        form.commentEdit.setText("申请领用安全帽二十顶");
        form.getView().findViewById(R.id.b4).performClick();
        assertEquals("审核人不可为空！", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the form open.
        assertFalse(publish.isFinishing());

        form.getView().findViewById(R.id.b1).performClick();
        // b1 opens the picker with type 1 for related people and b2 with type 2 for the auditor;
        // pickInRenyuan answers them with user 7 and then user 1.
        assertEquals(1, EvaluationsTest.pickInRenyuan(publish, 7).getIntExtra("type", -1));
        form.getView().findViewById(R.id.b2).performClick();
        assertEquals(2, EvaluationsTest.pickInRenyuan(publish, 1).getIntExtra("type", -1));
        assertEquals("王建国", form.auditorView.getText().toString());
        assertEquals("赵磊", form.relateView.getText().toString());
        form.getView().findViewById(R.id.b4).performClick();
        waitFor(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The last entry of the stubserver works list is the one just sent; it must hold the
        // auditor id 1, the unaudited state and related user 7.
        JsonObject stored = Db.list("works").get(Db.list("works").size() - 1).getAsJsonObject();
        assertEquals("申请领用安全帽二十顶", stored.get("work").getAsString());
        assertEquals(1, stored.get("verified_user").getAsInt());
        assertEquals("未审核", stored.get("verified_type").getAsString());
        assertEquals(7, stored.getAsJsonArray("user_list").get(0).getAsJsonObject().get("user_id").getAsInt());
    }
}
