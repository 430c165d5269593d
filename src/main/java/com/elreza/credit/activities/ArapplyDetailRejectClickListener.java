/*
 * Sends a rejection by calling submitReview(3) on the activity held by its WorkDetailLoadTask.
 */
package com.elreza.credit.activities;

import android.view.View;

class ArapplyDetailRejectClickListener implements View.OnClickListener {
    final WorkDetailLoadTask task;

    ArapplyDetailRejectClickListener(WorkDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.submitReview(3);
    }
}
