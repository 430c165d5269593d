package com.elreza.credit.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ArapplyDetailActivity activity;

    BackClickListener(ArapplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
