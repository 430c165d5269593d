/*
 * Click listener that opens LogListActivity with the fragment's current project id as the "pid"
 * extra, so that project must already be set when the click happens.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class ProLogListClickListener implements View.OnClickListener {
    final ProFragment fragment;

    ProLogListClickListener(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), LogListActivity.class).putExtra("pid", fragment.project.getId()));
    }
}
