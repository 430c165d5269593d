/*
 * Exercises IDCActivity, where a newly logged-in user made by MeTestSupport submits an ID number
 * with front and back photos. Photos are supplied by registering a JPEG stream for a content URI
 * and answering the gallery pick intent with that URI, so no picker actually runs. One test
 * submits everything and checks the user's JsonObject and a reopened profile. The other checks the
 * order in which the number and the two photos are demanded.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.util.LoginTask;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IDCActivityTest {

    /** Taps the photo, takes "from the gallery" in the dialog and hands back a picture. */
    private static void pickPhoto(IDCActivity idc, int imageId, String uri) throws Exception {
        Uri picture = Uri.parse(uri);
        // The stream is registered before the pick result is delivered, so reading that URI yields
        // the JPEG bytes.
        shadowOf(idc.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(MeTestSupport.jpeg()));
        idc.findViewById(imageId).performClick();
        // ll_content in the source dialog is the gallery choice, which must start an ACTION_PICK
        // for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_content).performClick();
        Intent gallery = shadowOf(idc).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(idc).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static void submit(IDCActivity idc) {
        idc.findViewById(R.id.email_sign_in_button).performClick();
    }

    @Test
    public void sendsMyIdCardAndTheProfileShowsItUnderReview() throws Exception {
        JsonObject me = MeTestSupport.loginNewUser("13900000401", 75, 0);
        // Opening from the profile with a t of 1 and clicking idciconcl gives the IDC screen the
        // same intent the profile sends.
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("t", 1)).setup().get();
        profile.findViewById(R.id.idciconcl).performClick();
        Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
        IDCActivity idc = Robolectric.buildActivity(IDCActivity.class, started).setup().get();

        ((EditText) idc.findViewById(R.id.idc)).setText("420106199107090011");
        pickPhoto(idc, R.id.front, "content://media/external/images/media/11");
        pickPhoto(idc, R.id.back, "content://media/external/images/media/12");
        submit(idc);
        MeTestSupport.waitFor(idc::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(idc).getResultCode());
        assertEquals("提交成功，请等待审核！", ShadowToast.getTextOfLatestToast());
        // The JsonObject returned at login reflects what the server stored: the number, the
        // under-review status, and a front-image URL on the API host.
        assertEquals("420106199107090011", me.get("identity_card").getAsString());
        assertEquals("审核中", me.get("validate_type").getAsString());
        assertTrue(me.get("identity_front").getAsString().startsWith("http://api.example:3000/"));

        // A second profile instance reads the new status, and so does the cached logged-in user.
        UserDetailActivity again = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("t", 1)).setup().get();
        assertEquals("审核中", ((TextView) again.findViewById(R.id.textView1)).getText().toString());
        assertEquals("审核中", LoginTask.getLoggedInUser().getUser_info().getValidate_type());
    }

    @Test
    public void numberAndBothPhotosAreCheckedInTurn() throws Exception {
        JsonObject me = MeTestSupport.loginNewUser("13900000402", 75, 0);
        IDCActivity idc = Robolectric.buildActivity(IDCActivity.class).setup().get();
        // Each submit is refused for the first missing item, checked in order: number, then front
        // photo, then back photo. Because nothing was sent, the stored status stays unverified.
        submit(idc);
        assertEquals("身份证号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) idc.findViewById(R.id.idc)).setText("420106199107090011");
        submit(idc);
        assertEquals("请上传身份证正面照片！", ShadowToast.getTextOfLatestToast());
        pickPhoto(idc, R.id.front, "content://media/external/images/media/21");
        submit(idc);
        assertEquals("请上传身份证反面照片！", ShadowToast.getTextOfLatestToast());
        assertFalse(idc.isFinishing());
        assertEquals("未认证", me.get("validate_type").getAsString());
    }
}
