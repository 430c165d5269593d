/*
 * Makes the clicked view act like the system back key by calling the score detail activity's
 * onBackPressed.
 */
package com.elreza.credit.activities;

import android.view.View;

class ScoreDetailBackClickListener implements View.OnClickListener {
    final ScoreDetailActivity activity;

    ScoreDetailBackClickListener(ScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) { activity.onBackPressed(); }
}
