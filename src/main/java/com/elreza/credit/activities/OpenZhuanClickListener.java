/*
 * Opens WorkRateZhuanActivity for result, with request code 1, when the transfer button is tapped.
 * It reads the fragment through the EvaluationDetailLoadTask that wired it, so detail and
 * evaluation must already be loaded.
 */
package com.elreza.credit.activities;

import android.view.View;

class OpenZhuanClickListener implements View.OnClickListener {
    final EvaluationDetailLoadTask task;

    OpenZhuanClickListener(EvaluationDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // setClass retargets the activity's own intent, so its existing extras travel along with
        // detail under "se1" and evaluation under "dd1".
        task.fragment.startActivityForResult(
                task.fragment.getActivity()
                        .getIntent()
                        .setClass(
                                task.fragment.getActivity(),
                                WorkRateZhuanActivity.class)
                        .putExtra("se1", task.fragment.detail)
                        .putExtra("dd1",
                                task.fragment.evaluation),
                1);
    }
}
