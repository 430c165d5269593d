/*
 * Back control of WorkRateActivity; forwards the click to the activity's onBackPressed.
 */
package com.elreza.credit.activities;

import android.view.View;

class WorkRateBackClickListener implements View.OnClickListener {

    final WorkRateActivity activity;

    WorkRateBackClickListener(WorkRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
