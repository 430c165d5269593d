/*
 * Score area click handler for MeFragment: opens ScoreDetailActivity unless
 * PermissionChecker.blockAdmin returns true; no login check is made here.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class ScoreClickListener implements View.OnClickListener {

    final MeFragment owner;

    ScoreClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!PermissionChecker.blockAdmin(owner.getActivity())) {
            owner.startActivity(new Intent(owner.getActivity(), ScoreDetailActivity.class));
        }
    }
}
