/*
 * Hosts ProFragment in a bare BaseStatActivity and checks the current-project header and where
 * each tile leads. open() writes the user's score into the stub Db, logs in and commits the
 * fragment. The project name loads asynchronously, so each test waits for it before checking
 * anything.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.elreza.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProFragmentTest {

    private ProFragment open(String phone, int score) throws Exception {
        stubserver.ApiServer.start();
        // The score is written before login, so the loaded project detail carries it (92 in one
        // test, -1 in the other).
        stubserver.Db.find("users", "phone", phone).addProperty("score", score);
        ProjectsTesting.login(phone);
        BaseStatActivity host = Robolectric.buildActivity(BaseStatActivity.class).setup().get();
        ProFragment fragment = new ProFragment();
        // commitNow runs the transaction synchronously, so getView() is ready as soon as open()
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void showsTheCurrentProjectAndEachTileOpensItsScreen() throws Exception {
        ProFragment fragment = open("13800000001", 92);
        ProjectsTesting.waitFor(() -> "滨江花园二期".equals(fragment.nameView.getText().toString()));
        assertEquals("92", fragment.scoreView.getText().toString());
        assertEquals(92, fragment.proInfo.getProjectdetail().getScore());

        // Each entry pairs a tile's view id with the simple name of the activity it must start;
        // two tiles open ArApplyActivity and two open WorkRateActivity.
        Object[][] tiles = {{R.id.textView5, "ProListActivity"}, {R.id.sco, "WorkRateActivity"},
                {R.id.xiangmujieshao, "ProIntroActivity"}, {R.id.xiangmugonggao, "NotListActivity"},
                {R.id.xiangmurenyuan, "RenyuanActivity"}, {R.id.daichulishixiang, "NotApplyActivity"},
                {R.id.gongzuoanpai, "ArApplyActivity"}, {R.id.gongzuoshenqing, "ArApplyActivity"},
                {R.id.gongzuopingjia, "WorkRateActivity"}, {R.id.gongzuorizhi, "LogListActivity"},
                {R.id.qiandao, "SignActivity"}};
        ShadowActivity host = shadowOf(fragment.getActivity());
        for (Object[] tile : tiles) {
            fragment.getView().findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity takes each intent off the queue, so every step checks only
            // its own click.
            assertEquals("com.elreza.credit.activities." + tile[1], host.getNextStartedActivity().getComponent().getClassName());
        }
        // The video tile starts nothing and only shows a toast.
        fragment.getView().findViewById(R.id.shipinjiankong).performClick();
        assertEquals("开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoreIsADashWhenThereIsNone() throws Exception {
        // A score of -1 is shown as "-" rather than a number.
        ProFragment fragment = open("13800000004", -1);
        ProjectsTesting.waitFor(() -> "滨江花园二期".equals(fragment.nameView.getText().toString()));
        assertEquals("-", fragment.scoreView.getText().toString());
    }
}
