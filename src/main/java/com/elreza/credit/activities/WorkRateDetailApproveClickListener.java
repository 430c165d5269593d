/*
 * Approve button built by EvaluationDetailLoadTask; submits verification type 2 through the task's
 * fragment and VerifySubmitTask.
 */
package com.elreza.credit.activities;

import android.view.View;

class WorkRateDetailApproveClickListener implements View.OnClickListener {
    final EvaluationDetailLoadTask task;

    WorkRateDetailApproveClickListener(EvaluationDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.verifyEvaluation(2);
    }
}
