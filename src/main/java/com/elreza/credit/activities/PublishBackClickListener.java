/*
 * Makes a tap on a back control behave like the system back button in PublishActivity.
 */
package com.elreza.credit.activities;

import android.view.View;

class PublishBackClickListener implements View.OnClickListener {
    final PublishActivity activity;

    PublishBackClickListener(PublishActivity publishActivity) {
        activity = publishActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
