/*
 * Click listener that passes the activity's current notice id to submitVerification with code 3,
 * where the approve listener passes 2 instead.
 */
package com.elreza.credit.activities;

import android.view.View;

class ProIdeRejectClickListener implements View.OnClickListener {

    final ProIDEActivity activity;

    ProIdeRejectClickListener(ProIDEActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitVerification(activity.notice.getId(), 3);
    }

}
