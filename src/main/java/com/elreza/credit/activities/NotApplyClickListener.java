/*
 * Opens NotApplyActivity for the current project when tapped, sending only the project id.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class NotApplyClickListener implements View.OnClickListener {
    final ProFragment fragment;

    NotApplyClickListener(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // project is read from the fragment at tap time.
        fragment.startActivity(new Intent(fragment.getActivity(), NotApplyActivity.class).putExtra("pid", fragment.project.getId()));

    }
}
