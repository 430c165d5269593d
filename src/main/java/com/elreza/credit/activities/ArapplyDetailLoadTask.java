/*
 * Loads the project's users in the background for the message held by the listener's activity. On
 * success it builds a Work carrying only the message's module id and a work type. It then opens
 * ArapplyDetailActivity with request code 13 and finishes the current activity. The progress
 * dialog is dismissed on either outcome.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.ProjectUserLoader;

class ArapplyDetailLoadTask extends AsyncTask<Void, Void, Boolean> {

    public Renyuan renyuan;

    final ArapplyDetailClickListener parent;

    ArapplyDetailLoadTask(ArapplyDetailClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return ProjectUserLoader.loadProjectUsers(parent.holder.activity, parent.holder.activity.message.getProject_id(), parent.holder.activity.userId);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        if (success) {
            // If this is null, ArapplyDetailActivity finishes at once, since it requires pi.
            ProInfo pi = AAApplication.getProInfo(parent.holder.activity.message.getProject_id());
            // Work is an inner class of Aplist, so it needs an enclosing Aplist instance.
            Aplist.Work d = new Aplist().new Work();
            d.setId(parent.holder.activity.message.getModule_id());
            // Module type 3 maps to work type 2; type 4 and any other value leave type 1.
            int type = 1;
            if (parent.holder.activity.message.getModule_type() == 3) {
                type = 2;
            } else if (parent.holder.activity.message.getModule_type() == 4) {
                type = 1;
            }
            d.setWork_type(type);
            parent.holder.activity.startActivityForResult(
                    new Intent(parent.holder.activity, ArapplyDetailActivity.class)
                            .putExtra("pid", parent.holder.activity.message.getProject_id())
                            .putExtra("d", d)
                            .putExtra("pi", pi), 13);
            parent.holder.activity.finish();
        }
        parent.holder.activity.progressDialog.dismiss();
    }
}
