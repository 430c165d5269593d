/*
 * Click handler that passes any click to the ProIDEActivity's onBackPressed.
 */
package com.elreza.credit.activities;

import android.view.View;

class ProIdeBackClickListener implements View.OnClickListener {

    final ProIDEActivity activity;

    ProIdeBackClickListener(ProIDEActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
