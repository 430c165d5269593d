/*
 * Changes the shared progress dialog's message and shows it, then starts ArapplyDetailLoadTask,
 * whose onPostExecute dismisses the dialog on either outcome.
 */
package com.elreza.credit.activities;

import android.view.View;

class ArapplyDetailClickListener implements View.OnClickListener{
    final LoadDetailTask holder;
    ArapplyDetailClickListener(LoadDetailTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.progressDialog.setMessage("获取中…");
        holder.activity.progressDialog.show();
        new ArapplyDetailLoadTask(this).execute();
    }
}
