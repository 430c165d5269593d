/*
 * Click listener that passes a tap to UserDetailActivity's onBackPressed, so the button acts like
 * the system back key.
 */
package com.elreza.credit.activities;

import android.view.View;

class UserDetailBackClickListener implements View.OnClickListener {
    final UserDetailActivity activity;

    UserDetailBackClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
