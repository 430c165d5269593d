/*
 * Click handler that sends a tap on the intro screen's back control through the activity's normal
 * back-button handling.
 */
package com.elreza.credit.activities;

import android.view.View;

class IntroBackClickListener implements View.OnClickListener {

    final ProIntroActivity activity;

    IntroBackClickListener(ProIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
