package com.elreza.credit.activities;

import android.view.View;

class EvaluationClickListener implements View.OnClickListener {

    final LoadDetailTask holder;

    EvaluationClickListener(LoadDetailTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
