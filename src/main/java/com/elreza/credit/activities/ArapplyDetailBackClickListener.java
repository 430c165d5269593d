/*
 * Toolbar navigation handler that calls the detail activity's onBackPressed, so the up arrow acts
 * like the back key.
 */
package com.elreza.credit.activities;

import android.view.View;

class ArapplyDetailBackClickListener implements View.OnClickListener {
    final ArapplyDetailActivity activity;

    ArapplyDetailBackClickListener(ArapplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
