/*
 * Loads the users of the message's project in the background and, on success, replaces the message
 * screen with the evaluation detail screen. It reaches the activity through
 * parent.holder.activity.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.ProjectUserLoader;

class EvaluationLoadTask extends AsyncTask<Void, Void, Boolean> {

    public Renyuan renyuan;

    final EvaluationClickListener parent;

    EvaluationLoadTask(EvaluationClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The project id comes from the message rather than from a field on the activity.
        return ProjectUserLoader.loadProjectUsers(parent.holder.activity, parent.holder.activity.message.getProject_id(), parent.holder.activity.userId);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        if (success) {
            ProInfo pi = AAApplication.getProInfo(parent.holder.activity.message.getProject_id());
            // Builds a bare Evaluation that carries only its id, the message's module id. The
            // detail screen receives this Evaluation along with the project id and project info.
            EvaluationUnit.Evaluation d = new EvaluationUnit().new Evaluation();
            d.setId(parent.holder.activity.message.getModule_id());
            // Request code 14. The current activity finishes right after this call.
            parent.holder.activity.startActivityForResult(
                    new Intent(parent.holder.activity, WorkRateDetailActivity.class)
                            .putExtra("pid", parent.holder.activity.message.getProject_id())
                            .putExtra("d", d)
                            .putExtra("pi", pi), 14);
            parent.holder.activity.finish();
        }
        // The progress dialog is dismissed on both success and failure. A failed load leaves the
        // user on the current screen.
        parent.holder.activity.progressDialog.dismiss();
    }
}
