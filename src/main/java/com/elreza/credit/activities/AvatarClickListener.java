/*
 * Avatar click handler for MeFragment. A logged-in user goes to UserDetailActivity unless
 * PermissionChecker.blockAdmin stops it; a user who is not logged in is sent to LoginActivity.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.LoginTask;
import com.elreza.credit.util.PermissionChecker;

class AvatarClickListener implements View.OnClickListener {

    final MeFragment owner;

    AvatarClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (LoginTask.isLoggedIn()) {
            // When blockAdmin returns true, this click opens nothing.
            if (!PermissionChecker.blockAdmin(owner.getActivity())) {
                owner.startActivity(new Intent(owner.getActivity(), UserDetailActivity.class).putExtra("t", 1));
            }
        } else {
            owner.startActivity(new Intent(owner.getActivity(), LoginActivity.class));
        }
    }
}
