/*
 * Click handler for module-type 5 messages: it shows the detail activity's shared progress dialog
 * with a loading message, then starts an EvaluationLoadTask that is given this listener.
 */
package com.elreza.credit.activities;

import android.view.View;

class EvaluationClickListener implements View.OnClickListener {

    final LoadDetailTask holder;

    EvaluationClickListener(LoadDetailTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.progressDialog.setMessage("获取中…");
        holder.activity.progressDialog.show();
        new EvaluationLoadTask(this).execute();
    }
}
