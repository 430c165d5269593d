/*
 * Click listener that forwards every tap on its view to PhoneNumActivity.attemptModifyPhone and
 * holds no state beyond the activity.
 */
package com.elreza.credit.activities;

import android.view.View;

class PhoneNumSubmitClickListener implements View.OnClickListener {

    final PhoneNumActivity activity;

    PhoneNumSubmitClickListener(PhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attemptModifyPhone();
    }
}
