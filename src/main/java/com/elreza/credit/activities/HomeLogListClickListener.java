/*
 * Opens LogListActivity for the adapter's current project, passed as pid. It does so only when
 * neither the admin check nor the supervisor check for this project and the fragment's user blocks
 * the tap.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class HomeLogListClickListener implements View.OnClickListener {

    final HomeFragment.MessageAdapter holder;

    HomeLogListClickListener(HomeFragment.MessageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!PermissionChecker.blockAdmin(holder.fragment.getActivity()) && !PermissionChecker.blockSupervisor(holder.fragment.getActivity(), holder.projectId, holder.fragment.userId)) {
            holder.fragment.startActivity(new Intent(holder.fragment.getActivity(), LogListActivity.class).putExtra("pid", holder.projectId));
        }
    }
}
