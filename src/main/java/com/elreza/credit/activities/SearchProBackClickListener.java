/*
 * Makes the clicked view act like the back key on the project search screen by calling
 * onBackPressed.
 */
package com.elreza.credit.activities;

import android.view.View;

class SearchProBackClickListener implements View.OnClickListener {
    final SearchProActivity activity;

    SearchProBackClickListener(SearchProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
