/*
 * Click handler that passes any click to the ProIDEActivity's onBackPressed, for
 * ProIDEWebActivity.
 */
package com.elreza.credit.activities;

import android.view.View;

class ProIdeWebBackClickListener implements View.OnClickListener {

    final ProIDEWebActivity activity;

    ProIdeWebBackClickListener(ProIDEWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
