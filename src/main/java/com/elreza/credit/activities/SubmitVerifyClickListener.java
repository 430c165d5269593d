package com.elreza.credit.activities;

import android.view.View;
import android.widget.Toast;

/**
 * Sends the transfer only when at least one user is selected, and otherwise shows a toast and
 * returns. When users are present, it shows the activity's progress dialog and starts
 * SendVerifyTask, which dismisses the dialog on failure.
 */
class SubmitVerifyClickListener implements View.OnClickListener {

    final WorkRateZhuanActivity activity;

    SubmitVerifyClickListener(WorkRateZhuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.users == null || activity.users.isEmpty()) {
            Toast.makeText(activity, "未选择人员！", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.progressDialog.show();
        new SendVerifyTask(this).execute();
    }
}
