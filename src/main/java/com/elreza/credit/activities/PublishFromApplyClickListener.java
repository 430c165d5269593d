/*
 * Publish button handler for ArApplyActivity. When both permission checks pass, it opens
 * PublishActivity with the project id, project info and type 1, returning its result to
 * ArApplyActivity under request code 3.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class PublishFromApplyClickListener implements View.OnClickListener {

    final ArApplyActivity activity;

    PublishFromApplyClickListener(ArApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Because && short-circuits, blockSupervisor runs only when blockAdmin returned false.
        if (!PermissionChecker.blockAdmin(activity) && !PermissionChecker.blockSupervisor(activity, activity.proId, activity.userId)) {
            Intent intent = new Intent(activity, PublishActivity.class);
            intent.putExtra("pid", activity.proId);
            intent.putExtra("pi", activity.proInfo);
            intent.putExtra("type", 1);
            activity.startActivityForResult(intent, 3);
        }
    }
}
