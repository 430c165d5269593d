/*
 * Click listener that passes the activity's current notice id to submitVerification with code 2,
 * where the reject listener passes 3 instead.
 */
package com.elreza.credit.activities;

import android.view.View;

class ProIdeApproveClickListener implements View.OnClickListener {

    final ProIDEActivity activity;

    ProIdeApproveClickListener(ProIDEActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitVerification(activity.notice.getId(), 2);
    }

}
