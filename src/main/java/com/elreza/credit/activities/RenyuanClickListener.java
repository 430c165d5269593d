/*
 * Opens RenyuanActivity when tapped, with the fragment's project info and project id.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class RenyuanClickListener implements View.OnClickListener {
    final ProFragment fragment;

    RenyuanClickListener(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No type extra is set here, unlike the publish screen's listener, which sends type 1.
        fragment.startActivity(new Intent(fragment.getActivity(), RenyuanActivity.class).putExtra("pi", fragment.proInfo).putExtra("pid", fragment.project.getId()));
    }
}
