/*
 * Opens PublishActivity with type 2 and request code 3, passing the activity's proId and proInfo,
 * but only when neither PermissionChecker check blocks the current user.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class ArApplyClickListener implements View.OnClickListener {

  final ArApplyActivity activity;

  ArApplyClickListener(ArApplyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // blockSupervisor runs only when blockAdmin has returned false, so an admin block skips the
    // supervisor check.
    if (!PermissionChecker.blockAdmin(activity) && !PermissionChecker.blockSupervisor(activity, activity.proId, activity.userId))
      activity.startActivityForResult(new Intent(activity, PublishActivity.class).putExtra("pid", activity.proId).putExtra("pi", activity.proInfo).putExtra("type", 2), 3);
  }
}
