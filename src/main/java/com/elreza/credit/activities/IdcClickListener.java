/*
 * Starts IDCActivity from the user detail screen and expects its result back under request code
 * 16.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class IdcClickListener implements View.OnClickListener {

    final UserDetailActivity activity;

    IdcClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, IDCActivity.class);
        activity.startActivityForResult(intent, 16);
    }
}
