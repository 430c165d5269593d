/*
 * Loads a project's users in the background for the screen behind the listener's owner.
 * Afterwards, on the UI thread, it dismisses that screen's progress dialog and runs a permission
 * check. If the check returns false, it opens ProIDEActivity for result.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.PermissionChecker;
import com.elreza.credit.util.ProjectUserLoader;

class ProjectVerifyTask extends AsyncTask<Void, Void, Boolean> {

    final NotListSubmitClickListener owner;

    public Renyuan person;

    ProjectVerifyTask(NotListSubmitClickListener listener) {
        owner = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return checkProject(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onVerifyResult(result);
    }

    protected Boolean checkProject(Void... params) {
        // owner.owner is the screen held by the NotListSubmitClickListener, which supplies the
        // context, projectId and userId.
        return ProjectUserLoader.loadProjectUsers(owner.owner, owner.owner.projectId,
                owner.owner.userId);
    }

    /**
     * The load result is passed on but not otherwise used; the permission check runs whether or
     * not the load succeeded.
     */
    protected void onVerifyResult(Boolean result) {
        owner.owner.progressDialog.dismiss();
        super.onPostExecute(result);
        // Without access the user is sent to the verification screen
        if (!PermissionChecker.blockSupervisor(owner.owner, owner.owner.projectId,
                owner.owner.userId)) {
            // Request code 1 with extras type=2 and pid=projectId; the result comes back in the
            // owning screen's onActivityResult.
            owner.owner.startActivityForResult(
                    new Intent(owner.owner, ProIDEActivity.class).putExtra(
                            "type", 2).putExtra("pid", owner.owner.projectId),
                    1);
        }
    }
}
