package com.elreza.credit.activities;

import android.view.View;

class RejectClickListener implements View.OnClickListener {
    final WorkDetailLoadTask task;

    RejectClickListener(WorkDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.submitReview(3);
    }
}
