package com.elreza.credit.activities;

import android.view.View;

class ProIdeTypeTwoClickListener implements View.OnClickListener {

    final ProIDEActivity activity;

    ProIdeTypeTwoClickListener(ProIDEActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitVerification(activity.notice.getId(), 2);
    }

}
