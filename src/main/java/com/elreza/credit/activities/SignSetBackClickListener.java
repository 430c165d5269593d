/*
 * Click listener that passes a tap to SignSetActivity's onBackPressed, so the button acts like the
 * system back key.
 */
package com.elreza.credit.activities;

import android.view.View;

class SignSetBackClickListener implements View.OnClickListener {
    final SignSetActivity activity;

    SignSetBackClickListener(SignSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
