/*
 * Click listener that only calls SignSetActivity's startLocating; it sends nothing itself.
 */
package com.elreza.credit.activities;

import android.view.View;

class SignSetSubmitClickListener implements View.OnClickListener {
    final SignSetActivity activity;

    SignSetSubmitClickListener(SignSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLocating();
    }
}
