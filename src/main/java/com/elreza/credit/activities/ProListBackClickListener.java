/*
 * Click handler that sends a tap on the project list's back control through the activity's normal
 * back-button handling.
 */
package com.elreza.credit.activities;

import android.view.View;

class ProListBackClickListener implements View.OnClickListener {

    final ProListActivity activity;

    ProListBackClickListener(ProListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
