/*
 * Opens ArapplyDetailActivity for the tapped arranged work with request code 1, passing project
 * id, the work, project info and position.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ArrangeItemClickListener implements AdapterView.OnItemClickListener {
    final ArApplyActivity.ArrangeFragment fragment;

    ArrangeItemClickListener(
            ArApplyActivity.ArrangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores rows at or past works.size(), so get(position) stays in range.
        if (position >= fragment.works.size()) return;
        // Started from the activity, so the result returns to the activity rather than the
        // fragment.
        fragment.getActivity().startActivityForResult(
                new Intent(
                        fragment.getActivity(),
                        ArapplyDetailActivity.class)
                        .putExtra("pid", fragment.projectId)
                        .putExtra("d", (Serializable) fragment.works.get(position))
                        .putExtra("pi", fragment.proInfo)
                        .putExtra("p", position), 1);

    }
}
