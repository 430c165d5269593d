/*
 * Sends a click on its view to ArapplyZhuanActivity's back-press handling, so it behaves like the
 * system back key.
 */
package com.elreza.credit.activities;

import android.view.View;

class ArapplyZhuanBackClickListener implements View.OnClickListener {
    final ArapplyZhuanActivity activity;

    ArapplyZhuanBackClickListener(ArapplyZhuanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
