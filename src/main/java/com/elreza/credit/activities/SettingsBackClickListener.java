package com.elreza.credit.activities;

import android.view.View;

/**
 * Makes the toolbar's up arrow act like the back key, so leaving uses the activity's normal back
 * handling.
 */
class SettingsBackClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
