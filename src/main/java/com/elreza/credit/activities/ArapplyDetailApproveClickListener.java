/*
 * Sends an approval by calling submitReview(2) on the activity held by its WorkDetailLoadTask.
 */
package com.elreza.credit.activities;

import android.view.View;

class ArapplyDetailApproveClickListener implements View.OnClickListener {
    final WorkDetailLoadTask task;

    ArapplyDetailApproveClickListener(WorkDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.submitReview(2);
    }
}
