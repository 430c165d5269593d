package com.elreza.credit.activities;

import android.view.View;

class WorkDetailRejectClickListener implements View.OnClickListener {
    final WorkDetailLoadTask task;

    WorkDetailRejectClickListener(WorkDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.submitReview(3);
    }
}
