/*
 * Routes the toolbar's navigation click to the activity's onBackPressed, so the up arrow behaves
 * exactly like the back key.
 */
package com.elreza.credit.activities;

import android.view.View;

class MessageDetailBackClickListener implements View.OnClickListener {

    final MessageDetailActivity activity;

    MessageDetailBackClickListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
