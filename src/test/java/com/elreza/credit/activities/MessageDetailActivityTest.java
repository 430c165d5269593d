/*
 * Tests MessageDetailActivity on message records made by Screens.message, converted with Gson and
 * handed over as a Messages.Message under d. Each test is bracketed by Screens.mark and
 * Screens.rollback. open waits until formView is visible, which happens only after the screen has
 * finished its own loading. stubserver.Outage makes one method and path fail or return a fixed
 * body, up to Outage.end, so each action is tried once failing and once succeeding.
 */
package com.elreza.credit.activities;

import static com.elreza.credit.activities.Screens.login;
import static com.elreza.credit.activities.Screens.message;
import static com.elreza.credit.activities.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.elreza.credit.R;
import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.Messages;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.mark();
    }

    @After
    public void tearDown() {
        Screens.rollback();
    }

    @Test
    public void aNoticeShowsItsAttachmentAndIsConfirmed() throws Exception {
        login("13800000002");
        JsonObject m = message(2, 2, 2, 0, "请阅读质量手册并确认。");
        m.addProperty("title", "质量手册");
        // confirm_status 1 makes the confirm button visible. After a successful confirm the record
        // holds 2 and a reopened screen hides the button.
        m.addProperty("confirm_status", 1);
        m.addProperty("attachment", "http://api.example:3000/v1/message/files/safety.txt");
        MessageDetailActivity detail = open(m);
        assertEquals("质量手册", detail.titleView.getText().toString());
        assertEquals("请阅读质量手册并确认。", detail.bodyView.getText().toString());
        assertEquals("2026-04-01 10:00", detail.dateView.getText().toString());
        assertEquals(View.VISIBLE, detail.confirmButton.getVisibility());

        // External storage is reported as mounted before the attachment is fetched. The fetched
        // file's path later arrives in the viewer intent's data.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        stubserver.Outage.error("GET", "/v1/message/files/safety.txt");
        detail.findViewById(R.id.b1).performClick();
        // The progress dialog closes on both failure and success, so its closing is the signal to
        // check the outcome.
        waitFor(() -> !detail.progressDialog.isShowing());
        stubserver.Outage.end();
        assertEquals("附件获取失败！", ShadowToast.getTextOfLatestToast());
        // A failed fetch starts no viewer.
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.b1).performClick();
        waitFor(() -> !detail.progressDialog.isShowing());
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer intent carries the MIME type and a file path whose content is the fetched
        // text, read back below.
        assertEquals("text/plain", view.getType());
        assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8).startsWith("施工现场安全须知"));

        // An HTML body where JSON is expected makes confirmation fail with a toast, and the screen
        // stays open.
        stubserver.Outage.answer("POST", "/v1/message/message_confirm", "<html>502 Bad Gateway</html>");
        detail.confirmButton.performClick();
        waitFor(() -> !detail.progressDialog.isShowing());
        stubserver.Outage.end();
        assertEquals("确认失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        detail.confirmButton.performClick();
        waitFor(detail::isFinishing);
        assertEquals("确认成功！", ShadowToast.getTextOfLatestToast());
        // The confirm changes the record itself, which m shows: confirm_status becomes 2 and read
        // becomes true.
        assertEquals(2, m.get("confirm_status").getAsInt());
        assertTrue(m.get("read").getAsBoolean());
        assertEquals(View.GONE, open(m).confirmButton.getVisibility());
    }

    @Test
    public void aMessageOpensTheWorkTheEvaluationOrTheNoticeItTellsOf() throws Exception {
        login("13800000001");
        // Modules 3 to 6 each give a message whose button finishes the screen and starts the
        // matching screen for target id 40 plus the module number. Module 5 gives
        // WorkRateDetailActivity with evaluation 45, and module 6 gives ProIDEWebActivity with id
        // 46. Modules 3 and 4 give ArapplyDetailActivity with work_type 2 and 1 respectively.
        for (int module = 3; module <= 6; module++) {
            MessageDetailActivity detail = open(message(1, 2, module, 40 + module, "模块" + module));
            assertEquals("查看", detail.confirmButton.getText().toString());
            detail.confirmButton.performClick();
            waitFor(detail::isFinishing);
            Intent started = shadowOf(detail).getNextStartedActivity();
            if (module == 5) {
                assertEquals(WorkRateDetailActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(45, ((EvaluationUnit.Evaluation) started.getSerializableExtra("d")).getId());
            } else if (module == 6) {
                assertEquals(ProIDEWebActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(46, started.getIntExtra("id", 0));
            } else {
                assertEquals(ArapplyDetailActivity.class.getName(), started.getComponent().getClassName());
                Aplist.Work work = (Aplist.Work) started.getSerializableExtra("d");
                assertEquals(40 + module, work.getId());
                assertEquals(module == 3 ? 2 : 1, work.getWork_type());
                assertEquals(1, started.getIntExtra("pid", 0));
            }
        }
        // A module 1 message has no follow-up, so its button is gone.
        assertEquals(View.GONE, open(message(1, 1, 1, 0, "普通消息")).confirmButton.getVisibility());
    }

    private static MessageDetailActivity open(JsonObject m) throws Exception {
        Messages.Message message = new Gson().fromJson(m, Messages.Message.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("d", message).putExtra("p", 0);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        // Waiting for formView lets the screen's loading finish before any assertion.
        waitFor(() -> detail.formView.getVisibility() == View.VISIBLE);
        return detail;
    }
}
