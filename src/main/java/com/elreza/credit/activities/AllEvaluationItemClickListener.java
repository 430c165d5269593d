/*
 * Opens WorkRateDetailActivity for the tapped evaluation, passing the project id, the evaluation,
 * the project info and its list position.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AllEvaluationItemClickListener implements AdapterView.OnItemClickListener {
    final WorkRateActivity.AllEvaluationFragment fragment;

    AllEvaluationItemClickListener(WorkRateActivity.AllEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows at or past the end of evaluations are ignored, so get(position) below stays in
        // range.
        if (position >= fragment.evaluations.size()) return;
        // Started from the activity, not the fragment, so request code 2 comes back to the
        // activity's onActivityResult.
        fragment.getActivity().startActivityForResult(
                new Intent(fragment.getActivity(),
                        WorkRateDetailActivity.class)
                        .putExtra("pid", fragment.projectId)
                        .putExtra("d", (Serializable) fragment.evaluations.get(position))
                        .putExtra("pi", fragment.proInfo)
                        .putExtra("p", position), 2);
    }
}
