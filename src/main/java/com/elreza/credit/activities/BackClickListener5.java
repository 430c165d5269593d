package com.elreza.credit.activities;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
    final WorkRateDetailActivity activity;

    BackClickListener5(WorkRateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
