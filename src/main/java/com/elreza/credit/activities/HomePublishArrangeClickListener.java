/*
 * Opens PublishActivity with type 2 for the adapter's current project, after both the admin check
 * and the supervisor check pass. The project id and project info go along as pid and pi.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class HomePublishArrangeClickListener implements View.OnClickListener {

    final HomeFragment.MessageAdapter holder;

    HomePublishArrangeClickListener(HomeFragment.MessageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!PermissionChecker.blockAdmin(holder.fragment.getActivity()) && !PermissionChecker.blockSupervisor(holder.fragment.getActivity(), holder.projectId, holder.fragment.userId)) {
            Intent intent = new Intent(holder.fragment.getActivity(), PublishActivity.class);
            intent.putExtra("pid", holder.projectId);
            intent.putExtra("pi", holder.projectInfo);
            intent.putExtra("type", 2);
            // A request code of -1 means no result callback is delivered for this launch.
            holder.fragment.startActivityForResult(intent, -1);
        }
    }
}
