/*
 * Tests the profile screen opened on the logged-in user's own data with extra t=1. The fields are
 * edited through text fields, the spinner, a date dialog and DataListActivity pickers, then saved.
 * The test checks the server row, LoginTask's cached user and a reopened screen. Other tests check
 * that an empty name is refused before any request and that a server refusal shows its message.
 * The last test follows a gallery pick through a crop intent to an uploaded avatar. Pickers run by
 * building DataListActivity from the recorded intent and handing its result back with
 * receiveResult.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.User;
import com.elreza.credit.util.LoginTask;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    private static UserDetailActivity openMyProfile() {
        // Extra t=1 opens the screen on the logged-in user's own profile, which the field checks
        // below confirm.
        return Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("t", 1)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the list the row starts, picks the rows with these labels and hands the result back. */
    private static void pick(UserDetailActivity profile, int row, String... labels) throws Exception {
        // Clicking the row starts DataListActivity for a result. Building the list from that same
        // intent gives it the row's extras.
        profile.findViewById(row).performClick();
        Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
        DataListActivity list = Robolectric.buildActivity(DataListActivity.class, started).setup().get();
        for (String label : labels) {
            // Rows arrive asynchronously, and a pick may load a further level, so each label is
            // waited for before it is tapped.
            MeTestSupport.waitFor(() -> position(list, label) >= 0);
            ListView view = (ListView) list.findViewById(R.id.login_form);
            // The position is looked up again when tapping, since the list may have reloaded.
            // performItemClick is given no view.
            Screens.touchWhileLoading(view, () -> view.performItemClick(null, position(list, label), 0));
        }
        // After the last label the list must have finished itself, so its result code and intent
        // are set.
        assertTrue(list.isFinishing());
        // Hands the list's result to the profile as if the system had delivered it for the same
        // request.
        shadowOf(profile).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static int position(DataListActivity list, String label) {
        // Linear search on each row's value under labelKey. It returns -1 while no row has the
        // label, which keeps the wait in pick() looping.
        for (int i = 0; i < list.items.size(); i++) {
            if (label.equals(list.items.get(i).get(list.labelKey))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void editsMyProfileThroughItsPickersAndSaves() throws Exception {
        // The 75 passed here shows up as the score text "75分" below.
        JsonObject me = MeTestSupport.loginNewUser("13900000201", 75, 0);
        UserDetailActivity profile = openMyProfile();
        assertEquals("张伟", ((EditText) profile.findViewById(R.id.ev5)).getText().toString());
        assertEquals(1, ((Spinner) profile.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("13900000201", text(profile, R.id.textView95));
        assertEquals("75分", text(profile, R.id.textView85));
        assertEquals("未认证", text(profile, R.id.textView1));

        ((EditText) profile.findViewById(R.id.ev5)).setText("张伟民");
        ((Spinner) profile.findViewById(R.id.spinner)).setSelection(2, false);
        profile.findViewById(R.id.bircl).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 6 is shown and saved as month 07.
        date.updateDate(1991, 6, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MeTestSupport.waitFor(() -> "1991-07-09".equals(text(profile, R.id.textView35)));
        pick(profile, R.id.ethnicitycl, "回族");
        // The native-place picker takes a province and then a city, and the screen joins them with
        // no separator, as the next assertion shows.
        pick(profile, R.id.jiguancl, "四川省", "绵阳市");
        pick(profile, R.id.gongzhongcl, "木工");
        pick(profile, R.id.laowugongsicl, "蜀川劳务公司");
        assertEquals("四川省绵阳市", text(profile, R.id.textView55));
        ((EditText) profile.findViewById(R.id.edtComment)).setText("八年木工");

        // Saving posts the edits. Once the screen finishes, both LoginTask's cached user and the
        // server row must carry the new values.
        profile.findViewById(R.id.button).performClick();
        MeTestSupport.waitFor(profile::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        User.USER_INFO cached = LoginTask.getLoggedInUser().getUser_info();
        assertEquals("张伟民", cached.getUser_name());
        assertEquals("女", cached.getGender());
        assertEquals("1991-07-09", cached.getBirthday());
        assertEquals("回族", cached.getEthnicity());
        assertEquals("四川省绵阳市", cached.getNative_place());
        assertEquals("木工", cached.getJob());
        assertEquals("蜀川劳务公司", cached.getCompany());
        assertEquals("八年木工", cached.getExperience());
        assertEquals("张伟民", me.get("user_name").getAsString());

        // A fresh screen must show the saved values, proving they were read back and not kept on
        // the old screen.
        UserDetailActivity again = openMyProfile();
        assertEquals("张伟民", ((EditText) again.findViewById(R.id.ev5)).getText().toString());
        assertEquals("木工", text(again, R.id.textView65));
    }

    @Test
    public void emptyNameIsRefusedBeforeAnyRequest() throws Exception {
        JsonObject me = MeTestSupport.loginNewUser("13900000202", 75, 0);
        UserDetailActivity profile = openMyProfile();
        ((EditText) profile.findViewById(R.id.ev5)).setText("");
        profile.findViewById(R.id.button).performClick();
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(!profile.isFinishing());
        assertEquals("张伟", me.get("user_name").getAsString());
    }

    @Test
    public void refusedSaveShowsTheServersMessage() throws Exception {
        JsonObject me = MeTestSupport.loginNewUser("13900000203", 75, 0);
        UserDetailActivity profile = openMyProfile();
        // Changing the server password after login makes the save's credentials fail, so the
        // server's own error text must appear as a toast.
        me.addProperty("passwd", "changed elsewhere");
        profile.findViewById(R.id.button).performClick();
        MeTestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!profile.isFinishing());
    }

    @Test
    public void changesMyAvatarFromTheGalleryThroughTheCrop() throws Exception {
        JsonObject me = MeTestSupport.loginNewUser("13900000204", 75, 0);
        // External storage is marked mounted before the screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserDetailActivity profile = openMyProfile();
        profile.findViewById(R.id.avacl).performClick();
        // The dialog's ll_content item starts an ACTION_PICK intent for the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_content).performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in the extra `output`. The test writes JPEG bytes
        // there as the crop's result before answering OK.
        Uri output = crop.getParcelableExtra("output");
        Files.write(new File(output.getPath()).toPath(), MeTestSupport.jpeg());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The upload ends with the success toast. The server row's head_image then holds an
        // address on the API server, and the cached user must hold the same one.
        MeTestSupport.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        String url = me.get("head_image").getAsString();
        assertTrue(url, url.startsWith("http://api.example:3000/"));
        assertEquals(url, LoginTask.getLoggedInUser().getUser_info().getHead_image());
        ImageView avatar = (ImageView) profile.findViewById(R.id.imageView_ava);
        // The avatar view receives the image asynchronously, so the test waits until it holds a
        // bitmap.
        MeTestSupport.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }
}
