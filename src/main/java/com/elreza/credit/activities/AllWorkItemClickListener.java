/*
 * Opens ArapplyDetailActivity for the tapped work item with request code 1, started from the
 * activity so the result returns there.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AllWorkItemClickListener implements AdapterView.OnItemClickListener {
    final ArApplyActivity.AllWorkFragment fragment;

    AllWorkItemClickListener(ArApplyActivity.AllWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Ignores positions at or past works.size(); ArapplyDetailActivity also finishes at once
        // if d or pi arrives null.
        if (position >= fragment.works.size()) return;
        fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), ArapplyDetailActivity.class).putExtra("pid", fragment.projectId).putExtra("d", (Serializable) fragment.works.get(position)).putExtra("pi", fragment.proInfo).putExtra("p", position), 1);
    }
}
