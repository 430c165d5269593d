package com.elreza.credit.activities;

import android.view.View;

class EvaluationDetailRejectClickListener implements View.OnClickListener {
    final EvaluationDetailLoadTask task;

    EvaluationDetailRejectClickListener(EvaluationDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.verifyEvaluation(3);
    }
}
