/*
 * Click listener that opens SignActivity with the fragment's project id as "pid", unless
 * PermissionChecker.blockAdmin returns true for the hosting activity, in which case nothing is
 * started here.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class ProSignClickListener implements View.OnClickListener {
    final ProFragment fragment;

    ProSignClickListener(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!PermissionChecker.blockAdmin(fragment.getActivity())) {
            fragment.startActivity(new Intent(fragment.getActivity(), SignActivity.class).putExtra("pid", fragment.project.getId()));
        }
    }
}
