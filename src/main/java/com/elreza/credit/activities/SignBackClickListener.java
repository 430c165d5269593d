/*
 * Click handler that passes a view click on SignActivity to the activity's own back-press
 * handling.
 */
package com.elreza.credit.activities;

import android.view.View;

class SignBackClickListener implements View.OnClickListener {
    private final SignActivity activity;

    SignBackClickListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
