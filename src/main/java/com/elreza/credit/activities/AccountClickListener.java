/*
 * Click handler that opens one of two screens for result from SettingsActivity, chosen by whether
 * util.LoginTask reports a logged-in user.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.LoginTask;

class AccountClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    AccountClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The two request codes let onActivityResult tell the screens apart: 2 for ForgetActivity
        // with extra type 1, and 1 for LoginActivity.
        if (LoginTask.isLoggedIn()) {
            activity.startActivityForResult(new Intent(activity, ForgetActivity.class).putExtra("type", 1), 2);
        } else {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
        }
    }
}
