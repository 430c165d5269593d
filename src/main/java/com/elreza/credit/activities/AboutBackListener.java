/*
 * Click listener that hands every click on its view to the held AboutActivity's onBackPressed,
 * making that view act as back.
 */
package com.elreza.credit.activities;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
