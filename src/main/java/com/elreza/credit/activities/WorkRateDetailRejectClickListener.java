/*
 * Reject button built by EvaluationDetailLoadTask; submits verification type 3 through the task's
 * fragment and VerifySubmitTask.
 */
package com.elreza.credit.activities;

import android.view.View;

class WorkRateDetailRejectClickListener implements View.OnClickListener {
    final EvaluationDetailLoadTask task;

    WorkRateDetailRejectClickListener(EvaluationDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.verifyEvaluation(3);
    }
}
