/*
 * Back control of WorkRateDetailActivity; the click goes through the activity's own onBackPressed
 * handling.
 */
package com.elreza.credit.activities;

import android.view.View;

class WorkRateDetailBackClickListener implements View.OnClickListener {
    final WorkRateDetailActivity activity;

    WorkRateDetailBackClickListener(WorkRateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
