/*
 * Project entry click handler: unless PermissionChecker.blockAdmin blocks it, it opens
 * ProListActivity with type 2 for a result under request code 1, which MeFragment.onActivityResult
 * handles as REQUEST_LOGIN.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class ProClickListener implements View.OnClickListener {

    final MeFragment owner;

    ProClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!PermissionChecker.blockAdmin(owner.getActivity())) {
            owner.startActivityForResult(new Intent(owner.getActivity(), ProListActivity.class).putExtra("type", 2), 1);
        }
    }
}
