/*
 * Collects the user detail form into a Bundle and starts an EditUserTask with it. Stored
 * credentials from LoginTask go first, then the required name, then the optional fields, each
 * added only when it was set. The progress dialog opened at the start is closed here when the name
 * check fails, and otherwise later by the task.
 */
package com.elreza.credit.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elreza.credit.util.LoginTask;

class EditUserClickListener implements View.OnClickListener {

    final UserDetailActivity activity;

    EditUserClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.show();
        // Entries 1 and 2 of the loaded array are sent as user name and password, and the task
        // reads them back under these same keys.
        String[] userInfo = LoginTask.loadCredentials(activity);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userInfo[1]);
        bundle.putString("passwd", userInfo[2]);
        String name = activity.nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
            return;
        }
        bundle.putString("name", name);

        int gender = activity.genderSpinner.getSelectedItemPosition();
        // Spinner position 0 sends no gender at all; any other position is sent as its number, so
        // position 2 becomes "2".
        if (gender != 0) bundle.putString("gender", gender + "");

        // Unset tags turn into the string "null"
        String birthday = activity.birthdayText.getTag() + "";
        if (!"null".equals(birthday)) bundle.putString("birthday", birthday);

        String eth = activity.ethnicityText.getTag() + "";
        if (!"null".equals(eth)) bundle.putString("ethnicity", eth);

        String nativePlace = activity.nativePlaceText.getTag() + "";
        if (!"null".equals(nativePlace)) bundle.putString("native_place", nativePlace);

        String job = activity.jobText.getTag() + "";
        if (!"null".equals(job)) bundle.putString("job", job);

        String company = activity.companyText.getTag() + "";
        if (!"null".equals(company)) bundle.putString("company", company);

        // Experience is always put, even when empty; the task drops empty values before posting.
        bundle.putString("experience", activity.commentEdit.getText().toString());
        new EditUserTask(this).execute(bundle);
    }
}
