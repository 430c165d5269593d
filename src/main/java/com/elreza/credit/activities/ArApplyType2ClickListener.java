/*
 * Opens ArApplyActivity with type 2 when tapped, and differs from the type 1 listener only in that
 * extra.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class ArApplyType2ClickListener implements View.OnClickListener {
    final ProFragment fragment;

    ArApplyType2ClickListener(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The extras are read from the fragment when the tap happens.
        fragment.startActivity(new Intent(fragment.getActivity(), ArApplyActivity.class).putExtra("pi", fragment.proInfo).putExtra("pid", fragment.project.getId()).putExtra("type", 2));
    }
}
