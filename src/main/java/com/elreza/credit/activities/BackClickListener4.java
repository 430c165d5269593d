package com.elreza.credit.activities;

import android.view.View;

class BackClickListener4 implements View.OnClickListener {

    final WorkRateActivity activity;

    BackClickListener4(WorkRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
