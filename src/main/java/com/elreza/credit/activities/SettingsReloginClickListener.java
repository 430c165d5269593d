package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.LoginTask;

/**
 * Logs the current user out first, then opens LoginActivity under request 1, whose result
 * SettingsActivity.onActivityResult turns into its own result code.
 */
class SettingsReloginClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsReloginClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginTask.logout(activity);
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
    }
}
