/*
 * Opens ArapplyZhuanActivity for a result with request code 1. It passes aplist as "se", the work
 * as "dd1" and 1 as "st". It does this only when neither PermissionChecker check blocks the
 * current user for this project.
 */
package com.elreza.credit.activities;

import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class ZhuanClickListener implements View.OnClickListener {
    final ArapplyDetailActivity activity;

    ZhuanClickListener(ArapplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!PermissionChecker.blockAdmin(activity) &&
                !PermissionChecker.blockSupervisor(activity, activity.projectId, activity.userId)) {
            // The activity's own intent is modified and reused, so any extras it already carries
            // travel along with the three added here.
            activity.startActivityForResult(activity.getIntent()
                    .setClass(activity, ArapplyZhuanActivity.class)
                    .putExtra("se", activity.aplist)
                    .putExtra("dd1", activity.work)
                    .putExtra("st", 1), 1);
        }
    }
}
