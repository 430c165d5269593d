/*
 * Click handler that opens DataListActivity with extra type 2 for a result, so the choice returns
 * to the owning UserDetailActivity under its REQUEST_NATIVE_PLACE request code.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class UserDetailNativePlaceClickListener implements View.OnClickListener {
    final UserDetailActivity activity;

    UserDetailNativePlaceClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(
                new Intent(activity, DataListActivity.class).putExtra("type", 2),
                UserDetailActivity.REQUEST_NATIVE_PLACE);
    }
}
