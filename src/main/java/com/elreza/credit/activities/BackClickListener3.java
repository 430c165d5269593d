package com.elreza.credit.activities;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    private final SettingsActivity activity;

    BackClickListener3(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
