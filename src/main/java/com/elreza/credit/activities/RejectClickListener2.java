package com.elreza.credit.activities;

import android.view.View;

class RejectClickListener2 implements View.OnClickListener {
    final EvaluationDetailLoadTask task;

    RejectClickListener2(EvaluationDetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.verifyEvaluation(3);
    }
}
