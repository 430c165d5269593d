package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens DataListActivity with type 4; the chosen result comes back to UserDetailActivity under
 * REQUEST_COMPANY.
 */
class UserDetailCompanyClickListener implements View.OnClickListener {
    final UserDetailActivity activity;

    UserDetailCompanyClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(
                new Intent(activity, DataListActivity.class).putExtra("type", 4),
                UserDetailActivity.REQUEST_COMPANY);
    }
}
