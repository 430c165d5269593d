/*
 * Opens ArApplyActivity with type 1 when the view is tapped.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class ArApplyType1ClickListener implements View.OnClickListener {
    final ProFragment fragment;

    ArApplyType1ClickListener(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // proInfo and project are read from the fragment at tap time, so the extras carry whatever
        // refreshData last loaded.
        fragment.startActivity(new Intent(fragment.getActivity(), ArApplyActivity.class).putExtra("pi", fragment.proInfo).putExtra("pid", fragment.project.getId()).putExtra("type", 1));
    }
}
