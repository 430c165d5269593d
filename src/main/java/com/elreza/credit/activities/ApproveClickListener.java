package com.elreza.credit.activities;

import android.view.View;

class ApproveClickListener implements View.OnClickListener {
    final WorkDetailLoadTask task;

    ApproveClickListener(WorkDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.submitReview(2);
    }
}
