/*
 * Publish button of WorkRateActivity: opens PublishActivity with the project id, project info and
 * type 3, awaiting a result under code 3.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class WorkRatePublishClickListener implements View.OnClickListener {

    final WorkRateActivity activity;

    WorkRatePublishClickListener(WorkRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Either PermissionChecker check can stop the click, admin first, then supervisor for this
        // project and user.
        if (PermissionChecker.blockAdmin(activity)) return;
        if (PermissionChecker.blockSupervisor(activity, activity.projectId, activity.userId)) return;
        activity.startActivityForResult(new Intent(activity, PublishActivity.class)
                .putExtra("pid", activity.projectId)
                .putExtra("pi", activity.proInfo)
                .putExtra("type", 3), 3);
    }
}
