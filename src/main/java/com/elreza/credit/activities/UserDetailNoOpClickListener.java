/*
 * Click listener that does nothing when clicked; the activity reference it holds is never read.
 */
package com.elreza.credit.activities;

import android.view.View;

class UserDetailNoOpClickListener implements View.OnClickListener {
    final UserDetailActivity activity;

    UserDetailNoOpClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
