/*
 * Click handler that starts PhoneNumActivity for a result with request code 16, so the reply
 * arrives in the owning UserDetailActivity's onActivityResult.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class UserDetailPhoneClickListener implements View.OnClickListener {

    final UserDetailActivity activity;

    UserDetailPhoneClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhoneNumActivity.class);
        activity.startActivityForResult(intent, 16);
    }
}
