/*
 * Click handler for a home-screen entry that is not built yet. After both permission checks pass
 * for this project and user, it only shows a toast saying development is in progress.
 */
package com.elreza.credit.activities;

import android.view.View;
import android.widget.Toast;

import com.elreza.credit.util.PermissionChecker;

class HomeMonitorClickListener implements View.OnClickListener {

    final HomeFragment.MessageAdapter holder;

    HomeMonitorClickListener(HomeFragment.MessageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!PermissionChecker.blockAdmin(holder.fragment.getActivity()) && !PermissionChecker.blockSupervisor(holder.fragment.getActivity(), holder.projectId, holder.fragment.userId)) {
            Toast.makeText(holder.fragment.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
        }
    }
}
