/*
 * Opens the data list screen with type 1 from the user detail screen and expects its result back
 * under request code 17.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class DataListClickListener implements View.OnClickListener {

    final UserDetailActivity activity;

    DataListClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, DataListActivity.class).putExtra("type", 1), 17);
    }
}
