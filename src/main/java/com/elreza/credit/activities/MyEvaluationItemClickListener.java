/*
 * Opens the detail screen for a tapped evaluation in the fragment's list, passing the project id,
 * the evaluation, the project info and the row index as intent extras.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class MyEvaluationItemClickListener implements AdapterView.OnItemClickListener {

    final WorkRateActivity.MyEvaluationFragment owner;

    MyEvaluationItemClickListener(WorkRateActivity.MyEvaluationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list's end are ignored: with 3 evaluations, a tap at position 3
        // opens nothing.
        if (position >= owner.evaluations.size()) return;
        // Request code 2 separates this result from the work list's request code 1 in the
        // activity's onActivityResult.
        owner.getActivity().startActivityForResult(new Intent(owner.getActivity(),
                WorkRateDetailActivity.class)
                .putExtra("pid", owner.projectId)
                .putExtra("d", (Serializable) owner.evaluations.get(position))
                .putExtra("pi", owner.proInfo)
                .putExtra("p", position), 2);
    }
}
