package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens DataListActivity with type 3; the chosen result comes back to UserDetailActivity under
 * REQUEST_JOB.
 */
class UserDetailJobClickListener implements View.OnClickListener {
    final UserDetailActivity activity;

    UserDetailJobClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(
                new Intent(activity, DataListActivity.class).putExtra("type", 3),
                UserDetailActivity.REQUEST_JOB);
    }
}
