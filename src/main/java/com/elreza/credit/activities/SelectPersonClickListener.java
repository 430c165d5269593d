package com.elreza.credit.activities;

import android.view.View;

import java.io.Serializable;

/**
 * Opens RenyuanActivity with type 2 and the current users map, and the result comes back under
 * request code 1. The activity's own intent is retargeted in place, so its existing extras go
 * along too.
 */
class SelectPersonClickListener implements View.OnClickListener {

    final WorkRateZhuanActivity activity;

    SelectPersonClickListener(WorkRateZhuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(activity.getIntent().setClass(activity, RenyuanActivity.class).putExtra("type", 2).putExtra("d", (Serializable) activity.users), 1);
    }
}
