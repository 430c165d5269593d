/*
 * Tests the evaluation screens end to end against the stub API server and its in-memory Db: the
 * two-tab list of my and all evaluations, the detail with approval, rejection, forwarding and
 * attachments, the new-evaluation form, and the score page. Helpers log a seeded phone in with a
 * known password, poll with waitFor while draining the main looper, build screens with the extras
 * they read, find fragments by class, and play the part of started activities by handing their
 * results back through Robolectric's shadows. Tests change Db records directly to set up a case
 * and take back changes that later tests depend on.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
public class EvaluationsTest {

    /**
     * Starts the stub server and sets this user's stored password to pw, so the login below knows
     * it. The logout first drops any earlier user, and the wait is needed because getLoggedInUser
     * only turns non-null once the login has completed.
     */
    static void login(String phone) throws Exception {
        stubserver.ApiServer.start();
        Db.find("users", "phone", phone).addProperty("passwd", "pw");
        LoginTask.logout(RuntimeEnvironment.getApplication());
        LoginTask.login(RuntimeEnvironment.getApplication(), phone, "pw");
        waitFor(() -> LoginTask.getLoggedInUser() != null);
    }

    /**
     * Polls every 20 ms for up to 10 s and fails with timed out past the deadline. The condition
     * is checked first, so one that already holds returns without sleeping.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Checked before each sleep, so the last try comes just before the 10 s run out.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Callbacks that background work posts to the main looper only run when the test idles
            // it; without this the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the stored record itself; tests change it with addProperty and expect the screens to
     * see the change.
     */
    static JsonObject evaluation(int id) {
        return Db.find("evaluations", "id", id);
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Opens the evaluation lists for project 1 with the app's project info. As the tests assert,
     * type 2 starts on my evaluations at index 0 and type 1 on all evaluations at index 1.
     */
    static WorkRateActivity workRate(int type) {
        return Robolectric.buildActivity(WorkRateActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkRateActivity.class)
                .putExtra("pi", AAApplication.getProInfo(1)).putExtra("pid", 1).putExtra("type", type)).setup().get();
    }

    static WorkRateDetailFragment detail(int evaluationId) throws Exception {
        // Evaluation is an inner class, so an EvaluationUnit instance is needed to create one;
        // only the id is set, and the detail loads the rest itself.
        EvaluationUnit.Evaluation d = new EvaluationUnit().new Evaluation();
        d.setId(evaluationId);
        WorkRateDetailActivity a = Robolectric.buildActivity(WorkRateDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WorkRateDetailActivity.class).putExtra("pid", 1).putExtra("d", d).putExtra("pi", AAApplication.getProInfo(1))).setup().get();
        // Loaded means the fragment exists and its progress view is GONE.
        waitFor(() -> fragment(a, WorkRateDetailFragment.class) != null && fragment(a, WorkRateDetailFragment.class).progressView.getVisibility() == View.GONE);
        return fragment(a, WorkRateDetailFragment.class);
    }

    /**
     * Builds the map a people picker returns in its d extra, keyed by user id and taken from
     * project 1's staff list.
     */
    static Map<Integer, Renyuan.UserComplemented> users(int... ids) {
        Map<Integer, Renyuan.UserComplemented> m = new HashMap<>();
        for (int id : ids) {
            m.put(id, AAApplication.getProInfo(1).getRenyuan().getUserMap().get(id));
        }
        return m;
    }

    /** Hands the result back to the screen that started the last activity for a result. */
    static Intent answer(Activity a, Intent data) {
        // Takes the next started-for-result entry, so each call answers a different request; the
        // request intent is returned so tests can check its extras.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.intent;
    }

    /** Picks the people in the RenyuanActivity that the screen started last and hands its result back: the request. */
    static Intent pickInRenyuan(Activity a, int... userIds) throws Exception {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        // WorkTests.pick builds the answer for these ids from the request.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, WorkTests.pick(started, userIds));
        return started;
    }

    static void scrollToEnd(ListView list) {
        // Calls the list's own scroll listener with a fling and then a scroll whose first visible
        // item, 0, plus the visible count equals the total; with five rows and a footer that is 0
        // + 6 = 6, which the tests use to ask for the next page.
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        l.onScroll(list, 0, list.getCount(), list.getCount());
    }

    @Test
    public void myEvaluationsThatFailToLoadHideTheProgress() throws Exception {
        login("13800000001");
        // An HTML body where JSON is expected makes the load fail; the finally ends the outage
        // even if the wait times out.
        stubserver.Outage.answer("GET", "/v1/project/my_evaluations", "<html>502 Bad Gateway</html>");
        try {
            WorkRateActivity a = workRate(2);
            waitFor(() -> "我的评价信息获取失败！".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, fragment(a, WorkRateActivity.MyEvaluationFragment.class).progressView.getVisibility());
        } finally {
            stubserver.Outage.end();
        }
    }

    @Test
    public void myEvaluationsShowScorePublisherTimeAndMarkAndOpenTheDetail() throws Exception {
        login("13800000001");
        WorkRateActivity a = workRate(2);
        waitFor(() -> fragment(a, WorkRateActivity.MyEvaluationFragment.class) != null
                && fragment(a, WorkRateActivity.MyEvaluationFragment.class).listView.getFooterViewsCount() > 0);
        WorkRateActivity.MyEvaluationFragment mine = fragment(a, WorkRateActivity.MyEvaluationFragment.class);
        assertEquals("我的评价", a.tabLayout.getTabAt(0).getText().toString());
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals(1, mine.listView.getFooterViewsCount());
        View row = mine.listView.getAdapter().getView(0, null, mine.listView);
        JsonObject e = evaluation(mine.evaluations.get(0).getId());
        // Each row shows the stored score, the publisher's name looked up by publish_user, and the
        // publish time.
        assertEquals(e.get("score").getAsString(), ((TextView) row.findViewById(R.id.score)).getText().toString());
        assertEquals(Db.find("users", "user_id", e.get("publish_user").getAsInt()).get("user_name").getAsString(),
                ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        assertEquals("发布时间：" + e.get("publish_time").getAsString(), ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        // The sh2 mark is VISIBLE only for verified_type 2; otherwise it is INVISIBLE, keeping its
        // space.
        assertEquals(e.get("verified_type").getAsInt() == 2 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.sh2).getVisibility());
        // Position evaluations.size() is the footer, and clicking it must start nothing.
        shadowOf(mine.listView).performItemClick(mine.evaluations.size());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        shadowOf(mine.listView).performItemClick(0);
        Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WorkRateDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail gets the clicked evaluation as the serializable d extra.
        assertEquals(e.get("id").getAsInt(), ((EvaluationUnit.Evaluation) opened.getSerializableExtra("d")).getId());
    }

    @Test
    public void allEvaluationsPageUntilTheLastAndDropTheFooter() throws Exception {
        login("13800000003");
        // The first screen only shows the failure; the outage ends once its toast has appeared, so
        // the second screen loads.
        stubserver.Outage.answer("GET", "/v1/project/all_evaluations", "<html>502 Bad Gateway</html>");
        WorkRateActivity failed = workRate(1);
        waitFor(() -> "全部评价信息获取失败！".equals(ShadowToast.getTextOfLatestToast()));
        stubserver.Outage.end();
        assertEquals(View.GONE, fragment(failed, WorkRateActivity.AllEvaluationFragment.class).progressView.getVisibility());
        WorkRateActivity a = workRate(1);
        waitFor(() -> fragment(a, WorkRateActivity.AllEvaluationFragment.class) != null
                && !fragment(a, WorkRateActivity.AllEvaluationFragment.class).evaluations.isEmpty());
        WorkRateActivity.AllEvaluationFragment all = fragment(a, WorkRateActivity.AllEvaluationFragment.class);
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(5, all.evaluations.size());
        shadowOf(all.listView).performItemClick(5);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Pages until the footer goes. Each round must add rows, so a page that adds nothing fails
        // the test instead of looping forever.
        while (all.listView.getFooterViewsCount() > 0) {
            int before = all.evaluations.size();
            scrollToEnd(all.listView);
            waitFor(() -> !all.loadingMore);
            assertTrue(all.evaluations.size() > before);
        }
        // Counts project 1's evaluations in Db; all pages together must hold exactly that many,
        // and nextPage must be empty after the last.
        int count = 0;
        for (com.google.gson.JsonElement x : Db.list("evaluations")) {
            count += x.getAsJsonObject().get("project_id").getAsInt() == 1 ? 1 : 0;
        }
        assertEquals(count, all.evaluations.size());
        assertEquals("", all.nextPage);
    }

    @Test
    public void theVerifierSeesTheDetailWithItsAttachmentAndApprovesIt() throws Exception {
        login("13800000002");
        // Gives evaluation 9 the attachment of evaluation 2, so the detail has one to list.
        evaluation(9).addProperty("attachment_01", evaluation(2).get("attachment_01").getAsString());
        WorkRateDetailFragment f = detail(9);
        assertEquals(1, f.attachmentContainer.getChildCount());
        assertEquals("85分", f.scoreView.getText().toString());
        assertEquals("李秀英", f.verifiedUserView.getText().toString());
        assertEquals("未审核", f.verifyStatusView.getText().toString());
        assertEquals("刘芳", ((TextView) f.userListContainer.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, f.verifyLayout.getVisibility());
        // b1 in the approval layout approves: the status changes, the layout hides, the caller
        // gets RESULT_OK and the stored verified_type becomes 2.
        f.verifyLayout.findViewById(R.id.b1).performClick();
        waitFor(() -> !f.progressDialog.isShowing());
        assertEquals("审核通过", f.verifyStatusView.getText().toString());
        assertEquals(View.GONE, f.verifyLayout.getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(f.getActivity()).getResultCode());
        assertEquals(2, evaluation(9).get("verified_type").getAsInt());
        // After approval, user 4's stored score equals this evaluation's 85.
        assertEquals(85, Db.find("users", "user_id", 4).get("score").getAsInt());
    }

    @Test
    public void aRejectionLeavesTheScoresAndOthersCannotReview() throws Exception {
        login("13800000001");
        WorkRateDetailFragment f = detail(11);
        // The first rejection fails against the HTML answer and only toasts; the retry stores
        // verified_type 3.
        stubserver.Outage.answer("POST", "/v1/project/verified_evaluation", "<html>502 Bad Gateway</html>");
        f.rejectButton.performClick();
        waitFor(() -> !f.progressDialog.isShowing());
        stubserver.Outage.end();
        assertEquals("发送失败！", ShadowToast.getTextOfLatestToast());
        f.rejectButton.performClick();
        waitFor(() -> !f.progressDialog.isShowing());
        assertEquals("审核未通过", f.verifyStatusView.getText().toString());
        assertEquals(3, evaluation(11).get("verified_type").getAsInt());
        // A rejection leaves user 3's stored score at 75.
        assertEquals(75, Db.find("users", "user_id", 3).get("score").getAsInt());
        // Evaluation 10 is already rejected, so its detail shows that status and no approval
        // buttons.
        WorkRateDetailFragment other = detail(10);
        assertEquals("审核不通过", other.verifyStatusView.getText().toString());
        assertEquals(View.GONE, other.verifyLayout.getVisibility());
        // a reviewer who is not on the project's staff list
        evaluation(10).addProperty("verified_user", 5);
        // verified_user is put back to 2 as soon as this detail has loaded, so later tests see the
        // seed. A verifier missing from the staff list shows as an empty name while the status
        // still shows.
        WorkRateDetailFragment outside = detail(10);
        evaluation(10).addProperty("verified_user", 2);
        assertEquals("", outside.verifiedUserView.getText().toString());
        assertEquals("审核不通过", outside.verifyStatusView.getText().toString());
    }

    @Test
    public void anAttachmentIsDownloadedAndOpened() throws Exception {
        login("13800000001");
        // The device gets mounted external storage and a txt MIME mapping; the VIEW intent below
        // is then expected to carry text/plain.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        WorkRateDetailFragment f = detail(2);
        assertEquals(1, f.attachmentContainer.getChildCount());
        assertEquals(View.INVISIBLE, f.attachmentContainer.getChildAt(0).findViewById(R.id.l).getVisibility());
        // The first download fails: a toast and no activity started. The second click downloads
        // the file and opens it.
        stubserver.Outage.error("GET", "/v1/files/evaluation_2_1_plan.txt");
        f.attachmentContainer.getChildAt(0).performClick();
        waitFor(() -> !f.progressDialog.isShowing());
        stubserver.Outage.end();
        assertEquals("附件获取失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        f.attachmentContainer.getChildAt(0).performClick();
        waitFor(() -> !f.progressDialog.isShowing());
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The opened file's bytes, read as UTF-8, must equal the seeded attachment text, so the
        // data URI points at a real downloaded copy.
        assertEquals("二号楼钢筋验收记录：合格", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    /** The new-evaluation form as PublishActivity shows it for type 3. */
    static WorkRateDetailFragment publishForm() throws Exception {
        login("13800000001");
        WorkRateActivity a = workRate(2);
        // Waits for project 1's staff list as well as the visible content before clicking publish.
        waitFor(() -> AAApplication.getProInfo(1).getRenyuan() != null && a.contentView.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.sap).performClick();
        // The sap button starts PublishActivity with type 3; the test builds it from the captured
        // intent and idles the looper so its fragment is attached before being looked up.
        Intent publish = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(3, publish.getIntExtra("type", -1));
        PublishActivity host = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WorkRateDetailFragment f = fragment(host, WorkRateDetailFragment.class);
        return f;
    }

    static void attach(WorkRateDetailFragment f, String name, String text) throws Exception {
        // Writes a real file in the app's files dir, clicks the attach button and answers with its
        // file URI; the publish test later checks this content on the server.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        f.getView().findViewById(R.id.b3).performClick();
        answer(f.getActivity(), new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aNewEvaluationIsPublishedWithItsAttachment() throws Exception {
        WorkRateDetailFragment f = publishForm();
        View form = f.getView();
        ((EditText) form.findViewById(R.id.score)).setText("90");
        form.findViewById(R.id.b1).performClick();
        // b1 asks for the people evaluated, request type 1, and gets users 3 and 4 back.
        assertEquals(1, pickInRenyuan(f.getActivity(), 3, 4).getIntExtra("type", -1));
        String people = ((TextView) form.findViewById(R.id.relate)).getText().toString();
        // The test accepts the two names in either order.
        assertTrue(people.equals("张伟、刘芳") || people.equals("刘芳、张伟"));
        form.findViewById(R.id.b2).performClick();
        // b2 asks for the verifier, request type 2, and gets user 1 back.
        assertEquals(2, pickInRenyuan(f.getActivity(), 1).getIntExtra("type", -1));
        assertEquals("王建国", f.verifiedUserView.getText().toString());
        attach(f, "report.txt", "三号楼验收报告");
        // The id the new record will get, read before publishing so the record can be found
        // afterwards.
        int id = Db.nextId("evaluations", "id");
        // The first publish fails: a toast, and the form stays open; the retry closes it with
        // RESULT_OK.
        stubserver.Outage.answer("POST", "/v1/project/evaluate", "<html>502 Bad Gateway</html>");
        form.findViewById(R.id.b4).performClick();
        waitFor(() -> !f.progressDialog.isShowing());
        stubserver.Outage.end();
        assertEquals("发布失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(f.getActivity().isFinishing());
        form.findViewById(R.id.b4).performClick();
        waitFor(() -> f.getActivity().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(f.getActivity()).getResultCode());
        JsonObject e = evaluation(id);
        assertEquals(90, e.get("score").getAsInt());
        assertEquals(1, e.get("verified_user").getAsInt());
        assertEquals(1, e.get("verified_type").getAsInt());
        // user_list must hold 3 and 4 in either order.
        assertTrue(e.get("user_list").toString().matches("\\[(3,4|4,3)]"));
        // The stored attachment URL must serve the text written by attach.
        assertEquals("三号楼验收报告", com.elreza.credit.util.CommonUtils.fetchUrl(e.get("attachment_01").getAsString()));
        // Taken back: the verifier's to-dos stay the seed's for the other tests.
        Db.list("evaluations").remove(e);
    }

    @Test
    public void theFormChecksScoreVerifierPeopleAndAttachments() throws Exception {
        WorkRateDetailFragment f = publishForm();
        View form = f.getView();
        // The checks come in order, score, then verifier, then people evaluated, and each stops
        // the send with its own toast.
        form.findViewById(R.id.b4).performClick();
        assertEquals("分数不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.score)).setText("80");
        form.findViewById(R.id.b4).performClick();
        assertEquals("审核人不可为空！", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.b2).performClick();
        // Answers the verifier request with user 2 directly, without the people list.
        answer(f.getActivity(), new Intent().putExtra("d", new HashMap<>(users(2))));
        form.findViewById(R.id.b4).performClick();
        assertEquals("被评价人人不可为空！", ShadowToast.getTextOfLatestToast());
        // Three attachments reach the limit; a fourth click only toasts and starts no picker.
        for (int i = 1; i <= 3; i++) {
            attach(f, "a" + i + ".txt", "附件" + i);
        }
        form.findViewById(R.id.b3).performClick();
        assertEquals("附件不能超过3个！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(f.getActivity()).getNextStartedActivityForResult());
        // Deleting the first row shifts the others up, so a2.txt is now first.
        f.attachmentContainer.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(2, f.attachmentContainer.getChildCount());
        assertEquals("a2.txt", ((TextView) f.attachmentContainer.getChildAt(0).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void theReviewIsForwardedToOnePerson() throws Exception {
        login("13800000001");
        WorkRateDetailFragment f = detail(13);
        // transferButton opens the forward screen for this evaluation, which refuses to send while
        // nobody is picked.
        f.transferButton.performClick();
        Intent zhuan = shadowOf(f.getActivity()).getNextStartedActivityForResult().intent;
        WorkRateZhuanActivity z = Robolectric.buildActivity(WorkRateZhuanActivity.class, zhuan).setup().get();
        z.findViewById(R.id.b4).performClick();
        assertEquals("未选择人员！", ShadowToast.getTextOfLatestToast());
        z.findViewById(R.id.b1).performClick();
        // The picker request has type 2, and user 2 becomes the one row under relate.
        assertEquals(2, answer(z, new Intent().putExtra("d", new HashMap<>(users(2)))).getIntExtra("type", -1));
        assertEquals("李秀英", ((TextView) ((android.view.ViewGroup) z.findViewById(R.id.relate)).getChildAt(0).findViewById(R.id.textView)).getText().toString());
        // After the failing sends at the forward endpoint the screen is still open; the next send
        // succeeds and stores user 2 as verifier.
        WorkTests.sendFailsTwice(z.findViewById(R.id.b4), z.progressDialog, "/v1/project/evaluationverified_send");
        z.findViewById(R.id.b4).performClick();
        waitFor(z::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(z).getResultCode());
        assertEquals(2, evaluation(13).get("verified_user").getAsInt());
    }

    @Test
    public void leavingTheDetailWhileItsPeopleLoadDoesNotCrashAndComingBackShowsIt() throws Exception {
        login("13800000002");
        EvaluationUnit.Evaluation d = new EvaluationUnit().new Evaluation();
        d.setId(9);
        // With the staff list cleared, the detail has to load the people before it can show them;
        // this test holds that load back.
        AAApplication.getProInfo(1).setRenyuan(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkRateDetailActivity.class).putExtra("pid", 1).putExtra("d", d).putExtra("pi", AAApplication.getProInfo(1));
        // Every AsyncTask started while both screens are set up goes to this paused executor, so
        // their loads stay queued.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<WorkRateDetailActivity> left = Robolectric.buildActivity(WorkRateDetailActivity.class, intent).setup();
        ActivityController<WorkRateDetailActivity> closed = Robolectric.buildActivity(WorkRateDetailActivity.class, intent).setup();
        // Clears the override, so later AsyncTasks run normally again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // One screen is only stopped and the other destroyed before the queued loads run and post
        // their results; the test passes if neither crashes.
        left.pause().stop();
        closed.pause().stop().destroy();
        background.runAll();
        background.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
        // The stopped screen, brought back, must still show the loaded detail.
        left.restart().resume();
        waitFor(() -> fragment(left.get(), WorkRateDetailFragment.class) != null && fragment(left.get(), WorkRateDetailFragment.class).progressView.getVisibility() == View.GONE);
        assertEquals("85分", fragment(left.get(), WorkRateDetailFragment.class).scoreView.getText().toString());
    }

    @Test
    public void myScoreShowsTheAverageAndPagesTheEvaluationsOfMe() throws Exception {
        login("13800000003");
        // Shows the logged-in user's average score and pages the evaluations of that user.
        ScoreDetailActivity a = Robolectric.buildActivity(ScoreDetailActivity.class).setup().get();
        waitFor(() -> a.contentView.getVisibility() == View.VISIBLE);
        assertEquals("平均分：75", a.scoreText.getText().toString());
        assertEquals(5, a.evaluations.size());
        // Position 5 is the footer after five rows, and clicking it starts nothing.
        shadowOf(a.listView).performItemClick(5);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Fetching the second page fails once with a toast; after the outage, the retry adds the
        // sixth row and the footer goes.
        stubserver.Outage.error("GET", "/v1/score_detail");
        scrollToEnd(a.listView);
        waitFor(() -> "得分详情信息获取失败！".equals(ShadowToast.getTextOfLatestToast()));
        stubserver.Outage.end();
        Screens.touchWhileLoading(a.listView, () -> scrollToEnd(a.listView));
        waitFor(() -> a.listView.getFooterViewsCount() == 0);
        assertEquals(6, a.evaluations.size());
        shadowOf(a.listView).performItemClick(0);
        Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WorkRateDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Clicking a row opens the detail with that evaluation as d.
        assertEquals(a.evaluations.get(0).getId(), ((EvaluationUnit.Evaluation) opened.getSerializableExtra("d")).getId());
    }
}
