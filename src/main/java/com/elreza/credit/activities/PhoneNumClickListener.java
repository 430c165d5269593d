package com.elreza.credit.activities;

import android.view.View;

class PhoneNumClickListener implements View.OnClickListener {

    final PhoneNumActivity activity;

    PhoneNumClickListener(PhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attemptModifyPhone();
    }
}
