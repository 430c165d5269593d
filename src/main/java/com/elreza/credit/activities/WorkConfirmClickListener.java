/*
 * Click handler that shows the owning ArapplyDetailActivity's progress dialog with a confirming
 * message, then starts a WorkConfirmTask that receives this listener.
 */
package com.elreza.credit.activities;

import android.view.View;

class WorkConfirmClickListener implements View.OnClickListener {
    final ArapplyDetailActivity activity;

    WorkConfirmClickListener(ArapplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.setMessage("确认中…");
        activity.progressDialog.show();
        new WorkConfirmTask(this).execute();
    }
}
