/*
 * Handles the third action button wired by WorkDetailLoadTask. It opens ArapplyZhuanActivity with
 * request code 1, passing aplist, the work and "st" value 2. Unlike ZhuanClickListener's value 1,
 * it runs no permission check.
 */
package com.elreza.credit.activities;

import android.view.View;

class ZhuanVerifiedClickListener implements View.OnClickListener {
    final WorkDetailLoadTask task;

    ZhuanVerifiedClickListener(WorkDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.startActivityForResult(task.activity.getIntent()
                .setClass(task.activity, ArapplyZhuanActivity.class)
                .putExtra("se", task.activity.aplist)
                .putExtra("dd1", task.activity.work)
                .putExtra("st", 2), 1);
    }
}
